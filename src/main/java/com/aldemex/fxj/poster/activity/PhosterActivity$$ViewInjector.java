/*
 * Binds PhosterActivity's views: inject looks up eight required views by id in source, casts each
 * into its activity field, and hooks the back image and the right text so a tap runs
 * onViewClicked. reset sets the same eight fields to null, so the activity no longer holds them
 * once unbound. inject must run before any of these fields is read.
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

public class PhosterActivity$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final PhosterActivity target, Object source) {
    View view;
    // The description names the field and method in the error ButterKnife raises when the id is
    // missing from the layout, so a bad layout fails at bind time rather than later as a null
    // field.
    view = finder.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onViewClicked'");
    target.backImg = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          // The tracing agent's enter and exit calls bracket the real handler so the click is
          // recorded; both buttons share onViewClicked, which switches on the view id.
          NBSEventTraceEngine.onClickEventEnter(p0,this);target.onViewClicked(p0);NBSEventTraceEngine.onClickEventExit();;
        }
      });
    view = finder.findRequiredView(source, R.id.tilete_tex, "field 'tileteTex'");
    target.tileteTex = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_tex, "field 'rightTex' and method 'onViewClicked'");
    target.rightTex = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          NBSEventTraceEngine.onClickEventEnter(p0,this);target.onViewClicked(p0);NBSEventTraceEngine.onClickEventExit();;
        }
      });
    view = finder.findRequiredView(source, R.id.lin_tex, "field 'linTex'");
    target.linTex = (TextView) view;
    view = finder.findRequiredView(source, R.id.background_img, "field 'backgroundImg'");
    target.backgroundImg = (ImageView) view;
    view = finder.findRequiredView(source, R.id.city_tex, "field 'cityTex'");
    target.cityTex = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_frame, "field 'mainFrame'");
    target.mainFrame = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.public_tilite_lin, "field 'publicTiliteLin'");
    target.publicTiliteLin = (LinearLayout) view;
  }

  public static void reset(PhosterActivity target) {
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
