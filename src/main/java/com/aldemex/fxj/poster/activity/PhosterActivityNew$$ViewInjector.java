/*
 * Binds the views of PhosterActivityNew's layout to its fields and wires its click handling.
 * inject looks up each id through the ButterKnife finder on the given source, casts the view to
 * the field's declared type and stores it on the target. Four of the views also get a listener
 * that forwards to the target's single onViewClicked, which then switches on the view id. reset
 * clears the same twelve fields, so inject must run before the activity touches any of them, and
 * after reset they are null again.
 */
package com.aldemex.fxj.poster.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.flyco.roundview.RoundLinearLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.aldemex.fxj.R;

public class PhosterActivityNew$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final PhosterActivityNew target, Object source) {
        View view;
        // The description string names the field and method, so the finder's error for a missing
        // required id says what needed it. The cast below throws ClassCastException if the layout
        // declares a different widget type under this id.
        view = finder.findRequiredView(source, R.id.go_back_img, "field 'goBackImg' and method 'onViewClicked'");
        target.goBackImg = (ImageView) view;
        view.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(
              View v
            ) {
              // Enter and exit bracket the handler so NBSEventTraceEngine can trace the click.
              // Exit has to come after onViewClicked returns, and an exception thrown by the
              // handler skips it.
              NBSEventTraceEngine.onClickEventEnter(v, this);
              target.onViewClicked(v);
              NBSEventTraceEngine.onClickEventExit();
            }
          });
        // Fields with no click method are assigned straight from the lookup instead of going
        // through the shared view variable.
        target.teleieTex = (TextView) finder.findRequiredView(source, R.id.teleie_tex, "field 'teleieTex'");
        view = finder.findRequiredView(source, R.id.ba_img, "field 'baImg'");
        target.baImg = (ImageView) view;
        view = finder.findRequiredView(source, R.id.img_my_photo0, "field 'imgMyPhoto'");
        target.imgMyPhoto = (ImageView) view;
        view = finder.findRequiredView(source, R.id.img_my_photo_tex, "field 'imgMyPhotoTex'");
        target.imgMyPhotoTex = (TextView) view;
        view = finder.findRequiredView(source, R.id.qrcode_img, "field 'qrcodeImg'");
        target.qrcodeImg = (ImageView) view;
        view = finder.findRequiredView(source, R.id.sharing_friends_tex, "field 'sharingFriendsTex'");
        target.sharingFriendsTex = (TextView) view;
        view = finder.findRequiredView(source, R.id.sharing_friends, "field 'sharingFriends' and method 'onViewClicked'");
        target.sharingFriends = (RoundLinearLayout) view;
        view.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(
              View v
            ) {
              NBSEventTraceEngine.onClickEventEnter(v, this);
              target.onViewClicked(v);
              NBSEventTraceEngine.onClickEventExit();
            }
          });
        target.sharingPosterTex = (TextView) finder.findRequiredView(source, R.id.sharing_poster_tex, "field 'sharingPosterTex'");
        view = finder.findRequiredView(source, R.id.sharing_poster, "field 'sharingPoster' and method 'onViewClicked'");
        target.sharingPoster = (RoundLinearLayout) view;
        view.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(
              View v
            ) {
              NBSEventTraceEngine.onClickEventEnter(v, this);
              target.onViewClicked(v);
              NBSEventTraceEngine.onClickEventExit();
            }
          });
        target.shareBit = (FrameLayout) finder.findRequiredView(source, R.id.share_bit, "field 'shareBit'");
        view = finder.findRequiredView(source, R.id.go_back_img0, "field 'goBackImg0' and method 'onViewClicked'");
        target.goBackImg0 = (TextView) view;
        view.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(
              View v
            ) {
              NBSEventTraceEngine.onClickEventEnter(v, this);
              target.onViewClicked(v);
              NBSEventTraceEngine.onClickEventExit();
            }
          });
      }

  /**
   * Nulls exactly the twelve fields that inject assigned, dropping the activity's references to
   * the view tree. Any later use of them throws NullPointerException.
   */
  public static void reset(PhosterActivityNew target) {
    target.goBackImg = null;
      target.teleieTex = null;
    target.baImg = null;
    target.imgMyPhoto = null;
    target.imgMyPhotoTex = null;
    target.qrcodeImg = null;
    target.sharingFriendsTex = null;
    target.sharingFriends = null;
    target.sharingPosterTex = null;
    target.sharingPoster = null;
    target.shareBit = null;
    target.goBackImg0 = null;
  }
}
