/*
 * Hosts a single fragment, chosen by class when the screen is launched. Each launcher stores the
 * class in the static mCls and also in the intent. loadfragment reads mCls first and falls back to
 * the intent. It creates the fragment with its no-argument constructor, hands it the intent extras
 * as arguments, and puts it in root_layout. Shown fragments go on a static stack that all
 * instances share. Back presses and result codes go to the top of that stack. finish pops the top
 * fragment and clears mCls.
 */
package com.aldemex.fxj.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.aldemex.fxj.R;

import java.util.Stack;

/**
 * Hosts one fragment whose class is passed through a static field, and in the intent for a
 * screen built again after a restart.
 */
@NBSInstrumented
public class FragmentSingleAct extends BaseFragAct implements TraceFieldInterface {

    /**
     * Shared by every instance, so the most recent launcher's class wins until finish clears it.
     */
    private static Class<?> mCls;
    private static final String EXTRA_CLS = "FragmentSingleAct.cls";
    /**
     * Static, so the top of the stack is the fragment pushed most recently by any instance.
     */
    private static Stack<Fragment> mFrgStack;
    public NBSTraceUnit _nbs_trace;

    /**
     * The class must be a Fragment with a no-argument constructor. It goes into the intent because
     * Class is Serializable.
     */
    public static void LaunchAct(Context context, Class<?> cls) {
        mCls = cls;
        Intent intent = new Intent(context, FragmentSingleAct.class);
        intent.putExtra(EXTRA_CLS, cls);
        context.startActivity(intent);
    }

    public static void LaunchAct(Context context, Class<?> cls, Bundle bundle) {
        mCls = cls;
        Intent intent = new Intent(context, FragmentSingleAct.class);
        intent.putExtra(EXTRA_CLS, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * The new-task flag lets a context that is not an activity start this screen.
     */
    public static void LaunchActNewTask(Context context, Class<?> cls, Bundle bundle) {
        mCls = cls;
        Intent intent = new Intent(context, FragmentSingleAct.class);
        intent.putExtra(EXTRA_CLS, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * The result comes back to the calling activity's onActivityResult under requestId.
     */
    public static void LaunchActFroResult(Activity context, int requestId, Class<?> cls) {
        mCls = cls;
        Intent intent = new Intent(context, FragmentSingleAct.class);
        intent.putExtra(EXTRA_CLS, cls);
        context.startActivityForResult(intent, requestId);
    }

    public static void LaunchActFroResult(Activity context, int requestId,
                                          Class<?> cls, Bundle bundle) {
        mCls = cls;
        Intent intent = new Intent(context, FragmentSingleAct.class);
        intent.putExtra(EXTRA_CLS, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivityForResult(intent, requestId);
    }

    /**
     * Starting through the fragment routes the result back to that fragment.
     */
    public static void LaunchActFroResult(Fragment context, int requestId, Class<?> cls) {
        mCls = cls;
        Intent intent = new Intent(context.getActivity(), FragmentSingleAct.class);
        intent.putExtra(EXTRA_CLS, cls);
        context.startActivityForResult(intent, requestId);
    }

    public static void LaunchActFroResult(Fragment context, int requestId,
                                          Class<?> cls, Bundle bundle) {
        mCls = cls;
        Intent intent = new Intent(context.getActivity(), FragmentSingleAct.class);
        intent.putExtra(EXTRA_CLS, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivityForResult(intent, requestId);
    }

    @Override
    protected int contentView() {
        // This layout must contain root_layout, the container the fragment replaces.
        return R.layout.act_fragment;
    }

    @Override
    protected boolean titleBarVisible() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        loadfragment();
    }

    private void loadfragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        Fragment fragment = null;
        try {
            boolean intent = false;
            // With no class set, such as after a restart, the class comes from the intent.
            if (mCls == null) {
                mCls = (Class<?>) getIntent().getSerializableExtra(EXTRA_CLS);
            }
            if (mCls == null) {
                return;
            } else {
                if(!intent)
                    fragment = (Fragment) mCls.newInstance();
            }

            if (!intent) {
                pushFragment(fragment);
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }

        if (fragment != null){
            // All extras become the fragment's arguments, including the class extra.
            Bundle bundle = getIntent().getExtras();
            if(bundle != null) {
                fragment.setArguments(bundle);
            }
            fragmentTransaction.replace(R.id.root_layout, fragment);
            // With no back stack, a back press does not pop the fragment; it goes to
            // onBackPressed, which can finish the activity.
            fragmentTransaction.disallowAddToBackStack();
            // Allowing state loss lets the commit go through even after the activity has saved its
            // state.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    private void popFragment(Fragment frg) {
        if (frg != null && mFrgStack != null) {
            // Removes the first matching entry, wherever it sits in the stack.
            mFrgStack.remove(frg);
        }
    }

    private Fragment currentfrg(){
        Fragment frg = null;
        if (mFrgStack != null && !mFrgStack.empty()) {
            frg = mFrgStack.lastElement();
        }
        return frg;
    }

    private void pushFragment(Fragment frg) {
        if (mFrgStack == null) {
            mFrgStack = new Stack<>();
        }
        mFrgStack.add(frg);
    }

    @Override
    public void finish() {
        // Clearing the class means recreating this activity later reads it from the intent.
        popFragment(currentfrg());
        mCls = null;
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Fragment fm = currentfrg();
        // A request the fragment started itself (its index in the upper 16 bits of the code)
        // reaches it through super; only the activity's own requests are passed on here.
        if(fm != null && (requestCode >> 16) == 0) {
            // The fragment receives the result first, then super receives it as well.
            fm.onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        Fragment frg = currentfrg();
        if(frg != null ) {
            // The top fragment must be a BaseFrg. A true return lets the fragment handle the
            // press, and false falls back to the default behavior, which finishes the activity.
            if(((BaseFrg)frg).onBackPressed()){
                ((BaseFrg) frg).onFrgBackPressed();
            }else{
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean isStatPager() {
        // Returns false, reporting that this screen is not a stat pager.
        return false;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle hook below reports the class name to the monitoring agent before it calls
        // super.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
