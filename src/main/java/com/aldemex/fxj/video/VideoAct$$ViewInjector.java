/*
 * Binds the view with id videoplayer in the given source to VideoAct's videoplayer field and fails
 * if that view is missing. reset clears the field again.
 */
package com.aldemex.fxj.video;

import android.view.View;

import butterknife.ButterKnife;

import cn.jzvd.JZVideoPlayerStandard;

import com.aldemex.fxj.R;

public class VideoAct$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VideoAct target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.videoplayer, "field 'videoplayer'");
    target.videoplayer = (JZVideoPlayerStandard) view;
  }

  public static void reset(VideoAct target) {
    target.videoplayer = null;
  }
}
