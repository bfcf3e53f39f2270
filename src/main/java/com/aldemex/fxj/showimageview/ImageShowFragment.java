package com.aldemex.fxj.showimageview;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldemex.fxj.R;
import com.aldemex.fxj.base.BaseFrg;

import java.util.ArrayList;
import java.util.List;

/**
 * One image group of ShowImageActivity: an endless pager over imagePaths (ImageViewPagerAdapter,
 * which recycles 4 ImageViews) with the counter "n/number" kept by ImagePageChangeListener.
 */
public class ImageShowFragment extends BaseFrg {

    /**
     * The argument key written by newInstance and read in initView.
     */
    private static final String KEY_IMAGES = "images";

    List<String> imagePaths = new ArrayList<>();
    TextView numberTextView;
    int number;

    static ImageShowFragment newInstance(ArrayList<String> images) {
        ImageShowFragment fragment = new ImageShowFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(KEY_IMAGES, images);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int contentView() {
        return R.layout.frg_image_show;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ArrayList<String> images = getArguments() == null ? null : getArguments().getStringArrayList(KEY_IMAGES);
        // Missing arguments or a null list become an empty list, so number is always a valid
        // count.
        imagePaths = images == null ? new ArrayList<String>() : images;
        number = imagePaths.size();
        numberTextView = (TextView) findViewById(R.id.image_show_number);
        // With no images the pager gets no adapter. Returning here also keeps number out of the
        // division below.
        if (number == 0) {
            return;
        }
        List<ImageView> views = new ArrayList<>();
        // Four views is the fixed pool that ImageViewPagerAdapter recycles.
        for (int i = 0; i < 4; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            views.add(imageView);
        }
        ViewPager imagePager = (ViewPager) findViewById(R.id.image_show_pager);
        imagePager.setAdapter(new ImageViewPagerAdapter(getActivity(), views, imagePaths));
        imagePager.addOnPageChangeListener(new ImagePageChangeListener(this));
        numberTextView.setText("1/" + number);
        // Start far from 0 on a multiple of the image count, so the first image shows and the
        // user can swipe both ways.
        imagePager.setCurrentItem(Integer.MAX_VALUE / 2 / number * number, false);
    }
}
