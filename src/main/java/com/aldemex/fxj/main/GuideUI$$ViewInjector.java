/*
 * Binds the tv_image view from the source into target.tvImage through ButterKnife's required-view
 * lookup, and reset sets that field back to null.
 */
package com.aldemex.fxj.main;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.aldemex.fxj.R;

public class GuideUI$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final GuideUI target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_image, "field 'tvImage'");
    target.tvImage = (ImageView) view;
  }

  public static void reset(GuideUI target) {
    target.tvImage = null;
  }
}
