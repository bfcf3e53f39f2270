/*
 * Full-screen image viewer. initView parses the "images" extra, leaves with a toast when no URL
 * remains, and otherwise builds one SelectTextView tab per group title. It also sets up a
 * FragmentPagerAdapter that creates one ImageShowFragment per group. mTitles and mGroups are
 * parallel lists: index i is tab i, its tag and pager page i.
 */
package com.aldemex.fxj.showimageview;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.aldemex.fxj.R;
import com.aldemex.fxj.base.BaseFragAct;
import com.aldemex.fxj.fxjlibrary.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图: the "images" extra is a JSON array of image URLs. A row of SelectTextView tabs sits
 * above viewPager, which holds one ImageShowFragment per image group (the URLs of the extra form
 * one group, "图片"); a tap on a tab (TabClickListener) shows that group, the close button
 * (CloseClickListener) finishes.
 */
public class ShowImageActivity extends BaseFragAct {

    /**
     * The tabs in group order, kept beyond initView for the listeners that receive this activity.
     */
    List<SelectTextView> selectTextViews = new ArrayList<>();
    ViewPager viewPager;

    /**
     * Parallel to mGroups: entry i names the group shown on tab i and pager page i.
     */
    private final List<String> mTitles = new ArrayList<>();
    private final List<ArrayList<String>> mGroups = new ArrayList<>();

    @Override
    protected int contentView() {
        return R.layout.act_show_image;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ArrayList<String> images = parseImages(getIntent().getStringExtra("images"));
        // A missing extra, a text that is not a JSON array, and an array of only empty strings all
        // end here, so the pager never gets an empty group.
        if (images.isEmpty()) {
            ToastUtils.showShort("暂无图片");
            finish();
            return;
        }
        mTitles.add("图片");
        mGroups.add(images);

        findViewById(R.id.show_image_close).setOnClickListener(new CloseClickListener(this));

        LinearLayout tabs = (LinearLayout) findViewById(R.id.show_image_tabs);
        // 12 dp converted to pixels for this screen's density; a density of 3.0 gives 36 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        TabClickListener tabClickListener = new TabClickListener(this);
        for (int i = 0; i < mTitles.size(); i++) {
            SelectTextView tab = new SelectTextView(this);
            tab.setText(mTitles.get(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            // The tag carries the group index, the same number as that group's pager position.
            tab.setTag(i);
            // Only the first tab starts selected and white, matching the pager's initial page 0.
            tab.setSelectFlag(i == 0);
            tab.setTextColor(i == 0 ? Color.WHITE : Color.GRAY);
            tab.setOnClickListener(tabClickListener);
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
            selectTextViews.add(tab);
        }

        viewPager = (ViewPager) findViewById(R.id.show_image_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter calls this only when it has no fragment for the position
                // yet, so a group's list is handed over once per fragment created.
                return ImageShowFragment.newInstance(mGroups.get(position));
            }

            @Override
            public int getCount() {
                return mGroups.size();
            }
        });
    }

    /**
     * The non-empty strings of the JSON array, in order; empty when the text is no array.
     */
    private static ArrayList<String> parseImages(String json) {
        ArrayList<String> images = new ArrayList<>();
        if (json == null) {
            return images;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // optString returns text for any entry, so numbers become strings; the length
                // check then drops empty ones.
                String url = array.optString(i);
                if (url != null && url.length() > 0) {
                    images.add(url);
                }
            }
        } catch (JSONException e) {
            // A malformed text throws while the JSONArray is being built, before any entry is
            // read, so the list comes back empty.
            e.printStackTrace();
        }
        return images;
    }
}
