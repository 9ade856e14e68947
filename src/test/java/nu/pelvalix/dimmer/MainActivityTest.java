/*
 * Runs MainActivity as the launcher reaches it, through SplashScreenActivity, against a
 * DimScreenService built here whose binder bindService hands back. It checks the start level,
 * binding, SeekBar messages and stop button with permission, the floating button's round trip
 * across onStop and onStart, and the request for permission without it.
 */
package nu.pelvalix.dimmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's record of what the app asked Android for: activities and services started or
     * stopped, and connections bound or unbound.
     */
    private final ShadowApplication android = shadowOf(app);

    /** Opens the launcher's activity and the screen it leads to. */
    private ActivityController<MainActivity> launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs SplashScreenActivity through resume; it only records MainActivity's intent,
        // which is then built and set up in turn.
        Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup();
        Intent next = android.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** Android's part: a running dimmer whose binder goes to whoever binds it. */
    private void runDimmer() {
        ShadowSettings.setCanDrawOverlays(true);
        Intent dim = new Intent(app, DimScreenService.class);
        // The service is created here because the shadow only records startService; registering
        // its binder for this intent lets MainActivity's bindService receive it.
        DimScreenService dimmer = Robolectric.buildService(DimScreenService.class).create().get();
        android.setComponentNameAndServiceForBindServiceForIntent(dim, dim.getComponent(),
                dimmer.onBind(dim));
    }

    @Test
    public void withPermissionStartsAndBindsTheDimmerSetsTheLevelAndStops() {
        runDimmer();
        MainActivity activity = launch().get();

        Intent started = android.getNextStartedService();
        assertEquals(DimScreenService.class.getName(), started.getComponent().getClassName());
        // No level has been saved, so the SeekBar shows the default 70 and the start intent
        // carries it.
        assertEquals(70, started.getIntExtra("level", -99));
        assertEquals(1, android.getBoundServiceConnections().size());

        ((SeekBar) activity.findViewById(R.id.level)).setProgress(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(128, DimScreenServiceTest.overlayAlpha());

        activity.findViewById(R.id.stop).performClick();
        assertEquals(1, android.getUnboundServiceConnections().size());
        assertEquals(DimScreenService.class.getName(),
                android.getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void floatingButtonShowsWhileHiddenAndItsTouchBringsTheScreenBack() {
        runDimmer();
        ActivityController<MainActivity> screen = launch();

        // onStop sends message 2 with the activity's reply Messenger, so the service shows the
        // floating button.
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        List<View> windows = DimScreenServiceTest.windows();
        View button = windows.get(windows.size() - 1);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The reply what 0 makes MainActivity start itself with only
        // FLAG_ACTIVITY_REORDER_TO_FRONT, bringing the existing screen forward.
        Intent back = android.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, back.getFlags());

        // Coming back runs onStart, whose message 3 hides the button.
        screen.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DimScreenServiceTest.windows().contains(button));
    }

    @Test
    public void withoutPermissionAsksForItAndWaitsForIt() {
        ShadowSettings.setCanDrawOverlays(false);
        launch();

        // launch() already took MainActivity's intent, so the next one is the Settings request for
        // this package.
        Intent asked = android.getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        assertEquals("package:" + app.getPackageName(), asked.getDataString());
        assertEquals(CheckPermissionService.class.getName(),
                android.getNextStartedService().getComponent().getClassName());
        // CheckPermissionService does the waiting; nothing is bound without the permission.
        assertTrue(android.getBoundServiceConnections().isEmpty());
    }
}
