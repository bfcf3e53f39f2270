/*
 * Builds the rows of a list that mixes single local project cards with cross-city rows of one or
 * two cards, and binds each row to its layout. The constructor stores the local rows and
 * cross-city data, then runs initData, which flattens them into positionTypes, where each entry
 * holds a view type and one or two beans. getCount, getItemViewType and getView all read that
 * list, and getView inflates the layout for the row's type and hands its beans to bindLocalCity or
 * bindCrossCity. Each bound card gets a click listener that serializes agent, city and project
 * fields to JSON with Gson and opens WebViewActivity on one of two detail paths, chosen by the
 * project type.
 */
package com.aldemex.fxj.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.aldemex.fxj.R;
import com.aldemex.fxj.bean.CrossAndLocalChangeBean;
import com.aldemex.fxj.bean.CrossAndLocalCityBean;
import com.aldemex.fxj.bean.ItemListBean;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.constant.HttpStatusURl;
import com.aldemex.fxj.fxjlibrary.agent.VKStatsAgent;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.model.StateBase;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;
import com.aldemex.fxj.fxjlibrary.util.glide.GlideUtils;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.webview.WebViewActivity;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

@NBSInstrumented
public class CrossAndHotAdapter extends BaseAdapter {

    //判断是热门推荐项目还是跨域推荐外层布局
    public static int ONE = 0;
    public static int TWO = 1;

    private boolean isRenting;//是否出租
    private String city = "深圳";
    /**
     * Shared between getView and the bind methods: getView sets it to the local bean just before
     * bindLocalCity, which then reads it back; bindCrossCity overwrites it with the first and then
     * the second cross bean.
     */
    private StateBase currentBean;
    private List<StateBase> crossAndLocalCityBeanOld = new ArrayList<>();
    /**
     * One entry per list row, in display order, each carrying a type (ONE or TWO) and the beans
     * that row shows.
     */
    private ArrayList<CrossAndLocalChangeBean> positionTypes = new ArrayList<>();

    private Context context;
    private CrossAndLocalCityBean crossAndLocalCityBean;
    private ItemListBean itemListBean;
    /**
     * The cityName argument replaces the default city. The rows are built once, here, because
     * initData is private and called from nowhere else in this class.
     */
    public CrossAndHotAdapter(Context context, List<StateBase> crossAndLocalCityBean, ItemListBean localCityBean, CrossAndLocalCityBean allData, String cityName) {
        this.crossAndLocalCityBeanOld = crossAndLocalCityBean;
        this.context = context;
        this.city = cityName;
        positionTypes = new ArrayList<>();
        this.crossAndLocalCityBean = allData;
        this.itemListBean = localCityBean;
        initData();
    }

    /**
     * Interleaves the data as two local rows, then one cross row of up to two cross beans, and
     * repeats; any cross beans left over are appended in pairs. For example, with 5 local rows
     * R0..R4 and 5 cross items C0..C4 the list becomes R0, R1, [C0,C1], R2, R3, [C2,C3], R4, [C4],
     * which is 8 rows. With 2 local rows and 5 cross items it is R0, R1, [C0,C1], [C2,C3], [C4].
     */
    private void initData() {
        // Index of the next unused cross-city item, shared by the interleaving loop and the tail
        // loop so no item is placed twice.
        int crossposition = 0;

        if (positionTypes == null) {
            positionTypes = new ArrayList<>();
        }
        positionTypes.clear();

        // With no local rows this block is skipped and every cross item goes through the tail loop
        // below.
        if (itemListBean != null && itemListBean.getRows() != null && itemListBean.getRows().size() > 0) {
            int i = 0;
            while (i < itemListBean.getRows().size()) {
                CrossAndLocalChangeBean first = new CrossAndLocalChangeBean();
                ArrayList<StateBase> firstList = new ArrayList<>();
                StateBase bean1 = itemListBean.getRows().get(i);
                firstList.add(bean1);
                first.setType(ONE);
                first.setBeans(firstList);
                positionTypes.add(first);
                i++;
                // Guards the second local row of the group, so an odd count ends on a single local
                // row.
                if (i < itemListBean.getRows().size()) {
                    CrossAndLocalChangeBean second = new CrossAndLocalChangeBean();
                    ArrayList<StateBase> secondList = new ArrayList<>();
                    StateBase bean2 = itemListBean.getRows().get(i);
                    secondList.add(bean2);
                    second.setType(ONE);
                    second.setBeans(secondList);
                    positionTypes.add(second);
                    i++;
                }
                // Only one cross row is inserted per group, and only while unused cross items
                // remain.
                if (crossAndLocalCityBean != null && crossAndLocalCityBean.getData() != null && crossAndLocalCityBean.getData().size() > 0) {
                    if (crossposition < crossAndLocalCityBean.getData().size()) {
                        CrossAndLocalChangeBean crossPost1 = new CrossAndLocalChangeBean();
                        ArrayList<StateBase> crossList1 = new ArrayList<>();
                        StateBase crossBean1 = crossAndLocalCityBean.getData().get(crossposition);
                        crossList1.add(crossBean1);
                        crossposition++;
                        // A second item makes a pair; a lone item gets a one-card row.
                        if (crossposition < crossAndLocalCityBean.getData().size()) {
                            CrossAndLocalCityBean.DataBean crossBean2 = crossAndLocalCityBean.getData().get(crossposition);
                            crossList1.add(crossBean2);
                            crossposition++;
                        }
                        crossPost1.setType(TWO);
                        crossPost1.setBeans(crossList1);
                        positionTypes.add(crossPost1);
                    }
                }
            }
        }

        // Appends the cross items the interleaving loop did not reach, for example when there are
        // few or no local rows.
        if (crossAndLocalCityBean != null && crossAndLocalCityBean.getData() != null && crossposition < crossAndLocalCityBean.getData().size()) {
            while (crossposition < crossAndLocalCityBean.getData().size()) {
                CrossAndLocalChangeBean crossPost1 = new CrossAndLocalChangeBean();
                ArrayList<StateBase> crossList1 = new ArrayList<>();
                StateBase crossBean1 = crossAndLocalCityBean.getData().get(crossposition);
                crossList1.add(crossBean1);
                crossposition++;
                // The same pairing rule applies here: a single leftover item gets a one-card row.
                if (crossposition < crossAndLocalCityBean.getData().size()) {
                    CrossAndLocalCityBean.DataBean crossBean2 = crossAndLocalCityBean.getData().get(crossposition);
                    crossList1.add(crossBean2);
                    crossposition++;
                }
                crossPost1.setType(TWO);
                crossPost1.setBeans(crossList1);
                positionTypes.add(crossPost1);
            }
        }
    }

    @Override
    public int getCount() {
        // positionTypes is set by initData during construction, so the null branch only returns 0
        // if it is never built.
        return positionTypes == null ? 0 : positionTypes.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the stored type, ONE for a local card and TWO for a cross-city row.
        return positionTypes.get(position).getType();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Inflates a new layout on every call instead of reusing the passed-in view, then binds it
     * according to the row's type. Type ONE rows must hold an ItemListBean.RowsBean and type TWO
     * rows must hold CrossAndLocalCityBean.DataBean items, because the bind methods cast to those
     * types.
     */
    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        View convertView = null;
        if (getItemViewType(position) == CrossAndHotAdapter.ONE) {
            convertView = View.inflate(viewGroup.getContext(), R.layout.new_item_latest_house, null);
            if (positionTypes.get(position).getBeans() != null && positionTypes.get(position).getBeans().size() > 0) {
                // bindLocalCity reads currentBean as well as its bean parameter, so this
                // assignment must come first; both then refer to the same object.
                currentBean = positionTypes.get(position).getBeans().get(0);
                bindLocalCity(convertView, (ItemListBean.RowsBean) currentBean, city);
            }
        } else {
            convertView = View.inflate(viewGroup.getContext(), R.layout.item_cross_city, null);
            if (positionTypes.get(position).getBeans() != null && positionTypes.get(position).getBeans().size() > 0) {
                bindCrossCity(convertView, positionTypes.get(position));
            }
        }
        return convertView;
    }

    /**
     * Fills one local card: image, name, tags, address, status label, price line and commission
     * badge. It then sets the click handler that opens the project detail page.
     */
    private void bindLocalCity(View item, ItemListBean.RowsBean bean, String city) {
        item.findViewById(R.id.v_top1).setVisibility(View.VISIBLE);
        TextView mTVItemName;          //项目名
        ImageView mIVImg;              //主图

        TextView mTVTitleStatus;       //标识
        TextView avg_price_tex;        //均价
        TextView avg_price_tex0;       //均价
        TextView mTVItemAddrs;         //项目地址
        TextView commission_background_tex;    //佣金
        FlowLayout mFlowLayout;        //标签holder
        View mViewTop;                 //列表分割线

        mTVItemAddrs = (TextView) item.findViewById(R.id.latest_house_address);
        mIVImg = (ImageView) item.findViewById(R.id.latest_house_img);
        mTVTitleStatus = (TextView) item.findViewById(R.id.latest_house_flag);
        mFlowLayout = (FlowLayout) item.findViewById(R.id.fl_tags);
        mTVItemName = (TextView) item.findViewById(R.id.latest_house_name);
        avg_price_tex = (TextView) item.findViewById(R.id.avg_price_tex);
        avg_price_tex0 = (TextView) item.findViewById(R.id.avg_price_tex0);
        commission_background_tex = (TextView) item.findViewById(R.id.commission_background_tex);
        mViewTop = item.findViewById(R.id.v_top);

        String MasterPic = "", temName = "", EstateAddr = "";
        String[] ItemTage = null;
        int status = 0;
        int ItemType = 0;
        String EstatePrice = "";
        String CommissionInfo = "";


        // Empty or missing numeric fields leave status and ItemType at 0. A non-numeric FormatType
        // or Status makes Integer.parseInt throw NumberFormatException.
        MasterPic = bean.getMasterPic();
        temName = bean.getItemName();
        EstateAddr = bean.getItemAddrs();
        // An empty or missing FormatType or Status stays 0; any other value must be numeric.
        if (!StringUtils.isEmpty(bean.getFormatType())) {
            Integer.parseInt(bean.getFormatType());
        }
        if (!StringUtils.isEmpty(bean.getStatus())) {
            status = Integer.parseInt(bean.getStatus());
        }
        if (!StringUtils.isEmpty(bean.getFormatType())) {
            ItemType = Integer.parseInt(bean.getFormatType());
        }
        if (!StringUtils.isEmpty(bean.getAvgPrice())) {
            EstatePrice = bean.getAvgPrice();
        }
        CommissionInfo = bean.getCommissionInfo();//佣金
        // Selling points arrive as one comma-separated string. For example, "a,b" gives two tags,
        // and "a" with no comma gives a one-element array.
        if (!StringUtils.isEmpty(bean.getSellPointList())) {
            if (bean.getSellPointList().contains(",")) {
                ItemTage = bean.getSellPointList().split(",");
            } else {
                ItemTage = new String[]{bean.getSellPointList()};
            }
        }

        // BuildingBookJson is a JSON string parsed into BuildingBookJsonData to get the head
        // picture. Malformed JSON makes Gson throw JsonSyntaxException.
        ItemListBean.BuildingBookJsonData jsonData = null;
        if (bean.getBuildingBookJson() != null) {
            Gson gson = GsonUtil.buildGson();
            String gsonStr = bean.getBuildingBookJson();
            jsonData = gson.fromJson(gsonStr, ItemListBean.BuildingBookJsonData.class);
        }
        // A fixed image-processing query is appended to the head picture URL. Without a picture,
        // an empty URL is passed with the same default image resources.
        if (jsonData != null && !StringUtils.isEmpty(jsonData.getHeadPic())) {
            GlideUtils.loadImageViewLoding(context,
                    jsonData.getHeadPic() + "?x-oss-process=image/resize,w_600/quality,q_50/format,jpg", mIVImg, R.mipmap.item_default, R.mipmap.item_default);
        } else {
            GlideUtils.loadImageViewLoding(context, "", mIVImg, R.mipmap.item_default, R.mipmap.item_default);
        }
        mTVItemName.setText(temName);
        if (ItemTage != null && ItemTage.length > 0) {
            mFlowLayout.setVisibility(View.VISIBLE);
            mFlowLayout.removeAllViews();
            for (String tag : ItemTage) {
                // Skips empty pieces. For example, "a,,b" splits to ["a","","b"] and shows two
                // tags.
                if (tag != null && tag.length() > 0) {
                    addItemTagView(mFlowLayout, tag);
                }
            }
        } else {
            mFlowLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(EstateAddr)) {
            mTVItemAddrs.setText(EstateAddr);
        } else {
            mTVItemAddrs.setText("");
        }
        avg_price_tex0.setText(context.getResources().getString(R.string.average_price));
        // Maps status codes 1 to 6 to their labels. Any other code, including the default 0,
        // leaves the label as inflated.
        switch (status) {
            case 1:
                mTVTitleStatus.setText("无状态");
                break;
            case 2:
                mTVTitleStatus.setText("即将开盘");
                break;
            case 3:
                mTVTitleStatus.setText("热销");
                break;
            case 4:
                mTVTitleStatus.setText("即将加推");
                break;
            case 5:
                mTVTitleStatus.setText("清盘促销");
                break;
            case 6:
                mTVTitleStatus.setText("售罄");
                break;
            default:
                break;

        }
        // Runs after the status switch, so FormatType "2" overrides any status label.
        if ("2".equals(((ItemListBean.RowsBean) currentBean).getFormatType())) {
            mTVTitleStatus.setText("泊寓");
        }
        // Chooses the price line by ItemType. For type 1, an empty or "0" average price shows the
        // no-quotation text; otherwise the price is followed by the element_flat resource.
        if (1 == ItemType) {//售卖
            if (StringUtils.isEmpty(EstatePrice) || "0".equals(EstatePrice)) {
                avg_price_tex.setText(context.getResources().getString(R.string.no_quotation_for_the_time_being));
            } else {
                avg_price_tex0.setText(context.getResources().getString(R.string.average_price));
                avg_price_tex.setText("" + EstatePrice + context.getResources().getString(R.string.element_flat));
            }
        } else if (2 == ItemType) {//租赁
            avg_price_tex0.setText(context.getResources().getString(R.string.rent));
            String tempStr = "";
            if (StringUtils.isEmpty(((ItemListBean.RowsBean) currentBean).getMinPrice()) ||
                    "0".equals(((ItemListBean.RowsBean) currentBean).getMinPrice())) {
                tempStr = context.getResources().getString(R.string.no_quotation_for_the_time_being);
            } else {
                tempStr += ((ItemListBean.RowsBean) currentBean).getMinPrice() +
                        context.getResources().getString(R.string.rise);
            }
            avg_price_tex.setText(tempStr);
        } else {
            if (StringUtils.isEmpty(EstatePrice)) {
                avg_price_tex.setText(context.getResources().getString(R.string.no_quotation_for_the_time_being));
            } else {
                avg_price_tex.setText(EstatePrice + "");
            }
        }

        // The badge is hidden when there is no commission text.
        if (!StringUtils.isEmpty(CommissionInfo)) {
            commission_background_tex.setText(CommissionInfo);
            commission_background_tex.setVisibility(View.VISIBLE);
        } else {
            commission_background_tex.setVisibility(View.GONE);
        }

        // Agent, agent type and city id are read when the card is clicked, not when it is bound,
        // so they reflect the state at click time.
        item.findViewById(R.id.new_latest_house_lin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This map shadows the view parameter named item inside onClick and is sent empty
                // with the tracking event.
                Map<String, Object> item = new WeakHashMap<String, Object>();
                VKStatsAgent.getInstance().trackEvent(context, "点击热门推荐项目", item);

                Map<String, Object> data = new HashMap<>();
                Map<String, String> hashMap = new HashMap<>();
                // A visitor who has not logged in sends an empty AgentId.
                LoginBean agent = UserInfoUtil.getAgentInfoBean();
                hashMap.put("AgentId", agent == null ? "" : agent.getAgentInfo().getId());
                hashMap.put("AgentType", UserInfoUtil.getUserInfoByKey("USERINFO_AgentType") + "");
                // Falls back to "440300" when no city id has been stored under SELECT_CITYID.
                hashMap.put("CityId", SharePreferenceHelper.getString("SELECT_CITYID", "440300"));
                hashMap.put("CityName", bean.getCityName());
                // String concatenation turns a null id or FormatType into the text "null" rather
                // than throwing.
                hashMap.put("Id", bean.getId() + "");
                hashMap.put("FormatType", bean.getFormatType() + "");
                hashMap.put("ItemName", bean.getItemName());
                // The payload has the shape {"data":{AgentId, AgentType, CityId, CityName, Id,
                // FormatType, ItemName}, "origin":"index"}.
                data.put("data", hashMap);
                data.put("origin", "index");


                Gson gson = GsonUtil.buildGson();
                String jsonStr = gson.toJson(data);


                // FormatType "2" opens the PRODETAILBY path and every other value opens
                // ProjectDetail, both on the current host.
                if (!StringUtils.isEmpty(bean.getFormatType()) && "2".equals(bean.getFormatType())) {
                    WebViewActivity.LauchActivity(context, HttpStatusURl.getHost() + HttpStatusURl.PRODETAILBY, jsonStr, "项目详情");
                } else {
                    WebViewActivity.LauchActivity(context, HttpStatusURl.getHost() + HttpStatusURl.ProjectDetail, jsonStr, "项目详情");
                }
            }
        });
    }

    private String emptyToBlank(String words) {
        return StringUtils.isEmpty(words) ? "" : words;
    }

    /**
     * Inflates one tag view against the holder without attaching it, then adds it, so the holder's
     * layout params apply.
     */
    private void addItemTagView(FlowLayout itemTagHolder, String text) {
        View tagView = LayoutInflater.from(context).inflate(R.layout.project_item_tag_layout, itemTagHolder, false);
        TextView tvTag = (TextView) tagView.findViewById(R.id.tv_tag);

        tvTag.setText(text);

        itemTagHolder.addView(tagView);
    }

    /**
     * Binds a cross-city row. The first card is always filled from bean 0, and the second card is
     * filled and made visible only when the row holds two beans. With one bean, the second card's
     * views stay as the layout inflates them.
     */
    private void bindCrossCity(View item, CrossAndLocalChangeBean bean) {
        // Expects at least one bean; getView only calls this when the bean list is non-empty.
        currentBean = bean.getBeans().get(0);

        String MasterPic = "", temName = "", CityName = "";
        String[] ItemTage = null;
        String EstatePrice = "";

        LinearLayout ll_cross_city_first;
        LinearLayout ll_cross_city_second;
        ImageView iv_cross_city_first;
        ImageView iv_cross_city_second;
        TextView tv_cross_city_project_first;
        TextView tv_cross_city_project_second;
        TextView tv_cross_city_name_first;
        TextView tv_cross_city_name_second;
        TextView tv_cross_city_money_first;
        TextView tv_cross_city_money_second;


        ll_cross_city_first = item.findViewById(R.id.ll_cross_city_first);
        ll_cross_city_second = item.findViewById(R.id.ll_cross_city_second);

        iv_cross_city_first = item.findViewById(R.id.iv_cross_city_first);
        iv_cross_city_second = item.findViewById(R.id.iv_cross_city_second);

        tv_cross_city_project_first = item.findViewById(R.id.tv_cross_city_project_first);
        tv_cross_city_project_second = item.findViewById(R.id.tv_cross_city_project_second);

        tv_cross_city_name_first = item.findViewById(R.id.tv_cross_city_name_first);
        tv_cross_city_name_second = item.findViewById(R.id.tv_cross_city_name_second);

        tv_cross_city_money_first = item.findViewById(R.id.tv_cross_city_money_first);
        tv_cross_city_money_second = item.findViewById(R.id.tv_cross_city_money_second);


        // Declared final so the first card's click listener can capture it.
        final CrossAndLocalCityBean.DataBean dataBean = (CrossAndLocalCityBean.DataBean) currentBean;

        // Works like the local card's handler, except that ItemType fills FormatType and decides
        // between PRODETAILBY and ProjectDetail.
        ll_cross_city_first.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // This card sends its tracking event without a property map, unlike the second
                // card.
                VKStatsAgent.getInstance().trackEvent(context, "CrossRecommendId");

                Map<String, Object> data = new HashMap<>();
                Map<String, Object> hashMap = new HashMap<>();
                LoginBean agent = UserInfoUtil.getAgentInfoBean();
                hashMap.put("AgentId", agent == null ? "" : agent.getAgentInfo().getId());
                hashMap.put("AgentType", UserInfoUtil.getUserInfoByKey("USERINFO_AgentType") + "");
                hashMap.put("CityId", SharePreferenceHelper.getString("SELECT_CITYID", "440300"));
                hashMap.put("CityName", dataBean.getCityName());
                hashMap.put("Id", dataBean.getId() + "");
                hashMap.put("FormatType", dataBean.getItemType() + "");
                hashMap.put("ItemName", dataBean.getItemName());
                data.put("data", hashMap);
                data.put("origin", "index");

                Gson gson = GsonUtil.buildGson();
                String jsonStr = gson.toJson(data);

                if ("2".equals(dataBean.getItemType())) {
                    WebViewActivity.LauchActivity(context, HttpStatusURl.getHost() + HttpStatusURl.PRODETAILBY, jsonStr, "项目详情");
                } else {
                    WebViewActivity.LauchActivity(context, HttpStatusURl.getHost() + HttpStatusURl.ProjectDetail, jsonStr, "项目详情");
                }
            }
        });

        MasterPic = dataBean.getMasterPic();
        temName = dataBean.getItemName();
        if (!StringUtils.isEmpty(dataBean.getItemType())) {
            Integer.parseInt(dataBean.getItemType());
        }
        if (!StringUtils.isEmpty(dataBean.getEstatePrice())) {
            EstatePrice = dataBean.getEstatePrice();
        }

        CityName = dataBean.getCityName();
        // Tags are parsed the same way as for local cards.
        if (!StringUtils.isEmpty(dataBean.getSellPointList())) {
            if (dataBean.getSellPointList().contains(",")) {
                ItemTage = dataBean.getSellPointList().split(",");
            } else {
                ItemTage = new String[]{dataBean.getSellPointList()};
            }
        }
        // The parsed JSON supplies the head picture for the first card's image.
        ItemListBean.BuildingBookJsonData jsonData = null;
        if (dataBean.getBuildingBookJson() != null) {
            Gson gson = GsonUtil.buildGson();
            String gsonStr = dataBean.getBuildingBookJson();
            jsonData = gson.fromJson(gsonStr, ItemListBean.BuildingBookJsonData.class);
        }
        if (!StringUtils.isEmpty(dataBean.getBuildingBookJson())) {
            GlideUtils.loadImageViewLoding(context,
                    jsonData.getHeadPic() + "?x-oss-process=image/resize,w_600/quality,q_50/format,jpg", iv_cross_city_first, R.mipmap.item_default, R.mipmap.item_default);
        } else {
            GlideUtils.loadImageViewLoding(context, "", iv_cross_city_first, R.mipmap.item_default, R.mipmap.item_default);
        }
        // Titles are cut to 10 characters and commission text to 8, each with "..." appended when
        // cut. For example, a 12-character name shows its first 10 characters plus "...".
        final String title = splitString(temName, 10);
        String money = splitString(dataBean.getCommissionInfo(), 8);
        tv_cross_city_project_first.setText(title);
        tv_cross_city_name_first.setText(CityName);
        tv_cross_city_money_first.setText(money);

        // A row holds two beans only when initData found a second unused cross item.
        if (bean.getBeans().size() == 2) {
            currentBean = bean.getBeans().get(1);
            // A separate final reference, so the second listener captures this bean and not the
            // first.
            final CrossAndLocalCityBean.DataBean dataBean0 = (CrossAndLocalCityBean.DataBean) currentBean;
            MasterPic = dataBean0.getMasterPic();
            temName = dataBean0.getItemName();
            if (!StringUtils.isEmpty(dataBean0.getItemType())) {
                Integer.parseInt(dataBean0.getItemType());
            }
            if (!StringUtils.isEmpty(dataBean0.getEstatePrice())) {
                EstatePrice = dataBean0.getEstatePrice();
            }
            CityName = dataBean0.getCityName();


            // Made visible here only; a one-bean row never reaches this line.
            ll_cross_city_second.setVisibility(View.VISIBLE);
            ItemListBean.BuildingBookJsonData jsonData0 = null;
            if (dataBean0.getBuildingBookJson() != null) {
                Gson gson = GsonUtil.buildGson();
                String gsonStr = dataBean0.getBuildingBookJson();
                jsonData0 = gson.fromJson(gsonStr, ItemListBean.BuildingBookJsonData.class);
            }
            if (!StringUtils.isEmpty(dataBean0.getBuildingBookJson())) {
                GlideUtils.loadImageViewLoding(context,
                        jsonData0.getHeadPic() + "?x-oss-process=image/resize,w_600/quality,q_50/format,jpg", iv_cross_city_second, R.mipmap.item_default, R.mipmap.item_default);
            } else {
                GlideUtils.loadImageViewLoding(context, "", iv_cross_city_second, R.mipmap.item_default, R.mipmap.item_default);
            }
            final String title2 = splitString(temName, 10);
            String money2 = splitString(dataBean0.getCommissionInfo(), 8);
            tv_cross_city_project_second.setText(title2);
            tv_cross_city_name_second.setText(CityName);
            tv_cross_city_money_second.setText(money2);

            // Sends the same payload as the first card but for the second bean, and records the
            // truncated title as itemName in the tracking event.
            ll_cross_city_second.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, Object> item = new WeakHashMap<String, Object>();
                    item.put("itemName", title2);
                    VKStatsAgent.getInstance().trackEvent(context, "点击跨城市推荐项目", item);

                    Map<String, Object> data = new HashMap<>();
                    Map<String, Object> hashMap = new HashMap<>();
                    LoginBean agent = UserInfoUtil.getAgentInfoBean();
                    hashMap.put("AgentId", agent == null ? "" : agent.getAgentInfo().getId());
                    hashMap.put("AgentType", UserInfoUtil.getUserInfoByKey("USERINFO_AgentType") + "");
                    hashMap.put("CityId", SharePreferenceHelper.getString("SELECT_CITYID", "440300"));
                    hashMap.put("CityName", dataBean0.getCityName());
                    hashMap.put("Id", dataBean0.getId() + "");
                    hashMap.put("FormatType", dataBean0.getItemType() + "");
                    hashMap.put("ItemName", dataBean0.getItemName());
                    data.put("data", hashMap);
                    data.put("origin", "index");

                    Gson gson = GsonUtil.buildGson();
                    String jsonStr = gson.toJson(data);

                    if ("2".equals(dataBean0.getItemType())) {
                        WebViewActivity.LauchActivity(context, HttpStatusURl.getHost() + HttpStatusURl.PRODETAILBY, jsonStr, "项目详情");
                    } else {
                        WebViewActivity.LauchActivity(context, HttpStatusURl.getHost() + HttpStatusURl.ProjectDetail, jsonStr, "项目详情");
                    }
                }
            });

        }
    }

    /**
     * Returns "" for null or empty input, the string unchanged when its length is at most
     * saveCount, and otherwise its first saveCount characters plus "...". For example,
     * "ABCDEFGHIJK" with 10 gives "ABCDEFGHIJ...", and a 10-character string is returned as is.
     */
    public String splitString(String str, int saveCount) {
        String temp = "";
        if (!TextUtils.isEmpty(str)) {
            // Lengths are counted in UTF-16 units, so each Chinese character counts as one.
            if (str.length() > saveCount) {
                temp = str.substring(0, saveCount);
                temp += "...";
            } else {
                temp = str;
            }
        }
        return temp;
    }


    public boolean isRenting() {
        return isRenting;
    }

    public void setRenting(boolean renting) {
        isRenting = renting;
    }
}
