/*
 * Binds LoginAct's mainLin to the view with id main_lin found in source, failing with the given
 * description if it is missing; reset clears the field again.
 */
package com.aldemex.fxj.my;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.aldemex.fxj.R;

public class LoginAct$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.aldemex.fxj.my.LoginAct target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_lin, "field 'mainLin'");
    target.mainLin = (LinearLayout) view;
  }

  public static void reset(com.aldemex.fxj.my.LoginAct target) {
    target.mainLin = null;
  }
}
