/*
 * Binds the poster activity's eight views to its fields and wires two click handlers. inject looks
 * up each view by id in source through the finder, casts it to the field's type and stores it in
 * target. back_img and right_tex also get listeners that forward the click to target.onViewClicked
 * between trace enter and exit calls. reset clears the same eight fields, so it belongs after
 * inject, once the views are no longer needed.
 */
package com.aldemex.fxj.poster.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.aldemex.fxj.R;

public class NewPhosterActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewPhosterActivity target, Object source) {
    View view;
    // findRequiredView fails with an error naming this field and method when the id is absent, so
    // a layout without this view stops injection here.
    view = finder.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onViewClicked'");
    target.backImg = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          // Exit runs only when onViewClicked returns normally; an exception thrown there skips
          // it.
          NBSEventTraceEngine.onClickEventEnter(p0, this);
          target.onViewClicked(p0);
          NBSEventTraceEngine.onClickEventExit();
        }
      });
    target.tileteTex = (TextView) finder.findRequiredView(source, R.id.tilete_tex, "field 'tileteTex'");
    view = finder.findRequiredView(source, R.id.right_tex, "field 'rightTex' and method 'onViewClicked'");
    target.rightTex = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View p0) {
          NBSEventTraceEngine.onClickEventEnter(p0, this);
          target.onViewClicked(p0);
          NBSEventTraceEngine.onClickEventExit();
        }
      });
    target.linTex = (TextView) finder.findRequiredView(source, R.id.lin_tex, "field 'linTex'");
    view = finder.findRequiredView(source, R.id.background_img, "field 'backgroundImg'");
    target.backgroundImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.city_tex, "field 'cityTex'");
    target.cityTex = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_frame, "field 'mainFrame'");
    target.mainFrame = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.public_tilite_lin, "field 'publicTiliteLin'");
    target.publicTiliteLin = (LinearLayout) view;
  }

  /**
   * Sets every field that inject filled back to null; the click listeners stay attached to the
   * views themselves.
   */
  public static void reset(NewPhosterActivity target) {
    target.backImg = null;
    target.tileteTex = null;
    target.rightTex = null;
    target.linTex = null;
    target.backgroundImg = null;
    target.cityTex = null;
    target.mainFrame = null;
    target.publicTiliteLin = null;
  }
}
