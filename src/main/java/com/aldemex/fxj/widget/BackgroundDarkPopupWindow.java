package com.aldemex.fxj.widget;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * PopupWindow that darkens the screen while it shows: a view in the dark colour is laid over the
 * window of the anchor (its root view) when the popup is shown and taken away when it is
 * dismissed. By default the whole window is darkened; after darkBelow(view) only the part below
 * that view, so the view itself (e.g. a filter bar) stays bright.
 */
public class BackgroundDarkPopupWindow extends PopupWindow {

    private int mDarkColor = 0x80000000;
    private int mDarkStyle;
    private View mDarkBelowView;
    private View mDarkView;

    public BackgroundDarkPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    /**
     * An animation style (android:windowEnterAnimation / windowExitAnimation) for the dark view
     * coming and going; 0 = none.
     */
    public void setDarkStyle(int style) {
        mDarkStyle = style;
    }

    public void setDarkColor(int color) {
        mDarkColor = color;
    }

    /**
     * Darken the whole window again (forgets darkBelow).
     */
    public void resetDarkPosition() {
        mDarkBelowView = null;
    }

    /**
     * Darken only below the bottom edge of this view (measured when the popup is shown).
     */
    public void darkBelow(View view) {
        mDarkBelowView = view;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // Only this show method lays the dark view; showAtLocation and the other show methods show
        // the popup without darkening.
        showDark(anchor);
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void dismiss() {
        // PopupWindow also goes through dismiss() when an outside touch or the back key closes it,
        // so the dark view is taken away in every case.
        hideDark();
        super.dismiss();
    }

    private void showDark(View anchor) {
        // A second show while the dark view is still up adds no second one; a root that is not a
        // ViewGroup gets no darkening at all.
        if (mDarkView != null || !(anchor.getRootView() instanceof ViewGroup)) {
            return;
        }
        ViewGroup root = (ViewGroup) anchor.getRootView();
        int top = 0;
        if (mDarkBelowView != null) {
            int[] location = new int[2];
            mDarkBelowView.getLocationInWindow(location);
            // Window coordinates of the view's bottom edge, e.g. top 200 and height 96 give a
            // margin of 296. It is measured at each show, so a view that moved since darkBelow()
            // is followed.
            top = location[1] + mDarkBelowView.getHeight();
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = top;
        mDarkView = new View(anchor.getContext());
        mDarkView.setBackgroundColor(mDarkColor);
        root.addView(mDarkView, params);
        Animation enter = loadDarkAnimation(android.R.attr.windowEnterAnimation);
        if (enter != null) {
            mDarkView.startAnimation(enter);
        }
    }

    private void hideDark() {
        final View darkView = mDarkView;
        // Cleared before the exit animation starts, so a show during the fade builds a new dark
        // view while the old one goes.
        mDarkView = null;
        if (darkView == null || !(darkView.getParent() instanceof ViewGroup)) {
            return;
        }
        final ViewGroup parent = (ViewGroup) darkView.getParent();
        Animation exit = loadDarkAnimation(android.R.attr.windowExitAnimation);
        if (exit == null) {
            parent.removeView(darkView);
            return;
        }
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The end is reported while the parent is drawing the view, so the removal is
                // posted to run after that draw.
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        parent.removeView(darkView);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        darkView.startAnimation(exit);
    }

    private Animation loadDarkAnimation(int attr) {
        // With no style or no content view, the dark view appears and disappears without
        // animation.
        if (mDarkStyle == 0 || getContentView() == null) {
            return null;
        }
        TypedArray a = getContentView().getContext().obtainStyledAttributes(mDarkStyle, new int[]{attr});
        int animRes = a.getResourceId(0, 0);
        a.recycle();
        return animRes == 0 ? null : AnimationUtils.loadAnimation(getContentView().getContext(), animRes);
    }
}
