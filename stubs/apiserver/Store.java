/*
 * Stand-in for the app's API server: the in-memory store and the work behind every endpoint the
 * app calls (HttpConstant.HOST + path, BaseHttpConstant's "Misc/getSTSToken", and WeChat's two
 * OAuth endpoints HttpConstant.OAUTH / USERINFO, which sit under the same base when the API setting
 * is given). ApiServer does the HTTP side and the envelope; this class answers from the data it was
 * loaded with and from the request. Records in the data file are kept as JSON objects whose keys
 * are the keys the app's beans read, so most answers hand on copies of stored records.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

import javax.imageio.ImageIO;

class Store {

    /** Customer status code (CustomerListAdapter: 0 审核中 ... 8 已过期) to its key in the status sums. */
    private static final String[] STATUS_SUM_KEYS = {
            "Auditing", "Audited", "Appoint", "Visit", "RenChou", "RenGou", "QianYue", "Returned", "UnValid"};
    private static final String[] ALL_SUM_KEYS = {
            "Appoint", "Audited", "Auditing", "Failed", "Jieyong", "QianYue", "RenChou", "RenGou",
            "Returned", "Total", "UnValid", "Visit"};

    /**
     * An answer: envelope code, msg and data, or (image != null) raw bytes, or (plain != null) a
     * JSON object without the envelope (WeChat's endpoints); httpStatus for all.
     */
    static class Reply {
        int httpStatus = 200;
        int code;
        String msg;
        JsonElement data;
        byte[] image;
        JsonObject plain;

        static Reply ok(JsonElement data) {
            return of(200, "success", data);
        }

        static Reply of(int code, String msg, JsonElement data) {
            Reply r = new Reply();
            r.code = code;
            r.msg = msg;
            r.data = data == null ? JsonNull.INSTANCE : data;
            return r;
        }
    }

    /** A refusal: answered as an envelope with this code and msg and no data. */
    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** An issued login: the tokens and the agent they belong to. */
    private static class Session {
        String agentId;
        String accessToken;
        String refreshToken;
        boolean expired;
    }

    private final Random random = new Random();
    private JsonObject data = new JsonObject();
    private final Map<String, Session> byAccess = new HashMap<>();
    private final Map<String, Session> byRefresh = new HashMap<>();
    private final Map<String, String> captchas = new HashMap<>();
    private final List<JsonObject> forwards = new ArrayList<>();
    private final List<JsonObject> qrcodes = new ArrayList<>();
    private final List<JsonObject> readLogs = new ArrayList<>();
    /** WeChat: codes already traded, and issued access_token -> the WeChat user. */
    private final List<String> usedWechatCodes = new ArrayList<>();
    private final Map<String, JsonObject> wechatTokens = new HashMap<>();

    synchronized void load(String dataJson) {
        JsonElement e = JsonParser.parseString(dataJson == null || dataJson.trim().isEmpty() ? "{}" : dataJson);
        data = e.getAsJsonObject();
        byAccess.clear();
        byRefresh.clear();
        captchas.clear();
        forwards.clear();
        qrcodes.clear();
        readLogs.clear();
        usedWechatCodes.clear();
        wechatTokens.clear();
    }

    synchronized String lastCaptcha(String phone) {
        return captchas.get(phone);
    }

    synchronized void expireAccessTokens() {
        for (Session s : byAccess.values()) {
            s.expired = true;
        }
    }

    /**
     * Answers one request. path is relative to the API base (no leading or trailing "/"); params
     * holds the query string and the JSON body's members; selfBase is this server's API base URL.
     */
    synchronized Reply handle(String path, Map<String, String> params, String authorization, String selfBase) {
        try {
            return route(path, params, authorization, selfBase);
        } catch (Fail f) {
            return Reply.of(f.code, f.getMessage(), null);
        }
    }

    private Reply route(String path, Map<String, String> p, String auth, String selfBase) {
        switch (path) {
            // accounts
            case "sys/sms/captcha":
                return smsCaptcha(p);
            case "auth/passwordLogin":
                return passwordLogin(p);
            case "auth/captchaLogin":
                return captchaLogin(p);
            case "auth/captchaChangePassword":
                return captchaChangePassword(p);
            case "auth/wechatLogin":
                return wechatLogin(p);
            case "auth/updateToken":
                return updateToken(p);
            case "agent/register/pwd":
                return register(p, "1");
            case "agent/register/wechat":
                return register(p, "2");
            case "agent/bind/wechat":
                return bindWechat(session(auth), p);
            case "account/logout":
                return logout(session(auth));
            // WeChat's OAuth endpoints (HttpConstant.OAUTH / USERINFO under the API setting)
            case "sns/oauth2/access_token":
                return wechatAccessToken(p);
            case "sns/userinfo":
                return wechatUserInfo(p);
            // cities
            case "sys/cities/list":
                return cityList();
            case "sys/city/detail":
                return cityDetail(p);
            case "sys/list/county":
                return districts(p.get("code"));
            case "Misc/citys":
                return bankCities();
            // projects
            case "product/sharesProductList":
                return productList(p);
            case "product/sharesCrossProductList":
                return crossProductList(p);
            case "City/GetFormatTypeList":
                return projectTypes(p);
            // customers
            case "customer/toker/listConstomer":
                return customerList(session(auth), p);
            case "Customer/getMyCusStatusSumForApp":
                return customerStatusSums(session(auth));
            // home page
            case "banner/queryBannerList":
                return banners(p);
            case "pop/getCityIdPopInfo":
                return firstOfCity("popups", p.get("cityId"));
            case "startup/getStartupInfoByCityId":
                return startup(p.get("cityId"));
            case "periodical/addLogAndReadTimes":
                return periodicalRead(p);
            // posters, sharing
            case "poster/classifyList":
                return posterClasses();
            case "poster/posterList":
                return posterList(p);
            case "poster/mark":
                session(auth);
                return posterMark(p);
            case "qrcode/artifact/getQrcode":
                return qrcode(p, selfBase);
            case "forward/saveItemForwardInfo":
                return forward(p);
            // uploads, shop, texts
            case "upload/ossConfig":
                return ossConfig(session(auth), p);
            case "Misc/getSTSToken":
                return stsToken(session(auth));
            case "shop/getEcifUrl":
                session(auth);
                return shopUrl(p);
            case "About/GetFqa":
                return faq(p);
            case "app/getAppH5Url":
                return body(new JsonPrimitive(text(data, "appH5Url")));
            case "appVersion/upgradeVersion":
                return appVersion(p);
            case "Message/GetNotReadCount":
                return messageCount(session(auth));
            // identity and bank card
            case "Agent/GetIdNumber":
                return identity(agent(session(auth).agentId));
            case "Agent/UpdateIdNumber":
                return updateIdentity(agent(session(auth).agentId), p);
            case "Agent/GetBankInfo":
                return bankInfo(agent(session(auth).agentId));
            case "Agent/UpdateBankInfo":
                return updateBank(agent(session(auth).agentId), p);
            case "Agent/UnboundBankInfo":
                return unbindBank(agent(session(auth).agentId));
            default:
                break;
        }
        // agent/{id}; "agent/" with no id arrives as "agent"
        if (path.equals("agent") || path.startsWith("agent/") && path.indexOf('/', 6) < 0) {
            session(auth);
            return myInfo(path.length() > 6 ? path.substring(6) : "");
        }
        if (path.startsWith("ads/")) {
            return ad(path.substring(4));
        }
        if (path.startsWith("periodical/getNewestList/")) {
            return periodicals(path.substring("periodical/getNewestList/".length()));
        }
        if (path.startsWith("product/searchTags/")) {
            return searchTags(path.substring("product/searchTags/".length()));
        }
        if (path.startsWith("qrcode/artifact/image/")) {
            return qrcodeImage(path.substring("qrcode/artifact/image/".length()));
        }
        Reply r = Reply.of(404, "接口不存在: " + path, null);
        r.httpStatus = 404;
        return r;
    }

    // ------------------------------------------------------------------ accounts and tokens

    /** The session of the Authorization token: -6 when there is none or it is unknown, -7 when expired. */
    private Session session(String auth) {
        Session s = auth == null ? null : byAccess.get(auth.trim());
        if (s == null) {
            throw new Fail(-6, "登录已失效，请重新登录");
        }
        if (s.expired) {
            throw new Fail(-7, "access token expired");
        }
        return s;
    }

    private Reply smsCaptcha(Map<String, String> p) {
        String phone = phone(p);
        if (phone.isEmpty()) {
            throw new Fail(400, "请输入手机号");
        }
        captchas.put(phone, String.format("%06d", random.nextInt(1000000)));
        return Reply.ok(new JsonPrimitive(true));
    }

    private Reply passwordLogin(Map<String, String> p) {
        JsonObject a = agentByPhone(phone(p));
        if (a == null || !has(a, "password") || !text(a, "password").equals(val(p, "password"))) {
            throw new Fail(400, "账号或密码错误");
        }
        return Reply.ok(login(a));
    }

    private Reply captchaLogin(Map<String, String> p) {
        String phone = phone(p);
        useCaptcha(phone, val(p, "captcha"));
        JsonObject a = agentByPhone(phone);
        if (a == null) {
            // a new customer: the account (ecifId) without agent info; BindCityAct registers it
            JsonObject o = new JsonObject();
            o.addProperty("accountName", phone);
            o.addProperty("loginId", "E" + phone);
            return Reply.ok(o);
        }
        return Reply.ok(login(a));
    }

    private Reply captchaChangePassword(Map<String, String> p) {
        String phone = phone(p);
        JsonObject a = agentByPhone(phone);
        if (a == null) {
            throw new Fail(400, "该手机号未注册");
        }
        if (val(p, "password").isEmpty()) {
            throw new Fail(400, "请输入新密码");
        }
        useCaptcha(phone, val(p, "captcha"));
        a.addProperty("password", val(p, "password"));
        return Reply.ok(new JsonPrimitive(true));
    }

    private void useCaptcha(String phone, String captcha) {
        String issued = captchas.get(phone);
        if (issued == null || !issued.equals(captcha)) {
            throw new Fail(400, "验证码错误");
        }
        captchas.remove(phone);
    }

    private Reply wechatLogin(Map<String, String> p) {
        String unionId = val(p, "unionId");
        JsonObject a = unionId.isEmpty() ? null : find(list("agents"), "unionId", unionId);
        if (a == null) {
            throw new Fail(40028, "该微信未注册，请先注册");
        }
        return Reply.ok(login(a));
    }

    private Reply updateToken(Map<String, String> p) {
        // The refresh token stays valid (calls that expired together each refresh with it); the
        // new access token belongs to the same login.
        Session old = byRefresh.get(val(p, "refreshToken"));
        if (old == null) {
            throw new Fail(-7, "refresh token invalid");
        }
        Session s = new Session();
        s.agentId = old.agentId;
        s.accessToken = UUID.randomUUID().toString().replace("-", "");
        s.refreshToken = old.refreshToken;
        byAccess.put(s.accessToken, s);
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", s.accessToken);
        o.addProperty("refreshToken", s.refreshToken);
        return Reply.ok(o);
    }

    /** Password registration (channel "1") or WeChat registration (channel "2"); logs the new agent in. */
    private Reply register(Map<String, String> p, String channel) {
        String phone = phone(p);
        if (phone.isEmpty()) {
            throw new Fail(400, "请输入手机号");
        }
        if (agentByPhone(phone) != null) {
            throw new Fail(400, "该手机号已注册");
        }
        String unionId = val(p, "unionId");
        if ("2".equals(channel) && unionId.isEmpty()) {
            throw new Fail(400, "缺少微信信息");
        }
        if (!unionId.isEmpty() && find(list("agents"), "unionId", unionId) != null) {
            throw new Fail(400, "该微信已注册");
        }
        if (p.containsKey("captcha")) {
            useCaptcha(phone, val(p, "captcha"));
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", nextAgentId());
        a.addProperty("phone", phone);
        if (!val(p, "password").isEmpty()) {
            a.addProperty("password", val(p, "password"));
        }
        String agentType = first(p, "AgentType", "agentType");
        a.add("agentType", number(agentType));
        JsonObject descs = data.has("agentTypes") ? data.getAsJsonObject("agentTypes") : new JsonObject();
        a.addProperty("agentTypeDesc", text(descs, agentType));
        a.addProperty("city", first(p, "City", "city"));
        a.addProperty("ecifId", val(p, "ecifId"));
        a.addProperty("enableFlag", "1");
        a.addProperty("registerChannel", channel);
        a.addProperty("name", val(p, "name"));
        a.addProperty("nickName", first(p, "nickName"));
        a.addProperty("imgUrl", first(p, "avatar"));
        if (!unionId.isEmpty()) {
            a.addProperty("unionId", unionId);
            a.addProperty("openId", val(p, "openId"));
            a.addProperty("wechatNickName", val(p, "nickName"));
        }
        list("agents").add(a);
        return Reply.ok(login(a));
    }

    private Reply bindWechat(Session s, Map<String, String> p) {
        JsonObject a = agent(s.agentId);
        String unionId = val(p, "unionId");
        if (unionId.isEmpty()) {
            throw new Fail(400, "缺少微信信息");
        }
        JsonObject other = find(list("agents"), "unionId", unionId);
        if (other != null && other != a) {
            throw new Fail(400, "该微信已绑定其他账号");
        }
        a.addProperty("unionId", unionId);
        a.addProperty("openId", val(p, "openId"));
        a.addProperty("wechatNickName", val(p, "nickName"));
        if (text(a, "imgUrl").isEmpty()) {
            a.addProperty("imgUrl", val(p, "avatar"));
        }
        return Reply.ok(login(a));
    }

    /**
     * WeChat's code-for-token trade: the code a user of "wechatUsers" (openid, unionid, nickname,
     * headimgurl, code) hands to the app, once; WeChat's errcode answer otherwise.
     */
    private Reply wechatAccessToken(Map<String, String> p) {
        JsonObject user = find(list("wechatUsers"), "code", val(p, "code"));
        JsonObject o = new JsonObject();
        // The "secret" parameter is never read, so any non-empty appid with a valid code gets a
        // token; WeChat also checks that the appid and secret belong together and refuses the
        // request when they do not.
        if (user == null || usedWechatCodes.contains(val(p, "code")) || val(p, "appid").isEmpty()
                || !"authorization_code".equals(val(p, "grant_type"))) {
            o.addProperty("errcode", 40029);
            o.addProperty("errmsg", "invalid code");
        } else {
            usedWechatCodes.add(val(p, "code"));
            String token = UUID.randomUUID().toString().replace("-", "");
            // Tokens stored here never lapse, although the answer below states expires_in 7200;
            // WeChat's access_token stops working after that time.
            wechatTokens.put(token, user);
            // The answer carries no refresh_token, unlike WeChat's code-for-token answer, which
            // returns one beside access_token, openid and scope.
            o.addProperty("access_token", token);
            o.addProperty("expires_in", 7200);
            o.addProperty("openid", text(user, "openid"));
            o.addProperty("scope", "snsapi_userinfo");
            o.addProperty("unionid", text(user, "unionid"));
        }
        return plain(o);
    }

    /** WeChat's user info for an issued access_token and its openid. */
    private Reply wechatUserInfo(Map<String, String> p) {
        JsonObject user = wechatTokens.get(val(p, "access_token"));
        JsonObject o = new JsonObject();
        if (user == null || !text(user, "openid").equals(val(p, "openid"))) {
            o.addProperty("errcode", 40001);
            o.addProperty("errmsg", "invalid credential");
        } else {
            // Only these four fields are copied, while WeChat's user info answer also carries sex,
            // province, city, country and privilege.
            for (String k : new String[]{"openid", "nickname", "headimgurl", "unionid"}) {
                o.addProperty(k, text(user, k));
            }
        }
        return plain(o);
    }

    private static Reply plain(JsonObject o) {
        Reply r = new Reply();
        r.plain = o;
        return r;
    }

    private Reply logout(Session s) {
        for (Session t : new ArrayList<>(byAccess.values())) {
            if (t.refreshToken.equals(s.refreshToken)) {
                byAccess.remove(t.accessToken);
            }
        }
        byRefresh.remove(s.refreshToken);
        return Reply.ok(new JsonPrimitive(true));
    }

    /** Issues tokens and builds the LoginBean answer for the agent. */
    private JsonObject login(JsonObject a) {
        Session s = newSession(text(a, "id"));
        JsonObject o = new JsonObject();
        o.addProperty("access_token", s.accessToken);
        o.addProperty("refresh_token", s.refreshToken);
        o.addProperty("wxId", text(a, "unionId"));
        o.addProperty("accountName", text(a, "phone"));
        o.addProperty("name", text(a, "name"));
        o.addProperty("nickName", text(a, "nickName"));
        o.addProperty("registerChannel", text(a, "registerChannel"));
        o.addProperty("loginId", text(a, "id"));
        JsonObject city = find(list("cities"), "code", text(a, "city"));
        JsonObject info = new JsonObject();
        info.addProperty("addr", text(a, "addr"));
        info.addProperty("agentType", text(a, "agentType"));
        info.addProperty("agentTypeDesc", text(a, "agentTypeDesc"));
        info.addProperty("city", text(a, "city"));
        info.addProperty("cityId", city == null ? "" : text(city, "id"));
        info.addProperty("cityName", city == null ? "" : text(city, "name"));
        info.addProperty("companyId", text(a, "companyId"));
        info.addProperty("companyName", text(a, "companyName"));
        info.addProperty("enableFlag", text(a, "enableFlag"));
        info.addProperty("id", text(a, "id"));
        info.addProperty("imgUrl", text(a, "imgUrl"));
        info.addProperty("isBankCardCertification", text(a, "isBankCardCertification"));
        o.add("agentInfo", info);
        return o;
    }

    private Session newSession(String agentId) {
        Session s = new Session();
        s.agentId = agentId;
        s.accessToken = UUID.randomUUID().toString().replace("-", "");
        s.refreshToken = UUID.randomUUID().toString().replace("-", "");
        byAccess.put(s.accessToken, s);
        byRefresh.put(s.refreshToken, s);
        return s;
    }

    private Reply myInfo(String id) {
        JsonObject a = find(list("agents"), "id", id);
        if (a == null) {
            throw new Fail(400, "经纪人不存在");
        }
        JsonObject city = find(list("cities"), "code", text(a, "city"));
        JsonObject o = new JsonObject();
        o.addProperty("agentId", text(a, "id"));
        o.add("agentType", number(text(a, "agentType")));
        o.addProperty("agentTypeDesc", text(a, "agentTypeDesc"));
        o.addProperty("accountBalance", text(a, "accountBalance"));
        o.addProperty("bankCardNo", text(a, "bankCardNo"));
        o.addProperty("isBankCardCertification", text(a, "isBankCardCertification"));
        o.addProperty("onlinePayStatus", text(a, "onlinePayStatus"));
        o.addProperty("wechatNickName", text(a, "wechatNickName"));
        o.addProperty("addr", text(a, "addr"));
        o.addProperty("cityCode", text(a, "city"));
        o.addProperty("cityName", city == null ? "" : text(city, "name"));
        o.addProperty("companyCode", text(a, "companyId"));
        o.addProperty("companyName", text(a, "companyName"));
        o.addProperty("enableFlag", text(a, "enableFlag"));
        o.addProperty("imgUrl", text(a, "imgUrl"));
        o.addProperty("nickName", text(a, "nickName"));
        o.addProperty("phone", text(a, "phone"));
        return Reply.ok(o);
    }

    private JsonObject agent(String id) {
        JsonObject a = find(list("agents"), "id", id);
        if (a == null) {
            throw new Fail(-6, "账号不存在，请重新登录");
        }
        return a;
    }

    private JsonObject agentByPhone(String phone) {
        return phone.isEmpty() ? null : find(list("agents"), "phone", phone);
    }

    private String nextAgentId() {
        long max = 1000;
        for (JsonObject a : objects("agents")) {
            try {
                max = Math.max(max, Long.parseLong(text(a, "id")));
            } catch (NumberFormatException ignored) {
                // ids that are not numbers do not take part in the numbering
            }
        }
        return String.valueOf(max + 1);
    }

    /** The phone of a request: "phone" or "Phone", plain digits or Base64 of them (as the app sends it). */
    private static String phone(Map<String, String> p) {
        String v = first(p, "phone", "Phone").trim();
        if (v.isEmpty() || v.matches("\\+?[0-9]+")) {
            return v;
        }
        try {
            return new String(java.util.Base64.getDecoder().decode(v), Charset.forName("UTF-8")).trim();
        } catch (IllegalArgumentException e) {
            return v;
        }
    }

    // ------------------------------------------------------------------ cities

    private Reply cityList() {
        JsonArray out = new JsonArray();
        for (JsonObject c : objects("cities")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", text(c, "code"));
            o.addProperty("name", text(c, "name"));
            o.addProperty("sort", text(c, "sort"));
            o.addProperty("isrm", c.has("isrm") && c.get("isrm").getAsBoolean());
            out.add(o);
        }
        return Reply.ok(out);
    }

    private Reply cityDetail(Map<String, String> p) {
        String name = val(p, "cityName");
        for (JsonObject c : objects("cities")) {
            String n = text(c, "name");
            if (!name.isEmpty() && (n.equals(name) || (n + "市").equals(name) || n.equals(name + "市"))) {
                JsonObject o = new JsonObject();
                o.addProperty("cityCode", text(c, "code"));
                o.addProperty("cityId", text(c, "id"));
                return Reply.ok(o);
            }
        }
        throw new Fail(400, "该城市暂未开通");
    }

    private Reply districts(String code) {
        JsonArray out = new JsonArray();
        JsonObject c = find(list("cities"), "code", code == null ? "" : code);
        if (c != null) {
            for (JsonObject d : objects(c, "districts")) {
                JsonObject o = new JsonObject();
                o.addProperty("name", text(d, "name"));
                o.addProperty("cityCode", text(d, "code"));
                out.add(o);
            }
        }
        return Reply.ok(out);
    }

    /** Cities with their districts as the two levels of the bank-card city picker. */
    private Reply bankCities() {
        JsonArray out = new JsonArray();
        for (JsonObject c : objects("cities")) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", text(c, "code"));
            o.addProperty("Name", text(c, "name"));
            JsonArray sub = new JsonArray();
            for (JsonObject d : objects(c, "districts")) {
                JsonObject s = new JsonObject();
                s.addProperty("Id", text(d, "code"));
                s.addProperty("Name", text(d, "name"));
                sub.add(s);
            }
            o.add("SubList", sub);
            out.add(o);
        }
        return body(out);
    }

    private String cityName(String code) {
        JsonObject c = find(list("cities"), "code", code);
        return c == null ? "" : text(c, "name");
    }

    private String districtName(String cityCode, String code) {
        JsonObject c = find(list("cities"), "code", cityCode);
        JsonObject d = c == null ? null : find(c.has("districts") ? c.getAsJsonArray("districts") : new JsonArray(), "code", code);
        return d == null ? "" : text(d, "name");
    }

    // ------------------------------------------------------------------ projects

    private Reply productList(Map<String, String> p) {
        String city = val(p, "showCityCode");
        String district = first(p, "showCountryCode", "showAreaCode");
        String type = val(p, "productTypeCode");
        String keyword = val(p, "keyword").toLowerCase();
        List<String> tags = new ArrayList<>();
        for (String t : val(p, "tag").split(",")) {
            if (!t.trim().isEmpty()) {
                tags.add(t.trim());
            }
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject pr : objects("projects")) {
            if (!city.isEmpty() && !city.equals(text(pr, "showCityCode"))) {
                continue;
            }
            if (!district.isEmpty() && !district.equals(text(pr, "showCountryCode"))) {
                continue;
            }
            if (!type.isEmpty() && !type.equals(text(pr, "productTypeCode"))) {
                continue;
            }
            if (!keyword.isEmpty() && !text(pr, "name").toLowerCase().contains(keyword)
                    && !text(pr, "address").toLowerCase().contains(keyword)) {
                continue;
            }
            if (!strings(pr, "tags").containsAll(tags)) {
                continue;
            }
            hits.add(pr);
        }
        final String sort = val(p, "sort");
        if ("price".equals(sort) || "priceDesc".equals(sort)) {
            Collections.sort(hits, new Comparator<JsonObject>() {
                @Override
                public int compare(JsonObject a, JsonObject b) {
                    int c = Double.compare(price(a), price(b));
                    return "priceDesc".equals(sort) ? -c : c;
                }
            });
        }
        int pageNo = intOf(val(p, "pageNo"), 1);
        int pageSize = intOf(val(p, "pageSize"), 10);
        JsonArray rows = new JsonArray();
        for (JsonObject pr : page(hits, pageNo, pageSize)) {
            rows.add(projectRow(pr));
        }
        JsonObject o = new JsonObject();
        o.addProperty("pageNo", pageNo);
        o.addProperty("pageSize", pageSize);
        o.addProperty("total", hits.size());
        o.add("list", rows);
        return Reply.ok(o);
    }

    /** Projects of other cities that are shown in the given city ("crossCityCodes"). */
    private Reply crossProductList(Map<String, String> p) {
        String city = val(p, "showCityCode");
        JsonArray out = new JsonArray();
        for (JsonObject pr : objects("projects")) {
            if (strings(pr, "crossCityCodes").contains(city)) {
                out.add(projectRow(pr));
            }
        }
        return Reply.ok(out);
    }

    /** A stored project as the lists show it: its keys, plus names of its city, district and features. */
    private JsonObject projectRow(JsonObject pr) {
        JsonObject o = pr.deepCopy();
        o.remove("tags");
        o.remove("crossCityCodes");
        String city = text(pr, "showCityCode");
        o.addProperty("showCity", cityName(city));
        String district = districtName(city, text(pr, "showCountryCode"));
        o.addProperty("showCountry", district);
        o.addProperty("showArea", district);
        StringBuilder features = new StringBuilder();
        for (String id : strings(pr, "tags")) {
            String name = tagName(id);
            if (!name.isEmpty()) {
                features.append(features.length() == 0 ? "" : ",").append(name);
            }
        }
        o.addProperty("features", features.toString());
        return o;
    }

    private String tagName(String id) {
        for (JsonObject g : objects("tagGroups")) {
            JsonObject t = find(g.has("subList") ? g.getAsJsonArray("subList") : new JsonArray(), "tagId", id);
            if (t != null) {
                return text(t, "tagName");
            }
        }
        return "";
    }

    /** The price a project sorts by: "avgPrice", or "minPrice" (rentals) when there is none. */
    private static double price(JsonObject pr) {
        String v = text(pr, "avgPrice").isEmpty() ? text(pr, "minPrice") : text(pr, "avgPrice");
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The tag groups, each with only the tags that projects of the city carry; empty groups left out. */
    private Reply searchTags(String city) {
        List<String> used = new ArrayList<>();
        for (JsonObject pr : objects("projects")) {
            if (city.equals(text(pr, "showCityCode"))) {
                used.addAll(strings(pr, "tags"));
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject g : objects("tagGroups")) {
            JsonObject o = g.deepCopy();
            JsonArray sub = new JsonArray();
            for (JsonObject t : objects(g, "subList")) {
                if (used.contains(text(t, "tagId"))) {
                    sub.add(t.deepCopy());
                }
            }
            if (sub.size() > 0) {
                o.add("subList", sub);
                out.add(o);
            }
        }
        return Reply.ok(out);
    }

    /** The project types that projects of the city have (all types when no city is given). */
    private Reply projectTypes(Map<String, String> p) {
        String city = val(p, "CityId");
        JsonArray out = new JsonArray();
        for (JsonObject t : objects("projectTypes")) {
            boolean used = city.isEmpty();
            for (JsonObject pr : objects("projects")) {
                used |= city.equals(text(pr, "showCityCode")) && text(t, "Id").equals(text(pr, "productTypeCode"));
            }
            if (used) {
                out.add(t.deepCopy());
            }
        }
        return body(out);
    }

    // ------------------------------------------------------------------ customers

    private Reply customerList(Session s, Map<String, String> p) {
        String agentId = val(p, "agentId").isEmpty() ? s.agentId : val(p, "agentId");
        String status = val(p, "cusStatus");
        String keyword = val(p, "keyWord");
        boolean hideInvalid = "true".equals(val(p, "IsHideUnvalid"));
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject c : objects("customers")) {
            if (!agentId.equals(text(c, "agentId"))) {
                continue;
            }
            if (!status.isEmpty() && !status.equals(text(c, "status"))) {
                continue;
            }
            if (hideInvalid && "0".equals(text(c, "isValid"))) {
                continue;
            }
            if (!keyword.isEmpty() && !text(c, "name").contains(keyword) && !text(c, "phone").contains(keyword)) {
                continue;
            }
            hits.add(c);
        }
        // by recommend time ("expireTime", shown as 推荐时间): Sort "2" earliest first, else newest first
        final boolean earliest = "2".equals(val(p, "Sort"));
        Collections.sort(hits, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int c = text(a, "expireTime").compareTo(text(b, "expireTime"));
                return earliest ? c : -c;
            }
        });
        int pageNo = intOf(val(p, "pageNo"), 1);
        int pageSize = intOf(val(p, "pageSize"), 10);
        JsonArray rows = new JsonArray();
        for (JsonObject c : page(hits, pageNo, pageSize)) {
            rows.add(c.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", hits.size());
        o.addProperty("pageNo", pageNo);
        o.addProperty("pageSize", pageSize);
        o.add("rows", rows);
        return Reply.ok(o);
    }

    private Reply customerStatusSums(Session s) {
        Map<String, Integer> sums = new LinkedHashMap<>();
        for (String k : ALL_SUM_KEYS) {
            sums.put(k, 0);
        }
        for (JsonObject c : objects("customers")) {
            if (!s.agentId.equals(text(c, "agentId"))) {
                continue;
            }
            sums.put("Total", sums.get("Total") + 1);
            int st = intOf(text(c, "status"), -1);
            if (st >= 0 && st < STATUS_SUM_KEYS.length) {
                sums.put(STATUS_SUM_KEYS[st], sums.get(STATUS_SUM_KEYS[st]) + 1);
            }
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, Integer> e : sums.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return body(o);
    }

    // ------------------------------------------------------------------ home page

    private Reply banners(Map<String, String> p) {
        JsonArray out = new JsonArray();
        for (JsonObject b : objects("banners")) {
            if (matches(b, p, "cityId") && matches(b, p, "bannerPos") && matches(b, p, "publishSystem")) {
                out.add(b.deepCopy());
            }
        }
        return Reply.ok(out);
    }

    /** The first record of the list for the city; data null when there is none. */
    private Reply firstOfCity(String listName, String cityId) {
        JsonObject r = find(list(listName), "cityId", cityId == null ? "" : cityId);
        return Reply.ok(r == null ? null : r.deepCopy());
    }

    /**
     * The city's start-up ad; when it has none, code -2 ("no data"), which the home page takes as
     * "clear the cached ad".
     */
    private Reply startup(String cityId) {
        if (find(list("startups"), "cityId", cityId == null ? "" : cityId) == null) {
            throw new Fail(-2, "暂无数据");
        }
        return firstOfCity("startups", cityId);
    }

    /** The city's periodicals (and those for every city: no "cityId"), newest "showTime" first. */
    private Reply periodicals(String city) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : objects("periodicals")) {
            if (!has(o, "cityId") || city.equals(text(o, "cityId"))) {
                hits.add(o);
            }
        }
        Collections.sort(hits, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return text(b, "showTime").compareTo(text(a, "showTime"));
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject o : hits) {
            out.add(o.deepCopy());
        }
        return Reply.ok(out);
    }

    private Reply periodicalRead(Map<String, String> p) {
        JsonObject per = find(list("periodicals"), "id", val(p, "housePeriodicalId"));
        if (per == null) {
            throw new Fail(400, "期刊不存在");
        }
        int times = intOf(text(per, "readTimes"), 0) + 1;
        per.addProperty("readTimes", times);
        JsonObject log = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            log.addProperty(e.getKey(), e.getValue());
        }
        log.addProperty("time", System.currentTimeMillis());
        readLogs.add(log);
        return Reply.ok(new JsonPrimitive(String.valueOf(times)));
    }

    private Reply ad(String id) {
        JsonObject a = find(list("ads"), "id", id);
        if (a == null) {
            throw new Fail(400, "广告不存在");
        }
        return Reply.ok(a.deepCopy());
    }

    // ------------------------------------------------------------------ posters and sharing

    /** The posters grouped by their "type", in the order the types first appear. */
    private Reply posterClasses() {
        Map<String, JsonArray> byType = new LinkedHashMap<>();
        for (JsonObject po : objects("posters")) {
            String type = text(po, "type");
            if (!byType.containsKey(type)) {
                byType.put(type, new JsonArray());
            }
            byType.get(type).add(po.deepCopy());
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byType.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("type", e.getKey());
            o.add("posters", e.getValue());
            out.add(o);
        }
        return body(out);
    }

    private Reply posterList(Map<String, String> p) {
        String type = val(p, "type");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject po : objects("posters")) {
            if (type.isEmpty() || type.equals(text(po, "type"))) {
                hits.add(po);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject po : page(hits, intOf(val(p, "page"), 1), intOf(val(p, "size"), 10))) {
            rows.add(po.deepCopy());
        }
        JsonObject o = new JsonObject();
        o.add("rows", rows);
        o.addProperty("total", hits.size());
        return body(o);
    }

    /** Marks a poster as used: its "shareCount" goes up by one. */
    private Reply posterMark(Map<String, String> p) {
        JsonObject po = find(list("posters"), "templateNo", val(p, "templateNo"));
        if (po == null) {
            throw new Fail(400, "海报不存在");
        }
        po.addProperty("shareCount", intOf(text(po, "shareCount"), 0) + 1);
        JsonObject o = new JsonObject();
        o.addProperty("templateNo", text(po, "templateNo"));
        o.add("shareCount", po.get("shareCount"));
        return Reply.ok(o);
    }

    /** Records the QR request and answers the address of its image, which this server draws. */
    private Reply qrcode(Map<String, String> p, String selfBase) {
        JsonObject q = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            q.addProperty(e.getKey(), e.getValue());
        }
        String id = String.valueOf(qrcodes.size() + 1);
        q.addProperty("qrId", id);
        qrcodes.add(q);
        return Reply.ok(new JsonPrimitive(selfBase + "qrcode/artifact/image/" + id));
    }

    private Reply qrcodeImage(String id) {
        JsonObject q = find(qrcodes, "qrId", id);
        if (q == null) {
            throw new Fail(400, "二维码不存在");
        }
        String url = text(q, "url");
        String content = url + (url.contains("?") ? "&" : "?") + "scene=" + id;
        try {
            BitMatrix m = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage img = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            Reply r = new Reply();
            r.image = out.toByteArray();
            return r;
        } catch (Exception e) {
            throw new Fail(500, "二维码生成失败: " + e);
        }
    }

    /** Stores a forwarding record; this endpoint answers success as code 0, which is what its readers test. */
    private Reply forward(Map<String, String> p) {
        JsonObject f = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) {
            f.addProperty(e.getKey(), e.getValue());
        }
        String id = String.valueOf(forwards.size() + 1);
        f.addProperty("recordId", id);
        f.addProperty("time", System.currentTimeMillis());
        forwards.add(f);
        return Reply.of(0, "success", new JsonPrimitive(id));
    }

    // ------------------------------------------------------------------ uploads, shop, texts

    private Reply ossConfig(Session s, Map<String, String> p) {
        JsonObject oss = obj("oss");
        String folder = val(p, "folder").isEmpty() ? "agent" : val(p, "folder");
        JsonObject o = new JsonObject();
        o.addProperty("domain", text(oss, "domain"));
        o.addProperty("bucket", text(oss, "bucket"));
        o.addProperty("host", text(oss, "host"));
        o.addProperty("dir", folder + "/");
        o.addProperty("key", text(oss, "key"));
        o.addProperty("secret", text(oss, "secret"));
        return Reply.ok(o);
    }

    /** A temporary OSS key: a fresh security token valid for "stsSeconds" (default 3600). */
    private Reply stsToken(Session s) {
        JsonObject oss = obj("oss");
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        long seconds = intOf(text(oss, "stsSeconds"), 3600);
        JsonObject info = new JsonObject();
        info.addProperty("accessKeyId", text(oss, "key"));
        info.addProperty("accessKeySecret", text(oss, "secret"));
        info.addProperty("securityToken", UUID.randomUUID().toString().replace("-", ""));
        info.addProperty("bucketName", text(oss, "bucket"));
        info.addProperty("bucketUrl", text(oss, "domain"));
        info.addProperty("expiration", iso.format(new Date(System.currentTimeMillis() + seconds * 1000)));
        JsonObject result = new JsonObject();
        result.add("info", info);
        return body(result);
    }

    private Reply shopUrl(Map<String, String> p) {
        String base = text(data, "shopUrl");
        String url = base + (base.contains("?") ? "&" : "?") + "agentId=" + enc(val(p, "agentId"))
                + "&cityId=" + enc(val(p, "cityId")) + "&ticket=" + enc(val(p, "ticket"));
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        return body(o);
    }

    /** The text of the asked "Type": the one for the city if there is one, else the one without "cityId". */
    private Reply faq(Map<String, String> p) {
        JsonObject hit = null;
        for (JsonObject f : objects("faqs")) {
            if (!val(p, "Type").equals(text(f, "type"))) {
                continue;
            }
            if (val(p, "CityId").equals(text(f, "cityId"))) {
                hit = f;
                break;
            }
            if (!has(f, "cityId") && hit == null) {
                hit = f;
            }
        }
        if (hit == null) {
            throw new Fail(400, "暂无内容");
        }
        return body(new JsonPrimitive(text(hit, "body")));
    }

    /** The current version; "needUpdate" when the request's "versionCode" is older. */
    private Reply appVersion(Map<String, String> p) {
        JsonObject o = obj("appVersion").deepCopy();
        int current = intOf(text(o, "versionCode"), 0);
        o.addProperty("needUpdate", intOf(val(p, "versionCode"), current) < current);
        return Reply.ok(o);
    }

    private Reply messageCount(Session s) {
        int house = 0;
        int my = 0;
        int union = 0;
        for (JsonObject m : objects("messages")) {
            if (!s.agentId.equals(text(m, "agentId")) || "true".equals(text(m, "read"))) {
                continue;
            }
            String kind = text(m, "kind");
            if ("House".equals(kind)) {
                house++;
            } else if ("Union".equals(kind)) {
                union++;
            } else {
                my++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("HouseMsgCount", house);
        o.addProperty("MyMsgCount", my);
        o.addProperty("UnionMsgCount", union);
        return body(o);
    }

    // ------------------------------------------------------------------ identity and bank card

    private Reply identity(JsonObject a) {
        JsonObject o = new JsonObject();
        o.add("AgentId", number(text(a, "id")));
        o.addProperty("RealName", text(a, "realName"));
        o.addProperty("IdNumber", text(a, "idNumber"));
        return body(o);
    }

    private Reply updateIdentity(JsonObject a, Map<String, String> p) {
        if (val(p, "RealName").isEmpty() || val(p, "IdNumber").isEmpty()) {
            throw new Fail(400, "请填写姓名和身份证号码");
        }
        a.addProperty("realName", val(p, "RealName"));
        a.addProperty("idNumber", val(p, "IdNumber"));
        return body(new JsonPrimitive(true));
    }

    private Reply bankInfo(JsonObject a) {
        if (!a.has("bank")) {
            return body(null);
        }
        JsonObject o = a.getAsJsonObject("bank").deepCopy();
        o.add("AgentId", number(text(a, "id")));
        return body(o);
    }

    private Reply updateBank(JsonObject a, Map<String, String> p) {
        JsonObject b = new JsonObject();
        for (String k : new String[]{"BankAccountName", "BankCard", "BankName", "BankBranch"}) {
            if (val(p, k).isEmpty()) {
                throw new Fail(400, "银行卡信息不完整: " + k);
            }
            b.addProperty(k, val(p, k));
        }
        JsonObject image = new JsonObject();
        image.addProperty("ImageType", 1);
        image.addProperty("ImageUrl", val(p, "BankImage"));
        image.addProperty("TypeDesc", "银行卡正面");
        b.add("BankImage", image);
        a.add("bank", b);
        a.addProperty("bankCardNo", val(p, "BankCard"));
        return body(new JsonPrimitive(true));
    }

    private Reply unbindBank(JsonObject a) {
        boolean had = a.has("bank");
        a.remove("bank");
        a.addProperty("bankCardNo", "");
        return body(new JsonPrimitive(had));
    }

    // ------------------------------------------------------------------ helpers

    /** Answers {"body": value} as data, the shape of the beans that read getBody(). */
    private static Reply body(JsonElement value) {
        JsonObject o = new JsonObject();
        o.add("body", value == null ? JsonNull.INSTANCE : value);
        return Reply.ok(o);
    }

    private JsonArray list(String name) {
        if (!data.has(name) || !data.get(name).isJsonArray()) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    private JsonObject obj(String name) {
        return data.has(name) && data.get(name).isJsonObject() ? data.getAsJsonObject(name) : new JsonObject();
    }

    private List<JsonObject> objects(String name) {
        return objects(data, name);
    }

    private static List<JsonObject> objects(JsonObject parent, String name) {
        List<JsonObject> out = new ArrayList<>();
        if (parent.has(name) && parent.get(name).isJsonArray()) {
            for (JsonElement e : parent.getAsJsonArray(name)) {
                if (e.isJsonObject()) {
                    out.add(e.getAsJsonObject());
                }
            }
        }
        return out;
    }

    private static JsonObject find(Iterable<? extends JsonElement> list, String key, String value) {
        for (JsonElement e : list) {
            if (e.isJsonObject() && has(e.getAsJsonObject(), key) && text(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        if (o.has(key) && o.get(key).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(key)) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    private static <T> List<T> page(List<T> all, int pageNo, int pageSize) {
        int from = Math.max(0, (pageNo - 1) * pageSize);
        if (pageSize <= 0 || from >= all.size()) {
            return new ArrayList<>();
        }
        return all.subList(from, Math.min(all.size(), from + pageSize));
    }

    /** A stored record field is matched when the request leaves it empty or gives the same value. */
    private static boolean matches(JsonObject record, Map<String, String> p, String key) {
        return val(p, key).isEmpty() || !has(record, key) || val(p, key).equals(text(record, key));
    }

    private static boolean has(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull();
    }

    private static String text(JsonObject o, String key) {
        if (!has(o, key)) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static String val(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static String first(Map<String, String> p, String... keys) {
        for (String k : keys) {
            if (!val(p, k).isEmpty()) {
                return val(p, k);
            }
        }
        return "";
    }

    private static int intOf(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** A number where the text is one (so int fields read it), else the text itself. */
    private static JsonElement number(String s) {
        try {
            return new JsonPrimitive(Long.parseLong(s));
        } catch (NumberFormatException e) {
            return new JsonPrimitive(s);
        }
    }

    private static String enc(String s) {
        try {
            return java.net.URLEncoder.encode(s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
