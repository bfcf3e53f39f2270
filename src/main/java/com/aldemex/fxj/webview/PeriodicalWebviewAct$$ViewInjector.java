/*
 * Binds this activity's layout views to its fields and wires its click handlers. inject looks up
 * each required view in the given source by id and casts it into the matching field. For three of
 * the views it also sets a listener that forwards the click to onViewClicked, wrapped in
 * click-trace enter and exit calls. reset nulls the same seven fields so the activity stops
 * holding the views.
 */
package com.aldemex.fxj.webview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.aldemex.fxj.R;

public class PeriodicalWebviewAct$$ViewInjector {
  /**
   * findRequiredView throws when the id is absent, naming the field from its description string,
   * so this must run after the layout is set. A view whose type differs from the field type fails
   * at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final PeriodicalWebviewAct target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linear_layout, "field 'linearLayout'");
    target.linearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.shareFL, "field 'shareFL'");
    target.shareFL = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.project_tex, "field 'projectTex' and method 'onViewClicked'");
    target.projectTex = (RoundTextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        // The click is reported to the trace engine before the shared handler runs and closed
        // after it; a handler that throws skips the exit call.
        @Override public void onClick(View v) {
          NBSEventTraceEngine.onClickEventEnter(v, this);
          target.onViewClicked(v);
          NBSEventTraceEngine.onClickEventExit();
        }
      });
    view = finder.findRequiredView(source, R.id.sharing_friends, "field 'sharingFriends' and method 'onViewClicked'");
    target.sharingFriends = (RoundLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          NBSEventTraceEngine.onClickEventEnter(v, this);
          target.onViewClicked(v);
          NBSEventTraceEngine.onClickEventExit();
        }
      });
    view = finder.findRequiredView(source, R.id.sharing_poster, "field 'sharingPoster' and method 'onViewClicked'");
    target.sharingPoster = (RoundLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View v) {
          NBSEventTraceEngine.onClickEventEnter(v, this);
          target.onViewClicked(v);
          NBSEventTraceEngine.onClickEventExit();
        }
      });
    view = finder.findRequiredView(source, R.id.advertisement_fram, "field 'advertisementFram'");
    target.advertisementFram = (FrameLayout) view;
  }

  /**
   * Run only after inject. It drops the activity's references but leaves the click listeners on
   * the views.
   */
  public static void reset(PeriodicalWebviewAct target) {
    target.linearLayout = null;
    target.scrollView = null;
    target.shareFL = null;
    target.projectTex = null;
    target.sharingFriends = null;
    target.sharingPoster = null;
    target.advertisementFram = null;
  }
}
