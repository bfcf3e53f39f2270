/*
 * Keeps the page counter of an ImageShowFragment in step with its pager. Only page selection is
 * handled: the pager position is folded onto the fragment's image list and written to its number
 * text view as "current/total".
 */
package com.aldemex.fxj.showimageview;

import android.support.v4.view.ViewPager;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
    final ImageShowFragment fragment;

    ImagePageChangeListener(ImageShowFragment fragment) {
        this.fragment = fragment;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        Log.e("position", position + "");
        // Pager positions can run far past the image count, so the modulo maps them back onto the
        // list. With 5 paths, position 12 gives index 2 and the text "3/" followed by
        // fragment.number; the total shown comes from that field, not from the list size.
        position = position % fragment.imagePaths.size();
        fragment.numberTextView.setText((position + 1) + "/" + fragment.number);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    public void onPageScrollStateChanged(int state) {

    }
}
