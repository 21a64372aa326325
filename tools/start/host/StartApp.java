package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's host (`mvn -B -Pstart test`): plays the part of the Android system for the app.
 * It launches the manifest's launcher activity on a fresh app (so the Application's onCreate runs),
 * follows each activity that an activity starts, prints each screen with its visible texts and writes a
 * PNG of it under target/start/. It starts the stand-in backend (stubs/) and points the app at it.
 * As the device, it grants the permissions the app asks for and gives location updates a GPS fix.
 * It holds no app logic.
 */
public class StartApp {
    static final String APP = "com.daltavex.hindapp.application.MainApplication";
    static final String LAUNCHER = "com.daltavex.hindapp.ui.activity.SplashActivity";

    @Test
    public void start() throws Exception {
        for (String name : new String[] {APP, LAUNCHER}) {
            try {
                Class.forName(name, false, getClass().getClassLoader());
            } catch (ClassNotFoundException | NoClassDefFoundError e) {
                String file = name.replace('.', '/') + ".java";
                boolean excluded = new String(Files.readAllBytes(Paths.get("pom.xml"))).contains("<exclude>" + file + "</exclude>");
                System.out.println("START: cannot start yet: " + name + " is not in the build"
                        + (excluded ? " (" + file + " is excluded in pom.xml's compile list)" : ""));
                return;
            }
        }
        // the app's backend: the stand-in in stubs/, on a free local port, with the app's backend and Remote Config settings pointed at it
        String backend = stubs.backend.StandInBackend.start();
        System.setProperty("hindapp.backend", backend);
        System.setProperty("firebase.remoteconfig.server", backend + "remoteconfig");
        System.out.println("START: stand-in backend at " + backend);
        Result result;
        try {
            result = new JUnitCore().run(Screens.class);
        } finally {
            stubs.backend.StandInBackend.stop();
        }
        for (Failure f : result.getFailures()) {
            System.out.println("START: failed: " + f.getTrace());
        }
        if (!result.wasSuccessful()) {
            throw new AssertionError("the app did not start");
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi", application = com.daltavex.hindapp.application.MainApplication.class)
    public static class Screens {
        @Test
        public void launch() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("START: application " + app.getClass().getName() + " created");
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
            intent.setClassName(app, launcher.activityInfo.name);
            new File("target/start").mkdirs();
            // the device: the user granted the app's permissions at install, and the GPS has a fix
            String[] requested = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(requested);
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(26.91);
            fix.setLongitude(75.79);
            fix.setAccuracy(10);
            fix.setTime(System.currentTimeMillis());
            LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            for (int n = 1; intent != null && n <= 10; n++) {
                ComponentName component = intent.getComponent();
                if (component == null) {
                    System.out.println("START: an activity asked for " + intent + " (no app screen)");
                    break;
                }
                Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).setup().get();
                // the app's background work answers on the main looper: run it for a while, handing
                // the GPS fix to whoever asks the device for location updates
                intent = null;
                for (long end = System.currentTimeMillis() + 15000; intent == null && System.currentTimeMillis() < end; ) {
                    shadowOf(Looper.getMainLooper()).idle();
                    if (!shadowOf(locationManager).getLocationUpdateListeners().isEmpty()) {
                        fix.setTime(System.currentTimeMillis());
                        shadowOf(locationManager).simulateLocation(fix);
                    }
                    intent = shadowOf(activity).getNextStartedActivity();
                    if (intent == null) {
                        intent = shadowOf(app).getNextStartedActivity();
                    }
                    Thread.sleep(50);
                }
                show(activity, n);
            }
        }

        private static void show(Activity activity, int n) throws Exception {
            View root = activity.getWindow().getDecorView();
            List<String> texts = new ArrayList<>();
            collect(root, texts);
            System.out.println("START: screen " + n + ": " + activity.getClass().getName() + " " + texts);
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                File png = new File("target/start", n + "-" + activity.getClass().getSimpleName() + ".png");
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("START: wrote " + png);
            }
        }

        private static void collect(View view, List<String> texts) {
            if (!view.isShown()) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                texts.add(((TextView) view).getText().toString());
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collect(((ViewGroup) view).getChildAt(i), texts);
                }
            }
        }
    }
}
