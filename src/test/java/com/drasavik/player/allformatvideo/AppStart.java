package com.drasavik.player.allformatvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.drasavik.player.allformatvideo.hdv.down_MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * The app's start under Robolectric, its host here (README: `mvn -q -B test -Dtest=AppStart`). It launches the
 * launcher activity, does what a user does (grants what the app asks for, lets time pass), follows the app to each
 * screen it opens, goes through the main screen's pages, and saves a PNG of each under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    private static final int MAX_SCREENS = 6;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/start");
        dir.mkdirs();
        for (int screen = 1; screen <= MAX_SCREENS && next != null && next.getComponent() != null; screen++) {
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            grantRequestedPermissions(activity);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
            save(activity, new File(dir, screen + "-" + type.getSimpleName() + ".png"));
            System.out.println("start: screen " + screen + " " + type.getName());
            if (activity instanceof down_MainActivity) {
                // The main screen's other pages, as a user reaches them from the bottom bar.
                ((down_MainActivity) activity).selectAllVideoTab();
                savePage(activity, new File(dir, screen + "-" + type.getSimpleName() + "-all-videos.png"));
                ((down_MainActivity) activity).selectDownloadTab();
                savePage(activity, new File(dir, screen + "-" + type.getSimpleName() + "-downloads.png"));
            }
            next = shadowOf(activity).getNextStartedActivity();
        }
    }

    /** Answers the app's permission request as a user who allows it. */
    private static void grantRequestedPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static void savePage(Activity activity, File file) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        save(activity, file);
        System.out.println("start: page " + file.getName());
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
