/*
 * Backs a pager that appears to scroll without end through a list of image URLs. Each page
 * position maps to an image by modulo the URL count and to one of four reused ImageViews by modulo
 * 4. instantiateItem loads the URL into that view through Glide and attaches it, and destroyItem
 * detaches the same slot. A failed load while offline raises a single shared toast.
 */
package com.aldemex.fxj.showimageview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.aldemex.fxj.R;
import com.aldemex.fxj.fxjlibrary.util.glide.GlideUtils;

import java.util.List;

public class ImageViewPagerAdapter extends PagerAdapter {
    private Context context;
    private int numbersImages;
    private List<ImageView> mViews;
    private List<String> mPics;
    private ImageView view;

    public ImageViewPagerAdapter(Context context, List<ImageView> mViews, List<String> mPics) {
        this.mViews = mViews;
        this.mPics = mPics;
        this.numbersImages = mPics.size();
        this.context = context;
    }

    @Override
    public int getCount() {
        // Reporting Integer.MAX_VALUE pages lets the user keep swiping in either direction from a
        // large start position; the real image count only enters through the modulo in
        // instantiateItem.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Must pick the same slot that instantiateItem used for this position, so the view removed
        // is the one that was added for it.
        int tempposition = position % 4;
        Log.i("main", "正在销毁第几页：" + position + ",正在销毁对应mViews的第几个数据源：" + tempposition);
        container.removeView(mViews.get(tempposition));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view list must hold at least four ImageViews, since indexes 0 to 3 are used. For
        // position 9 with 3 URLs the page uses view slot 1 and URL index 0.
        int tempposition = position % 4;//根据position对4取余获取重复位置的index
        int realposition = position % numbersImages;//对应图片地址的index
        // The shared field is overwritten on every page built; the load listener below reads it
        // only for its Context.
        view = mViews.get(tempposition);//获取正在生成页面的对应的view，可能是重复的
        //处理获取到的view
        String url = mPics.get(realposition);

        // Placeholder and error image are both item_default. The loaded image goes into whichever
        // reused view this slot holds, replacing what an earlier page showed there.
        GlideUtils.loadImageViewRoundImgAndAnim(context, url, view, R.mipmap.item_default,
                R.mipmap.item_default,
                8, R.anim.alpha_in_from_bottom, new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        // A failed load without an active network shows a toast; returning false
                        // leaves Glide to set the error image itself.
                        if (!isNetworkConnected(view.getContext())) {
                            SingleToast.getSingleToast(view.getContext(), "图片加载失败，检查是否有网络" + isNetworkConnected(view.getContext()));
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                        // Returning false leaves Glide to put the loaded drawable into the target
                        // itself.
                        return false;
                    }
                });
        Log.i("main", "正在生成第几页：" + position + ",正在调用mViews的第几个数据源：" + tempposition);
        container.addView(mViews.get(tempposition));
        // The view itself is the page key, which is why isViewFromObject compares by identity.
        return mViews.get(tempposition);
    }

    /**
     * 检测网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context or no active network both count as not connected; otherwise the active
        // network's availability decides.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }


    @Override
    public int getItemPosition(Object object) {
        // Defers to the base adapter, which reports every page as unchanged, so a data change does
        // not rebuild pages already attached.
        return super.getItemPosition(object);
    }


}
