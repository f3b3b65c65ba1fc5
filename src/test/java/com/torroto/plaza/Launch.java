package com.torroto.plaza;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torroto.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (start.sh, see README): starts the stand-ins, then launches the app under
 * Robolectric as Android does, App and then the manifest's launcher activity, lets its loaders
 * finish, prints the texts the screen shows and writes a screenshot. Not a test: its name is
 * outside surefire's default includes, so it runs only when asked for with -Dtest=Launch.
 * -Dlaunch.uri is carried as the launch intent's data, -Dlaunch.png names the screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launch {

    @Test
    public void launch() throws Exception {
        StubServer.start();
        final Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final String uri = System.getProperty("launch.uri", "");
        if (!uri.isEmpty()) {
            intent.setData(Uri.parse(uri));
        }
        Activity activity = start(intent);
        // An activity the screen starts at once (such as the diagnostics screen for its link) comes on top.
        for (Intent next; (next = Shadows.shadowOf(activity).getNextStartedActivity()) != null
                && next.getComponent() != null; ) {
            activity = start(next);
        }
        System.out.println("Screen: " + activity.getClass().getName());
        final View decor = activity.getWindow().getDecorView();
        print(decor, "  ", false);
        final Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        final File png = new File(System.getProperty("launch.png", "target/launch.png")).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    /** Starts the activity the intent names and waits until its loaders have delivered. */
    private static Activity start(Intent intent) throws Exception {
        final Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 300; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (!(activity instanceof FragmentActivity)
                    || !((FragmentActivity) activity).getSupportLoaderManager().hasRunningLoaders()) {
                break;
            }
            Thread.sleep(100);
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Prints the text of every shown TextView (buttons and menu items too), the drawer's under its own heading. */
    private static void print(View view, String indent, boolean inDrawer) {
        if (!inDrawer && view.getId() == R.id.drawerHolder) {
            // A closed drawer is invisible; what it holds is listed all the same.
            System.out.println("Drawer:");
            inDrawer = true;
        } else if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent, inDrawer);
            }
        }
    }
}
