/*
 * Runs the app's real launch path in Robolectric and dumps the screen it ends on. launch resolves
 * the launcher activity from the manifest, and start builds and resumes one activity, then drains
 * the main looper. follow keeps starting whatever the top activity asked to start. The test then
 * may tap a first-launch panel, collects the visible texts with texts, and writes both a text file
 * and a PNG of the decor view.
 */
package com.telnelin.sudoku;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Starts the app as a device would: Robolectric creates the Application that the manifest names
 * (MyApp), then the manifest's launcher activity is started with ACTION_MAIN/CATEGORY_LAUNCHER and
 * every activity it starts is followed. Prints the texts on the screen and writes target/start.png.
 * <pre>mvn -q test -Dtest=Start [-Dstart=played|never]</pre>
 * Without -Dstart the first-launch choice stays on screen; with it, that choice is tapped and the
 * main screen follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    /** Starts the manifest's launcher activity and every activity it starts in turn; returns the last. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Asks the package manager which activity answers the launcher intent of this package.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        // Makes the intent explicit so start can load the class from its component name.
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        return follow(start(intent));
    }

    /** Starts the activity that the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls =
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup takes the activity through create, start, resume and making it visible.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Runs work the activity posted while starting, so any activity it launches is queued
            // before follow looks.
            shadowOf(Looper.getMainLooper()).idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Follows the activities that this one started; returns the one now on top. */
    public static Activity follow(Activity activity) {
        Intent next;
        // Each call removes one started intent from the shadow's queue. The loop always reads from
        // the newest activity, so one intent per activity is followed, and it ends when the top
        // activity started nothing.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = start(next);
        }
        return activity;
    }

    /** The texts of the visible TextViews under view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        // A hidden or gone view skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return "";
        // Buttons are TextViews, so their labels are listed too; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        String choice = System.getProperty("start", "");
        // Any choice other than never, including none, looks up the played panel.
        View panel = activity.findViewById(
                choice.equals("never") ? R.id.tutorial_layout_never : R.id.tutorial_layout_played);
        // Without a choice, or when the launched screen has no such panel, nothing is tapped.
        if (!choice.isEmpty() && panel != null) {
            panel.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The tap may start another screen; this follows it to the activity now on top.
            activity = follow(activity);
        }
        View screen = activity.getWindow().getDecorView();
        String shown = activity.getClass().getSimpleName() + "\n" + texts(screen);
        System.out.println(shown);

        // The output folder comes from -Dstart.dir, or target when that is not set.
        File dir = new File(System.getProperty("start.dir", "target"));
        dir.mkdirs();
        try (PrintWriter text = new PrintWriter(new File(dir, "start.txt"), "UTF-8")) {
            text.print(shown);
        }
        // The qualifiers give a 360x640dp screen at xhdpi, two pixels per dp, and the bitmap takes
        // the laid-out decor view's pixel size.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream(new File(dir, "start.png"))) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("Screen written to " + new File(dir, "start.png").getPath());
    }
}
