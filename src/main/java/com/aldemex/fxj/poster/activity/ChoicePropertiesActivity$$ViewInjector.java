/*
 * Binds the eight annotated view fields of ChoicePropertiesActivity from a ButterKnife source and
 * routes clicks on back_img and city_tex to its onViewClicked; reset clears the same fields.
 * inject finds each id with findRequiredView, casts the view to the field's type and assigns it.
 * The layout must therefore hold every id, each with a matching view class.
 */
package com.aldemex.fxj.poster.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.aldemex.fxj.R;

public class ChoicePropertiesActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ChoicePropertiesActivity target, Object source) {
    View view;
    // The description string names the field and method for the error that findRequiredView
    // reports when the id is absent.
    view = finder.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onViewClicked'");
    target.backImg = (ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          // The enter and exit trace calls wrap the forward, so the click is recorded around the
          // activity's onViewClicked.
          NBSEventTraceEngine.onClickEventEnter(clickedView, this);
          target.onViewClicked(clickedView);
          NBSEventTraceEngine.onClickEventExit();
        }
      });
    view = finder.findRequiredView(source, R.id.city_tex, "field 'cityTex' and method 'onViewClicked'");
    target.cityTex = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View clickedView
        ) {
          NBSEventTraceEngine.onClickEventEnter(clickedView, this);
          target.onViewClicked(clickedView);
          NBSEventTraceEngine.onClickEventExit();
        }
      });
    // The remaining six views are bound without click listeners.
    view = finder.findRequiredView(source, R.id.tilete_tex, "field 'tileteTex'");
    target.tileteTex = (TextView) view;
    view = finder.findRequiredView(source, R.id.right_tex, "field 'rightTex'");
    target.rightTex = (TextView) view;
    view = finder.findRequiredView(source, R.id.lin_tex, "field 'linTex'");
    target.linTex = (TextView) view;
    view = finder.findRequiredView(source, R.id.search_edi, "field 'searchEdi'");
    target.searchEdi = (EditText) view;
    view = finder.findRequiredView(source, R.id.properties_rec, "field 'propertiesRec'");
    target.propertiesRec = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.iten_num_tex, "field 'itenNumTex'");
    target.itenNumTex = (TextView) view;
  }

  /**
   * Sets all eight injected fields to null, so the activity keeps no view references after a
   * reset.
   */
  public static void reset(ChoicePropertiesActivity target) {
    target.backImg = null;
    target.cityTex = null;
    target.tileteTex = null;
    target.rightTex = null;
    target.linTex = null;
    target.searchEdi = null;
    target.propertiesRec = null;
    target.itenNumTex = null;
  }
}
