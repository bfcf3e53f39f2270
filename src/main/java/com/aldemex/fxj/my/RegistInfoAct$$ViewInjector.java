/*
 * Binds RegistInfoAct's titleRL and select_citi fields to their layout views through ButterKnife's
 * finder; reset sets both fields back to null.
 */
package com.aldemex.fxj.my;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.aldemex.fxj.R;

public class RegistInfoAct$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.aldemex.fxj.my.RegistInfoAct target, Object source) {
    View view;
    // findRequiredView reports the quoted field name when the id is not found in source.
    view = finder.findRequiredView(source, R.id.titleRL, "field 'titleRL'");
    target.titleRL = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.select_citi, "field 'select_citi'");
    target.select_citi = (LinearLayout) view;
  }

  public static void reset(com.aldemex.fxj.my.RegistInfoAct target) {
    target.titleRL = null;
    target.select_citi = null;
  }
}
