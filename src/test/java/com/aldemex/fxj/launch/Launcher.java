/*
 * Resolves the launcher activity through the package manager and then walks through at most four
 * screens. Each screen is built and set up from the current intent and given three seconds of
 * looper and wall-clock time. Its content view is then printed as an indented tree and replaced by
 * whatever activity it started next. The walk ends early when a screen starts nothing.
 */
package com.aldemex.fxj.launch;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs inside the Robolectric sandbox (see AppMain): starts the MAIN/LAUNCHER activity, lets the
 * app run for a while, follows the activities it starts and prints what each screen shows.
 */
public final class Launcher {
    public static void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(intent, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        // When several activities match, the first one listed is used.
        intent.setClassName(app, found.get(0).activityInfo.name);
        // The cap of four bounds the walk even when screens keep starting one another.
        for (int screen = 0; screen < 4 && intent != null; screen++) {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(cls, intent).setup();
            runFor(3000);
            Activity activity = controller.get();
            System.out.println("Screen " + activity.getClass().getName());
            dump(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
            intent = shadowOf(app).getNextStartedActivity();
        }
    }

    /** Lets the main looper run its messages for the given time, so network answers arrive. */
    private static void runFor(long millis) throws InterruptedException {
        // The time is spent in 100 ms steps, so 3000 ms gives 30 rounds. idleFor advances the
        // looper clock, and sleep gives background threads real time to post their results before
        // the next idle.
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    private static void dump(View view, String indent) {
        // Hidden and gone views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // getResourceEntryName throws for ids that have no resource entry, and such views
                // are printed without an id.
                line.append(" @id/").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // generated id
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private Launcher() {}
}
