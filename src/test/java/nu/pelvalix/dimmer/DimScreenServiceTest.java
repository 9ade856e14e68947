/*
 * Creates DimScreenService under Robolectric and checks what it adds through the window manager's
 * shadow and what it posts as a notification. With the permission it adds a full-screen dim
 * overlay and a notification; without it, nothing. Levels from start intents and bound messages
 * set the overlay's alpha and are saved, messages show and hide the floating button, and destroy
 * removes everything. Messages sent to its Messenger are handled only once the main looper idles,
 * so each send is followed by idle() before asserting.
 */
package nu.pelvalix.dimmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The xxhdpi qualifier fixes the density, so pixel sizes asserted below, such as the button's 72
 * px, do not shift with Robolectric's default device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xxhdpi")
public class DimScreenServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final WindowManager windowManager =
            (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Runs before every test; the test without permission sets false again after this has run.
     */
    @Before
    public void grantOverlayPermission() {
        ShadowSettings.setCanDrawOverlays(true);
    }

    /**
     * Static so MainActivityTest can inspect the same window manager's views.
     */
    static List<View> windows() {
        ShadowWindowManagerImpl windows = Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    /**
     * Reads the alpha of the first DimOverlayView found, from its ColorDrawable background, and
     * fails the test if no overlay was added.
     */
    static int overlayAlpha() {
        for (View view : windows()) {
            if (view instanceof DimOverlayView) {
                return Color.alpha(((ColorDrawable) view.getBackground()).getColor());
            }
        }
        throw new AssertionError("no overlay");
    }

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createdWithPermissionDimsAtTheSavedLevelAndPostsTheNotification() {
        // Created without a start intent, so the level can only come from preferences, which start
        // empty in each test.
        Robolectric.buildService(DimScreenService.class).create();

        View overlay = windows().get(0);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        // A square as wide as the display's longer side covers the screen in either orientation.
        int side = Math.max(metrics.widthPixels, metrics.heightPixels);
        assertEquals(side, overlay.getLayoutParams().width);
        assertEquals(side, overlay.getLayoutParams().height);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) overlay.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        // Masking checks this flag alone; without it the overlay would take the touches meant for
        // apps beneath.
        assertEquals(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        // With no saved level the service uses 70, which shows as alpha 77.
        assertEquals(77, overlayAlpha());

        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals("nu.pelvalix.dimmer.one", notification.getChannelId());
        assertEquals(app.getString(R.string.noti_detail),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void createdWithoutPermissionAddsAndPostsNothing() {
        ShadowSettings.setCanDrawOverlays(false);
        Robolectric.buildService(DimScreenService.class).create();

        assertTrue(windows().isEmpty());
        assertEquals(0, notifications().size());
    }

    @Test
    public void startLevelIsSavedAndCappedWhileNoExtraChangesNothing() {
        // Level 0 shows as alpha 240, the capped value, while preferences keep the level itself,
        // 0, under the key b.
        ServiceController<DimScreenService> service = Robolectric
                .buildService(DimScreenService.class, new Intent().putExtra("level", 0))
                .create().startCommand(0, 1);
        assertEquals(240, overlayAlpha());
        assertEquals(0, preferences.getInt("b", -1));

        // A later start intent without the level extra leaves alpha and saved level as they were;
        // the -1 default tells a missing key from a saved 0.
        service.withIntent(new Intent()).startCommand(0, 2);
        assertEquals(240, overlayAlpha());
        assertEquals(0, preferences.getInt("b", -1));
    }

    @Test
    public void boundMessageOneSetsTheLevel() throws Exception {
        DimScreenService service = Robolectric.buildService(DimScreenService.class).create().get();
        // Message what 1 carries the level in arg1: 50 shows as alpha 128 and is saved as 50.
        new Messenger(service.onBind(new Intent())).send(Message.obtain(null, 1, 50, 0));
        idle();

        assertEquals(128, overlayAlpha());
        assertEquals(50, preferences.getInt("b", -1));
    }

    @Test
    public void floatingButtonRepliesToATouchThatEndsOnItUntilHidden() throws Exception {
        DimScreenService service = Robolectric.buildService(DimScreenService.class).create().get();
        Messenger messenger = new Messenger(service.onBind(new Intent()));
        final List<Integer> replies = new ArrayList<>();
        Message show = Message.obtain(null, 2);
        show.replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add(msg.what);
            }
        });
        messenger.send(show);
        idle();

        // Index 1 because the overlay, added at create, is window 0.
        View button = windows().get(1);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) button.getLayoutParams();
        assertEquals(72, params.width);
        assertEquals(72, params.height);
        assertEquals(Gravity.BOTTOM | Gravity.END, params.gravity);

        // A DOWN then an UP at (1, 1), inside the button, make one complete touch that ends on it.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        // The reply is what 0, sent to the replyTo Messenger that came with message 2.
        assertEquals(Collections.singletonList(0), replies);

        // Message what 3 removes the button; an UP on the detached view then produces no further
        // reply.
        messenger.send(Message.obtain(null, 3));
        idle();
        assertFalse(windows().contains(button));
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
        assertEquals(1, replies.size());
    }

    @Test
    public void destroyedRemovesOverlayAndButtonAndCancelsTheNotification() throws Exception {
        ServiceController<DimScreenService> service =
                Robolectric.buildService(DimScreenService.class).create();
        // Message 2 without replyTo still adds the button, giving two windows to remove.
        new Messenger(service.get().onBind(new Intent())).send(Message.obtain(null, 2));
        idle();
        assertEquals(2, windows().size());

        service.destroy();
        assertTrue(windows().isEmpty());
        assertEquals(0, notifications().size());
    }
}
