/*
 * Shows a list of city districts as tappable text rows. A tap opens the search page in the app's
 * web view, with a JSON filter built for that district. The adapter keeps the context and the list
 * it was given. The context must be an Activity, because the click handler casts it to one. Each
 * bind sets a new click listener that captures the row's position.
 */
package com.aldemex.fxj.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.aldemex.fxj.R;
import com.aldemex.fxj.bean.CityDistrictInfoBean;
import com.aldemex.fxj.bean.LoginBean;
import com.aldemex.fxj.constant.HttpStatusURl;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;
import com.aldemex.fxj.fxjlibrary.util.SharePreferenceHelper;
import com.aldemex.fxj.util.UserInfoUtil;
import com.aldemex.fxj.webview.WebViewActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyleGrideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Held as passed in, with no copy made, so the caller's changes show up once the adapter is
     * notified.
     */
    private List<CityDistrictInfoBean.CityAreaDistrictInfo> datas;
    private Context context;

    public RecyleGrideAdapter(Context context, List<CityDistrictInfoBean.CityAreaDistrictInfo> datas) {
        this.context = context;
        this.datas = datas;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attach set to false gives the row the parent's layout
        // params, and RecyclerView attaches the row itself.
        return new AddressHolder(inflater.inflate(R.layout.item_address_search,
                parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast always holds because onCreateViewHolder only ever builds an AddressHolder.
        AddressHolder addressHolder = (AddressHolder) holder;
        addressHolder.tv_address.setText(datas.get(position).getName());
        addressHolder.tv_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The filter sent to the search page holds a fixed type of "2", the district's
                // code as text (1201 becomes "1201"), the agent fields and the saved city.
                Map<String, String> jsonObject = new HashMap<>();
                jsonObject.put("type", "2");
                jsonObject.put("value", datas.get(position).getCityCode() + "");
                // A visitor who has not logged in sends an empty agent type and company.
                LoginBean agent = UserInfoUtil.getAgentInfoBean();
                jsonObject.put("agentType", agent == null ? "" : agent.getAgentInfo().getAgentType());
                // The selected city comes from shared preferences, which is separate from the
                // district code sent as value.
                jsonObject.put("cityCode", SharePreferenceHelper.getString("SELECT_CITYID"));
                jsonObject.put("companyId", agent == null ? "" : agent.getAgentInfo().getCompanyId());
                Gson gson = GsonUtil.buildGson();
                // The map is serialized to a JSON string through the tracing wrapper and passed to
                // the web view with the host plus the search path.
                WebViewActivity.LauchActivity(((Activity)context), HttpStatusURl.getHost() + HttpStatusURl.SearchList, NBSGsonInstrumentation.toJson(gson, jsonObject), "搜索");
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return datas == null ? 0 : datas.size();
    }

    public class AddressHolder extends RecyclerView.ViewHolder {
        public TextView tv_address;

        public AddressHolder(View itemView) {
            super(itemView);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
        }
    }
}
