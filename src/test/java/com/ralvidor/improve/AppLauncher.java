/*
 * Launches one activity of the app as a user would, so that its screen can be looked at. It starts
 * the local Server, resolves the manifest's launcher intent or a class named by a system property,
 * and builds that activity. It then prints the tree of visible views and renders the window into a
 * 720x1280 PNG. Native graphics mode is what lets draw() put real pixels into the bitmap.
 */
package com.ralvidor.improve;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a user does: the stand-in server, then the manifest's LAUNCHER activity (or -Dlaunch.activity=Class),
 * prints its view tree and writes target/launch.png. Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    private static final String PACKAGE = "com.ralvidor.improve";

    @Test
    public void launch() throws Exception {
        System.out.println("stand-in server at " + Backend.start().url());
        String name = System.getProperty("launch.activity", "");
        Intent intent = name.isEmpty()
                ? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(PACKAGE)
                : new Intent().setClassName(PACKAGE, name.contains(".") ? name : PACKAGE + "." + name);
        // asSubclass throws ClassCastException when the named class is not an Activity, so the run
        // stops before anything is built.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // The first await runs the queued main-looper work; the sleep gives server replies on
        // other threads time to arrive; the second await delivers their callbacks.
        Backend.await(() -> true);
        Thread.sleep(500);
        Backend.await(() -> true);
        View root = activity.getWindow().getDecorView();
        System.out.println("started " + type.getName());
        print(root, "");
        // The decor view has no real window here, so it is measured and laid out at exactly the
        // bitmap's size before it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/launch.png");
    }

    private static void print(View view, String indent) {
        // Views without an id (0 or negative) are skipped, because getResourceEntryName would
        // throw for them.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // Only visible views are printed, but the recursion below still visits the children of
        // hidden groups.
        if (view.getVisibility() == View.VISIBLE) System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }

}
