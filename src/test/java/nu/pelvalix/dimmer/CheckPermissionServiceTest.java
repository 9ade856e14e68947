/*
 * Drives CheckPermissionService by moving the main looper's clock forward with idleFor, to pin
 * down when it checks: first 500 ms after create, then every 300 ms. Once the overlay permission
 * reads as granted, the service must start MainActivity in a fresh task, marked as coming from the
 * service, and stop itself.
 */
package nu.pelvalix.dimmer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class CheckPermissionServiceTest {

    @Test
    public void checksAt500MsThenEvery300MsAndOnceGrantedReopensMainActivity() {
        ShadowSettings.setCanDrawOverlays(false);
        CheckPermissionService service =
                Robolectric.buildService(CheckPermissionService.class).create().get();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        // The first check, at 500 ms, finds no permission; the next comes 300 ms later.
        looper.idleFor(Duration.ofMillis(500));
        // Granting now means only the check at 800 ms can see it: 299 ms on, nothing has started,
        // and the next millisecond brings MainActivity.
        ShadowSettings.setCanDrawOverlays(true);
        looper.idleFor(Duration.ofMillis(299));
        assertNull(app.getNextStartedActivity());
        looper.idleFor(Duration.ofMillis(1));

        Intent intent = app.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Masking keeps any other flags on the intent from failing the check.
        int freshTask = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(freshTask, intent.getFlags() & freshTask);
        assertTrue(intent.getBooleanExtra("from_service", false));
        assertTrue(shadowOf(service).isStoppedBySelf());

        // Granted from the start: the first check still waits for 500 ms.
        Robolectric.buildService(CheckPermissionService.class).create();
        looper.idleFor(Duration.ofMillis(499));
        assertNull(app.getNextStartedActivity());
        looper.idleFor(Duration.ofMillis(1));
        // The permission set to true above still holds here, so this second service finds it
        // granted on its first check.
        assertEquals(MainActivity.class.getName(),
                app.getNextStartedActivity().getComponent().getClassName());
    }
}
