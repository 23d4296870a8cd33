package com.drasavik.player.allformatvideo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.time.Duration;

/**
 * The app's start under Robolectric, its host here (README: `mvn -q -B test -Dtest=AppStart`). It launches the
 * launcher activity, does what a user does (grants what the app asks for, lets time pass), follows the app to each
 * screen it opens and saves a PNG of each under target/start/.
 */
public class AppStart {
    private static final int MAX_SCREENS = 6;

    /** Runs the start only once the application and launcher classes that the manifest names are built. */
    @Test
    public void start() throws Exception {
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")));
        Matcher names = Pattern.compile("android:name=\"(\\.[\\w.]+)\"").matcher(manifest);
        for (int i = 0; i < 2 && names.find(); i++) {
            String name = "com.drasavik.player.allformatvideo" + names.group(1);
            try {
                Class.forName(name, false, getClass().getClassLoader());
            } catch (ClassNotFoundException e) {
                System.out.println("start: " + name + " is still left out of the build"
                        + " (pom.xml's staged excludes); nothing to start yet.");
                return;
            }
        }
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        assertTrue(result.wasSuccessful());
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void start() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Class<? extends Activity> type = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
            File dir = new File("target/start");
            dir.mkdirs();
            Intent next = launch;
            for (int screen = 1; screen <= MAX_SCREENS && next != null; screen++) {
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, next).setup();
                Activity activity = controller.get();
                grantRequestedPermissions(activity);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
                save(activity, new File(dir, screen + "-" + type.getSimpleName() + ".png"));
                System.out.println("start: screen " + screen + " " + type.getName());
                next = shadowOf(activity).getNextStartedActivity();
                if (next == null || next.getComponent() == null) {
                    break;
                }
                type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            }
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
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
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
