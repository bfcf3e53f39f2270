/*
 * Starts VideoAct the way LauchActivity launches it from a plain host activity. It then checks
 * that the JZVideo player received the bean's video URL and that pressing back finishes the page.
 */
package com.aldemex.fxj.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.aldemex.fxj.R;
import com.aldemex.fxj.bean.VideoBean;
import com.aldemex.fxj.fxjlibrary.http.GsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.jzvd.JZVideoPlayerStandard;

/** The video page: the page's VideoBean (url, cover) set up in the player; back closes. */
@RunWith(RobolectricTestRunner.class)
public class VideoActTest {

    @Test
    public void playerGetsTheVideoOfTheBeanAndBackCloses() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        VideoAct.LauchActivity(from, GsonUtil.buildGson().fromJson(
                "{\"videoUrl\":\"http://127.0.0.1/house.mp4\",\"coverUrl\":\"http://127.0.0.1/cover.jpg\"}", VideoBean.class));
        // The intent LauchActivity started is taken from the host's shadow, so VideoAct gets
        // exactly the extras the launcher set.
        VideoAct video = Robolectric.buildActivity(VideoAct.class, shadowOf(from).getNextStartedActivity()).setup().get();
        JZVideoPlayerStandard player = (JZVideoPlayerStandard) video.findViewById(R.id.videoplayer);
        assertEquals("http://127.0.0.1/house.mp4", player.getCurrentUrl());
        // Back finishes the page rather than being held by the player.
        video.onBackPressed();
        assertTrue(video.isFinishing());
    }
}
