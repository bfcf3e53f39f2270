/*
 * Binds a GeneratingPosterActivity's views to its fields by resource id and routes clicks on the
 * back image and the two section headers to the activity's onViewClicked. reset clears the same
 * six fields. inject must run once the activity's views can be found from source. Each click runs
 * the handler between NBSEventTraceEngine enter and exit calls.
 */
package com.aldemex.fxj.poster.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.aldemex.fxj.R;

public class GeneratingPosterActivity$$ViewInjector {
  /**
   * source is what the finder searches for the ids. Each description string names the field and
   * method tied to that id, so a missing view can be reported.
   */
  public static void inject(ButterKnife.Finder finder, final GeneratingPosterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onViewClicked'");
    target.backImg = (ImageView) view;
    // Each anonymous listener captures the final target and forwards to the same onViewClicked,
    // which tells the three views apart by id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          NBSEventTraceEngine.onClickEventEnter(p0, this);
          target.onViewClicked(p0);
       // Exit is called only after the handler returns normally. If onViewClicked throws, the exit
       // call is skipped.
       NBSEventTraceEngine.onClickEventExit();
        }
      });
    view = finder.findRequiredView(source, R.id.building_posters_tex, "field 'buildingPostersTex' and method 'onViewClicked'");
    target.buildingPostersTex = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          NBSEventTraceEngine.onClickEventEnter(p0, this);
          target.onViewClicked(p0);
       NBSEventTraceEngine.onClickEventExit();
        }
      });
    // The grids get no click listener here; item clicks reach the activity through the adapters it
    // sets up.
    target.buildingPostersRec = (RecyclerView) finder.findRequiredView(source, R.id.building_posters_rec, "field 'buildingPostersRec'");
    view = finder.findRequiredView(source, R.id.wechat_greeting_tex, "field 'wechatGreetingTex' and method 'onViewClicked'");
    target.wechatGreetingTex = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          NBSEventTraceEngine.onClickEventEnter(p0, this);
          target.onViewClicked(p0);
       NBSEventTraceEngine.onClickEventExit();
        }
      });
    target.wechatGreetingRec = (RecyclerView) finder.findRequiredView(source, R.id.wechat_greeting_rec, "field 'wechatGreetingRec'");
    view = finder.findRequiredView(source, R.id.tilete_tex, "field 'tileteTex'");
    target.tileteTex = (TextView) view;
  }

  /**
   * Only the fields are nulled. Listeners already attached to the views are left in place.
   */
  public static void reset(GeneratingPosterActivity target) {
    target.backImg = null;
    target.buildingPostersTex = null;
    target.buildingPostersRec = null;
    target.wechatGreetingTex = null;
    target.wechatGreetingRec = null;
    target.tileteTex = null;
  }
}
