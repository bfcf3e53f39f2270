/*
 * Binds SaveShareActivity's views by looking up each required id from the source through a
 * ButterKnife Finder and casting it into the matching target field. Six of the twelve views also
 * get a click listener that forwards to target.onViewClicked, which tells them apart by view id.
 * Each listener wraps that forward call between NBSEventTraceEngine enter and exit calls so the
 * click is traced. inject must run after the layout exists and before any field is read; reset
 * nulls the same twelve fields so the activity stops holding the views.
 */
package com.aldemex.fxj.poster.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.aldemex.fxj.R;

public class SaveShareActivity$$ViewInjector
{

    /**
     * Every lookup goes through the same finder and source, so this works for whatever source kind
     * the Finder supports; the description string is the text the finder uses to name the field or
     * method when the id is absent from the layout.
     */
    public static void inject(ButterKnife.Finder finder, final SaveShareActivity target, Object source)
    {
        View view;
        view = finder.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onViewClicked'");
        target.backImg = (ImageView)view;
        // The anonymous listener captures the final target parameter, so each click reaches the
        // one activity instance that was injected.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                // Enter and exit bracket the forwarded call so the trace engine records the
                // handling of this click as one event.
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.onViewClicked(view);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // Views without a click handler are only looked up and cast.
        view = finder.findRequiredView(source, R.id.tilete_tex, "field 'tileteTex'");
        target.tileteTex = (TextView)view;
        view = finder.findRequiredView(source, R.id.lin_tex, "field 'linTex'");
        target.linTex = (TextView)view;
        view = finder.findRequiredView(source, R.id.another_one_piece_tex, "field 'anotherOnePieceTex' and method 'onViewClicked'");
        target.anotherOnePieceTex = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.onViewClicked(view);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        view = finder.findRequiredView(source, R.id.wechat_tex, "field 'wechatTex' and method 'onViewClicked'");
        target.wechatTex = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.onViewClicked(view);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        view = finder.findRequiredView(source, R.id.weChat_friend_tex, "field 'weChatFriendTex' and method 'onViewClicked'");
        target.weChatFriendTex = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.onViewClicked(view);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        view = finder.findRequiredView(source, R.id.more_tex, "field 'moreTex' and method 'onViewClicked'");
        target.moreTex = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.onViewClicked(view);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The RecyclerView gets no listener, so the lookup result is cast straight into the field.
        target.wechatGreetingRecy = (RecyclerView)finder.findRequiredView(source, R.id.wechat_greeting_recy, "field 'wechatGreetingRecy'");
        view = finder.findRequiredView(source, R.id.right_tex, "field 'rightTex' and method 'onViewClicked'");
        target.rightTex = (TextView)view;
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                target.onViewClicked(view);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // posterImg is filled the same way and later receives the loaded poster image.
        target.posterImg = (ImageView)finder.findRequiredView(source, R.id.poster_img, "field 'posterImg'");
        view = finder.findRequiredView(source, R.id.type_name_tex, "field 'typeNameTex'");
        target.typeNameTex = (TextView)view;
        view = finder.findRequiredView(source, R.id.toa_tex, "field 'toaTex'");
        target.toaTex = (TextView)view;
    }

    /**
     * Clears the same twelve fields that inject sets; listeners attached by inject stay on the
     * views themselves.
     */
    public static void reset(SaveShareActivity target)
    {
        target.backImg = null;
        target.tileteTex = null;
        target.linTex = null;
        target.anotherOnePieceTex = null;
        target.wechatTex = null;
        target.weChatFriendTex = null;
        target.moreTex = null;
        target.wechatGreetingRecy = null;
        target.rightTex = null;
        target.posterImg = null;
        target.typeNameTex = null;
        target.toaTex = null;
    }
}
