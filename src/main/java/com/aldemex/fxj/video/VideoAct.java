/*
 * Plays the clip described by a VideoBean from the launching Intent in a JZ video player, with the
 * title bar hidden, and loads its cover image through Glide. LauchActivity stores the bean under
 * the same key that initView reads, so other screens should start this page through that method.
 * The NBS lifecycle hooks report each stage to the monitoring agent before the base class handles
 * it.
 */
package com.aldemex.fxj.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import butterknife.InjectView;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerStandard;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.aldemex.fxj.R;
import com.aldemex.fxj.base.BaseFragAct;
import com.aldemex.fxj.bean.VideoBean;
import com.aldemex.fxj.fxjlibrary.util.StringUtils;

@NBSInstrumented
public class VideoAct extends BaseFragAct implements TraceFieldInterface {
    /**
     * Intent extra key shared by LauchActivity and initView.
     */
    private static String VIDEOBEAN = "videoBean";
    public NBSTraceUnit _nbs_trace;
    @InjectView(R.id.videoplayer)
    JZVideoPlayerStandard videoplayer;
    private VideoBean     videoBean;


    @Override
    protected int contentView() {
        return R.layout.act_video;
    }


    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle saveInstance) {
        videoBean = (VideoBean) getIntent().getSerializableExtra(VIDEOBEAN);

        // With no bean the player is never set up. An empty video url still shows the cover but
        // gives the player nothing to play.
        if (videoBean != null) {
            if (!StringUtils.isEmpty(videoBean.getVideoUrl())) {
                videoplayer.setUp(videoBean.getVideoUrl(), 0, "");
            }
            // Without a cover url, the default item image is loaded as both the image and its
            // placeholder.
            if (!StringUtils.isEmpty(videoBean.getCoverUrl())) {
                Glide.with(this).load(videoBean.getCoverUrl()).placeholder(R.mipmap.item_default)
                        .into(videoplayer.thumbImageView);
            } else {
                Glide.with(this).load(R.mipmap.item_default).placeholder(R.mipmap.item_default)
                        .into(videoplayer.thumbImageView);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // If the player handles the back press itself, the activity is not closed.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        // Releasing every player before pausing stops playback when the page leaves the
        // foreground.
        JZVideoPlayer.releaseAllVideos();
        super.onPause();
    }


    public static void LauchActivity(Activity activity, VideoBean videoBean) {

        Intent intent = new Intent(activity, VideoAct.class);
        intent.putExtra(VIDEOBEAN, videoBean);
        activity.startActivity(intent);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
