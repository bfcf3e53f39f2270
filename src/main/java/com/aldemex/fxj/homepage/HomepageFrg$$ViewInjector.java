/*
 * Binds HomepageFrg's two tab TextViews, rental_tex and new_house_tex, through Butter Knife's
 * finder, and reset nulls both fields so the fragment no longer holds those views.
 */
package com.aldemex.fxj.homepage;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aldemex.fxj.R;

// Generated code from Butter Knife. Do not modify!
public class HomepageFrg$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HomepageFrg target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rental_tex, "field 'rentalTex'");
    target.rentalTex = (TextView) view;
    view = finder.findRequiredView(source, R.id.new_house_tex, "field 'newHouseTex'");
    target.newHouseTex = (TextView) view;
  }

  public static void reset(HomepageFrg target) {
    target.rentalTex = null;
    target.newHouseTex = null;
  }
}
