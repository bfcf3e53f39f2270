/*
 * Models a city's district breakdown, with Gson keys mapped through SerializedName: the body holds
 * a city id and a list of districts, each with an id, an item count and a name. Each district can
 * also turn itself into a JSON request string through getPamater. That string combines the
 * district's own id with the agent type and company id from UserInfoUtil and the city id saved in
 * shared preferences under SELECT_CITYID.
 */
package com.aldemex.fxj.bean;

import com.google.gson.annotations.SerializedName;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.aldemex.fxj.fxjlibrary.model.StateBase;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.util.UserInfoUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CityDiscribtionInfoBean extends StateBase {
    @SerializedName("body")
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {
        @SerializedName("CityId")
        private int cityId;
        @SerializedName("DistrictInfoList")
        private List<DistrictInfoBean> districtInfoBean;

        public int getCityId() {
            return cityId;
        }

        public void setCityId(int cityId) {
            this.cityId = cityId;
        }

        public List<DistrictInfoBean> getDistrictInfoBean() {
            return districtInfoBean;
        }

        public void setDistrictInfoBean(List<DistrictInfoBean> districtInfoBean) {
            this.districtInfoBean = districtInfoBean;
        }
    }

    @NBSInstrumented
    public static class DistrictInfoBean {
        @SerializedName("Id")
        private int id;
        @SerializedName("ItemCounts")
        private int itemCounts;
        @SerializedName("Name")
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getItemCounts() {
            return itemCounts;
        }

        public void setItemCounts(int itemCounts) {
            this.itemCounts = itemCounts;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Builds a JSON object string with Type fixed to the text 2 and Value set to this
         * district's id as text, so id 15 gives "15". AgentType, CityId and CompanyId are read
         * fresh on every call. A null from getAgentInfoBean() or getAgentInfo() throws
         * NullPointerException. A JSONException is only printed, and whatever keys were put before
         * it are still returned.
         */
        public String getPamater(){
            JSONObject json = new JSONObject();
            try {
                json.put("Type","2");
                json.put("Value",id+"");
                json.put("AgentType", UserInfoUtil.getAgentInfoBean().getAgentInfo().getAgentType());
                json.put("CityId", SharePreferenceHelper.getString("SELECT_CITYID"));
                json.put("CompanyId", UserInfoUtil.getAgentInfoBean().getAgentInfo().getCompanyId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return NBSJSONObjectInstrumentation.toString(json);
        }
    }
}
