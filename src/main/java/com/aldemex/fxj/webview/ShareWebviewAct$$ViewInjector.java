/*
 * Binds the views of ShareWebviewAct by id from a source object. Each view is cast to the type of
 * its field. Three of them get click listeners that forward to target.onViewClicked, and reset
 * clears the same seven fields.
 */
package com.aldemex.fxj.webview;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import com.flyco.roundview.RoundLinearLayout;
import com.flyco.roundview.RoundTextView;
import com.aldemex.fxj.R;

// Injector for com.aldemex.fxj.webview.ShareWebviewAct
public class ShareWebviewAct$$ViewInjector {
  /**
   * Each findRequiredView call gets a description naming the field, and for clickable views also
   * the method, that the view serves. The casts assume the layout's view types match the declared
   * field types.
   */
  public static void inject(ButterKnife.Finder finder, final com.aldemex.fxj.webview.ShareWebviewAct target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.linear_layout, "field 'linearLayout'");
    target.linearLayout = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
    target.scrollView = (ScrollView) view;
    view = finder.findRequiredView(source, R.id.shareFL, "field 'shareFL'");
    target.shareFL = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.project_tex, "field 'projectTex' and method 'onViewClicked'");
    target.projectTex = (RoundTextView) view;
    // The listener passes the clicked view itself, so onViewClicked can tell the three buttons
    // apart by switching on its id.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.sharing_friends, "field 'sharingFriends' and method 'onViewClicked'");
    target.sharingFriends = (RoundLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.sharing_poster, "field 'sharingPoster' and method 'onViewClicked'");
    target.sharingPoster = (RoundLinearLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View view) {
          target.onViewClicked(view);
        }
      });
    view = finder.findRequiredView(source, R.id.advertisement_fram, "field 'advertisementFram'");
    target.advertisementFram = (FrameLayout) view;
  }

  /**
   * Only the seven injected fields are nulled. The click listeners set in inject stay on the
   * views.
   */
  public static void reset(com.aldemex.fxj.webview.ShareWebviewAct target) {
    target.linearLayout = null;
    target.scrollView = null;
    target.shareFL = null;
    target.projectTex = null;
    target.sharingFriends = null;
    target.sharingPoster = null;
    target.advertisementFram = null;
  }
}
