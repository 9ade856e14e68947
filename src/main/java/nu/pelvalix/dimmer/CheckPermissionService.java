/*
 * Polls for overlay permission and, once it is granted, opens MainActivity in a fresh task and
 * stops itself. onCreate schedules the first check 500 ms later; each failed check reposts the
 * same Runnable after 300 ms, so polling continues while permission is missing.
 */
package nu.pelvalix.dimmer;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class CheckPermissionService extends Service {

    private Handler handler;
    private Runnable permissionPoller;

    @Override
    public void onCreate() {
        handler = new Handler();

        permissionPoller = new Runnable() {
            @Override
            public void run() {
                if (OverlayPermissionChecker.hasOverlayPermission(CheckPermissionService.this)) {
                    Intent intent = new Intent(CheckPermissionService.this,
                            MainActivity.class);
                    // CLEAR_TASK only takes effect together with NEW_TASK, which a Service also
                    // needs in order to start an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.putExtra("from_service",true);
                    startActivity(intent);
                    stopSelf();
                } else {
                    handler.postDelayed(permissionPoller, 300);
                }
            }
        };

        handler.postDelayed(permissionPoller, 500);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Polling starts in onCreate, not here, so repeated starts add no second poller; the
        // system will not recreate the service after a kill.
        return START_NOT_STICKY;
    }
}
