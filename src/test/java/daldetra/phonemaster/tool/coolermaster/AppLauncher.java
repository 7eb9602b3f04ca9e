package daldetra.phonemaster.tool.coolermaster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import daldetra.phonemaster.tool.coolermaster.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric, the host: the manifest's launcher activity runs until the
 * main screen shows. Prints the visible texts of each screen and saves the main screen to
 * target/main-screen.png. Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher {

    /**
     * Follows each screen's started intent until MainActivity opens. Any other screen that starts
     * nothing fails the run.
     */
    @Test
    public void run() throws Exception {
        // The host plays the raw sounds for half a second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        while (true) {
            // asSubclass throws ClassCastException if the named class is not an Activity.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            if (screen == MainActivity.class) {
                // The host draws a frame each 100 ms, for the curve to run; the curve reads the
                // wall clock, so the frames take real time.
                View root = activity.getWindow().getDecorView();
                // Sized after setup() has laid out the window, since a zero side would make
                // createBitmap throw.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                // 50 frames of 100 ms: 5 s of both real and looper time pass before the capture.
                for (int i = 0; i < 50; i++) {
                    Thread.sleep(100);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    root.draw(new Canvas(bitmap));
                }
                print(activity);
                save(bitmap);
                return;
            }
            print(activity);
            // Gives each screen up to 300 × 100 ms = 30 s of looper time. getNextStartedActivity
            // consumes the intent it returns.
            for (int i = 0; i < 300 && (intent = shadowOf(activity).getNextStartedActivity()) == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            if (intent == null) {
                throw new IllegalStateException(screen.getSimpleName() + " opened no screen");
            }
        }
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // Skips invisible and gone views together with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void save(Bitmap bitmap) throws Exception {
        File file = new File("target", "main-screen.png");
        // The path is relative to the working directory. mkdirs returns false when target already
        // exists, and that result is not needed.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Main screen saved to " + file.getAbsolutePath());
    }
}
