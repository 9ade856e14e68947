package nu.pelvalix.dimmer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The app's start, as a phone does it, under Robolectric: {@code mvn -q test -Dtest=StartApp}. Not
 * a test, and left out of the default test run. It opens the launcher activity from the manifest
 * and does Android's part and no more: it creates the activities and services that the app starts
 * and delivers their intents, hands a service's binder to whoever binds it, runs the looper, and
 * plays the system's Settings screen, where the user grants the overlay permission. It prints each
 * screen reached and what the app did.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StartApp.Binding.class)
public class StartApp {

    private static final Map<ComponentName, ServiceController<? extends Service>> services =
            new LinkedHashMap<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /** The app's task, top first. */
    private final Deque<ActivityController<? extends Activity>> task = new ArrayDeque<>();

    @Test
    public void start() throws Exception {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (intent != null) {
            if (Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(intent.getAction())) {
                grantInSettings();
            } else {
                open(intent);
            }
            serve();
            intent = shadowOf(app).getNextStartedActivity();
        }
        report();
    }

    private void open(Intent intent) throws Exception {
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!task.isEmpty()) {
                task.pop().destroy();
            }
        }
        System.out.println("Screen: " + intent.getComponent().getShortClassName());
        ActivityController<? extends Activity> screen = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                intent).create();
        if (screen.get().isFinishing()) {
            // finish() in onCreate: Android goes straight on to onDestroy.
            screen.destroy();
        } else {
            screen.start().postCreate(null).resume().visible();
            task.push(screen);
        }
    }

    /** The system's screen covers the app's; the user grants the permission and waits a second. */
    private void grantInSettings() {
        System.out.println("Screen: the system's Settings; the user grants the overlay permission");
        task.peek().pause().stop();
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Delivers the intents of services started or stopped, and destroys those stopped. */
    private void serve() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            System.out.println("Service started: " + intent.getComponent().getShortClassName()
                    + (intent.getExtras() == null ? "" : " " + intent.getExtras()));
            service(intent).withIntent(intent).startCommand(0, 1);
        }
        while ((intent = shadowOf(app).getNextStoppedService()) != null) {
            stop(intent.getComponent());
        }
        for (ComponentName name : new ArrayList<>(services.keySet())) {
            if (shadowOf(services.get(name).get()).isStoppedBySelf()) {
                stop(name);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ServiceController<? extends Service> service(Intent intent) {
        ComponentName name = intent.getComponent();
        if (!services.containsKey(name)) {
            try {
                services.put(name, Robolectric.buildService(
                        Class.forName(name.getClassName()).asSubclass(Service.class), intent)
                        .create());
            } catch (ClassNotFoundException ex) {
                throw new IllegalArgumentException(ex);
            }
        }
        return services.get(name);
    }

    private static void stop(ComponentName name) {
        ServiceController<? extends Service> service = services.remove(name);
        if (service != null) {
            service.destroy();
            System.out.println("Service stopped: " + name.getShortClassName());
        }
    }

    private void report() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (view instanceof DimOverlayView) {
                int color = ((ColorDrawable) view.getBackground()).getColor();
                System.out.println("Overlay: black at alpha " + Color.alpha(color) + " over "
                        + view.getLayoutParams().width + "x" + view.getLayoutParams().height + " px");
            }
        }
        NotificationManager notifications =
                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            System.out.println("Notification: "
                    + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        System.out.println("Screen on top: " + task.peek().get().getLocalClassName());
    }

    /** Android's part of bindService: creates the service if need be and hands its binder on. */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class Binding extends ShadowContextImpl {

        @Implementation
        @Override
        protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
            IBinder binder = service(intent).get().onBind(intent);
            System.out.println("Service bound: " + intent.getComponent().getShortClassName());
            new Handler(Looper.getMainLooper()).post(
                    () -> connection.onServiceConnected(intent.getComponent(), binder));
            return true;
        }
    }
}
