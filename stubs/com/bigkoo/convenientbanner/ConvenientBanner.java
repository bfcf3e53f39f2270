// Stand-in for ConvenientBanner 2.0.x (com.bigkoo.convenientbanner.ConvenientBanner): a ViewPager of
// pages, one per item, each made by a Holder from the creator given to setPages; a row of indicator
// images at the bottom (the selected page's image, the others' image); startTurning moves to the
// next page every given number of ms (after the last page comes the first) until stopTurning.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private final ViewPager viewPager;
    private final LinearLayout indicatorRow;
    private List<T> mDatas = new ArrayList<>();
    private int[] page_indicatorId;
    private long autoTurningTime;
    private boolean turning;

    private final Runnable adSwitchTask = new Runnable() {
        @Override
        public void run() {
            int count = mDatas.size();
            if (turning && count > 0) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                postDelayed(this, autoTurningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorRow = new LinearLayout(context);
        indicatorRow.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(ALIGN_PARENT_BOTTOM);
        int margin = (int) (10 * context.getResources().getDisplayMetrics().density);
        indicatorParams.setMargins(margin, margin, margin, margin);
        addView(indicatorRow, indicatorParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showSelectedIndicator(position);
            }
        });
    }

    public ConvenientBanner<T> setPages(final CBViewHolderCreator holderCreator, List<T> datas) {
        mDatas = new ArrayList<>(datas);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mDatas.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            @SuppressWarnings("unchecked")
            public Object instantiateItem(ViewGroup container, int position) {
                Holder<T> holder = (Holder<T>) holderCreator.createHolder();
                View view = holder.createView(container.getContext());
                holder.UpdateUI(container.getContext(), position, mDatas.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        buildIndicators();
        return this;
    }

    /** [0]: image of the other pages, [1]: image of the page shown. */
    public ConvenientBanner<T> setPageIndicator(int[] page_indicatorId) {
        this.page_indicatorId = page_indicatorId;
        buildIndicators();
        return this;
    }

    /** CENTER_HORIZONTAL, the only alignment: the indicator row is centred along the bottom. */
    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicatorRow.getLayoutParams();
        params.addRule(CENTER_HORIZONTAL);
        indicatorRow.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner<T> startTurning(long autoTurningTime) {
        removeCallbacks(adSwitchTask);
        this.autoTurningTime = autoTurningTime;
        turning = true;
        postDelayed(adSwitchTask, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(adSwitchTask);
    }

    private void buildIndicators() {
        indicatorRow.removeAllViews();
        if (page_indicatorId == null) {
            return;
        }
        for (int i = 0; i < mDatas.size(); i++) {
            ImageView point = new ImageView(getContext());
            point.setPadding(5, 0, 5, 0);
            indicatorRow.addView(point);
        }
        showSelectedIndicator(viewPager.getCurrentItem());
    }

    private void showSelectedIndicator(int position) {
        if (page_indicatorId == null) {
            return;
        }
        for (int i = 0; i < indicatorRow.getChildCount(); i++) {
            ((ImageView) indicatorRow.getChildAt(i)).setImageResource(page_indicatorId[i == position ? 1 : 0]);
        }
    }
}
