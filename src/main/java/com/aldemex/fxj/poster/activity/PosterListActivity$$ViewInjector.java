/*
 * Binds PosterListActivity's four view fields by id from the given source and sends clicks on the
 * back image to onViewClicked. reset nulls the same four fields.
 */
package com.aldemex.fxj.poster.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.aldemex.fxj.R;

public class PosterListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PosterListActivity target, Object source) {
    View view;
    // The description string names the field and method. ButterKnife reports it if the id is
    // missing. The casts below assume each id's view really has that type.
    view = finder.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onViewClicked'");
    target.backImg = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clicked
        ) {
          // Enter and exit bracket the handler call so the click is traced. If onViewClicked
          // throws, exit is not reached.
          NBSEventTraceEngine.onClickEventEnter(clicked, this);
          target.onViewClicked(clicked);
          NBSEventTraceEngine.onClickEventExit();
        }
      });
    view = finder.findRequiredView(source, R.id.tilete_tex, "field 'tileteTex'");
    target.tileteTex = (TextView) view;
    view = finder.findRequiredView(source, R.id.lin_tex, "field 'linTex'");
    target.linTex = (TextView) view;
    view = finder.findRequiredView(source, R.id.poster_list_rec, "field 'posterListRec'");
    target.posterListRec = (RecyclerView) view;
  }

  /**
   * Only the activity's references are cleared; the click listener stays on the back view.
   */
  public static void reset(PosterListActivity target) {
    target.backImg = null;
    target.tileteTex = null;
    target.linTex = null;
    target.posterListRec = null;
  }
}
