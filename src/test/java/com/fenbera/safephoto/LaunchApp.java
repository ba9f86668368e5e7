/*
 * Gives the tests one way into the app. startApp() looks up the enabled launcher entry in the
 * package manager and builds that activity through Robolectric's full create-to-resume sequence.
 * follow() does the same for the next intent that a screen started. Its own test starts the app,
 * prints every visible non-empty text and draws the window into target/start-screen.png.
 */
package com.fenbera.safephoto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenbera.safephoto.jactivity.BaseActivity;
import com.fenbera.safephoto.japplication.PrefKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;

/**
 * Starts the app as the Android launcher does, prints its screen and saves it as
 * target/start-screen.png. The tests start the app through startApp() too.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    /** Starts the enabled MAIN/LAUNCHER entry as in a new process, where no screen has started. */
    public static Activity startApp() {
        // These statics outlive earlier starts in the same run, so they are reset to the values a
        // new process would have.
        PrefKeys.activeCount = 0;
        BaseActivity.mIsPausePrivate = false;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Takes the first match. After a name switch only one entry is enabled, and with none
        // enabled this throws.
        ActivityInfo entry = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo;
        // For an activity-alias, name is the alias and targetActivity is the class to build. The
        // intent keeps the alias, so the started screen sees the alias name in its component.
        return start(launcher.setClassName(entry.packageName, entry.name),
                entry.targetActivity != null ? entry.targetActivity : entry.name);
    }

    /** Starts the screen that the given one last asked for. */
    public static Activity follow(Activity from) {
        // Removes that intent from the queue; a screen that started nothing gives null here.
        Intent next = shadowOf(from).getNextStartedActivity();
        return start(next, next.getComponent().getClassName());
    }

    private static Activity start(Intent intent, String activity) {
        Class<?> type = ReflectionHelpers.loadClass(LaunchApp.class.getClassLoader(), activity);
        return Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void launch() throws Exception {
        View screen = startApp().getWindow().getDecorView();
        printTexts(screen);
        // setup() has laid out the window, so the decor view has a real size to draw at.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // Walks the tree depth first, printing the shown TextViews that hold text, buttons
        // included.
        if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
