/*
 * Dims the screen with a full-screen overlay window over other apps, its darkness following a
 * level stored under preference key "b" (default 70), and, when its icon resource is found, posts
 * a persistent notification and runs in the foreground. onCreate builds the overlay only when
 * overlay permission is present. The level changes through a start intent's int extra "level" or
 * through Messenger messages: what 1 sets it from arg1, what 2 saves the reply Messenger and shows
 * a small corner button whose touch listener sends what 0 back on ACTION_UP, and what 3 forgets
 * that Messenger and hides the button. onDestroy removes whatever windows exist and cancels the
 * notification.
 */
package nu.pelvalix.dimmer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

import nu.ixvolin.library.DisplayUtils;

public class DimScreenService extends Service {

    private WindowManager windowManager;
    private DimOverlayView overlayView;
    private View touchButton;
    /**
     * Shared by startForeground, notify and cancel, so all three address the same notification;
     * startForeground requires a non-zero id.
     */
    private final int notificationId = 0x1D1C6;
    /**
     * Fallback level used only when preference "b" has never been written.
     */
    private int brightness = 70;

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY restarts can deliver a null intent, hence the check; an intent without
        // "level" yields the -99 sentinel and leaves the level unchanged, so -99 itself cannot be
        // set this way.
        if(intent!=null) {
            int newLevel = intent.getIntExtra("level", -99);
            if(newLevel!=-99) {
                setBrightness(newLevel);
            }
        }

        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Without permission the service stays created but adds no window and posts no
        // notification; later level changes are still saved, since setBrightness skips only the
        // view update while overlayView is null.
        if (!OverlayPermissionChecker.hasOverlayPermission(this)) {
            return;
        }
        showOverlay();
    }

    /**
     * Lazily fetches and caches the WindowManager; showOverlay relies on this, using the
     * windowManager field directly after its first check.
     */
    private WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    private void showOverlay() {
        if (getWindowManager() == null) {
            return;
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O; this channel id must match the one passed to
        // NotificationCompat.Builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "nu.pelvalix.dimmer.one";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "Screen Dimmer",
                    NotificationManager.IMPORTANCE_MIN);

            channel.enableLights(false);
            channel.setShowBadge(true);
            if(notificationManager!=null) {
                notificationManager.createNotificationChannel(channel);
            }

        }

        // If the icon name is not found, getIdentifier gives 0 and the whole notification step,
        // including startForeground, is skipped while the overlay is still added.
        int iconResId = getResources().getIdentifier("ic_wb_sunny_white_24dp", "drawable", getPackageName());
        if (iconResId != 0) {
            NotificationCompat.Builder builder =
                    new NotificationCompat.Builder(this,"nu.pelvalix.dimmer.one")
                            .setOngoing(true)
                            .setPriority(NotificationCompat.PRIORITY_MIN)
                            .setSmallIcon(iconResId).setContentText(getString(R.string.noti_detail));

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                builder.setContentTitle(getString(R.string.noti_title));
            }

            Intent notifyIntent = new Intent(this, SplashScreenActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notifyIntent, 0);

            builder.setContentIntent(pendingIntent);

            Notification notification = builder.build();

            // Replaces the notification's flags with FLAG_NO_CLEAR alone. startForeground receives
            // a separate build() result without that change, and notify then reposts this modified
            // object under the same id, replacing it.
            notification.flags = Notification.FLAG_NO_CLEAR;
            startForeground(notificationId, builder.build());
            if(notificationManager!=null) {
                notificationManager.notify(notificationId, notification);
            }
        }

        // Not focusable or touchable, so key and touch input go to the app beneath. TRANSLUCENT
        // lets the view's alpha show the screen through. From Android O on, apps can add only
        // TYPE_APPLICATION_OVERLAY windows, so the older type is used just below O.
        int type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,

                type,


                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS |
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                        WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT
        );
        params.gravity = Gravity.TOP | Gravity.LEFT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // square overlay sized to the longer screen side so rotation stays covered
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            // Example: real metrics of 1080 by 2340 give side 2340 and a 2340 by 2340 window;
            // below Jelly Bean MR1 the window stays MATCH_PARENT.
            int side;
            if (metrics.heightPixels < metrics.widthPixels) {
                side = metrics.widthPixels;
            } else {
                side = metrics.heightPixels;
            }
            params.height = side;
            params.width = side;
        }

        overlayView = new DimOverlayView(this);
        // The stored level overrides the default and is re-saved by setBrightness, which runs
        // before addView so the view is first shown at its alpha.
        brightness = PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("b", brightness);

        setBrightness(brightness);
        windowManager.addView(overlayView, params);
    }

    private void setBrightness(int level) {
        brightness = level;
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("b", brightness).apply();
        if (overlayView != null) {
            // Integer arithmetic inverts the level: 70 gives 255 - 178 = 77, 100 gives 0, 0 gives
            // 255 and level 5 gives 243, both cut by the cap to 240, so at most 240 is passed on.
            int alpha = 255 - ((255 * brightness) / 100);
            if (alpha > 240) {
                alpha = 240;
            }
            overlayView.setAlpha(alpha);
        }
    }


    private void showTouchButton() {

        // Only one button is kept; a repeated what 2 message updates replyTo in the handler but
        // does nothing here.
        if(touchButton==null) {
            boolean failed = true;
            WindowManager.LayoutParams params = null;

            try {
                // Any throw while building the params leaves failed true, and the method returns
                // without creating a button.
                int type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                }
                // Only FLAG_NOT_FOCUSABLE, unlike the overlay, so this window can receive touches.
                params = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        type,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT
                );

                params.gravity = Gravity.BOTTOM | Gravity.END ;

                // 24 dp in pixels, e.g. 72 at 480 dpi; x and y then become 24, offsetting the
                // button from the bottom-end corner by a third of its size.
                int size = (int) DisplayUtils.dpToPx(24,this);
                params.width = size;
                params.height = size;
                params.x = params.y = (int) (size/3f);

                failed = false;

            } catch (Exception | Error ignore){
            }

            if(failed) return;

            touchButton = new View(this);
            touchButton.setBackgroundResource(R.drawable.ic_wb_sunny_white_24dp);
            touchButton.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // On ACTION_UP sends an empty Message with what 0 to the client that sent what
                    // 2; send failures are only printed.
                    if(event.getAction()== MotionEvent.ACTION_UP) {
                        if(replyTo!=null) {
                            Message msg = Message.obtain(null, 0);
                            try {
                                replyTo.send(msg);
                            }catch(Exception ex){
                                ex.printStackTrace();
                            } catch(Error err){
                                err.printStackTrace();
                            }
                        }
                    }
                    return false;
                }
            });
            try {

                if (getWindowManager() != null) {
                    getWindowManager().addView(touchButton, params);
                }

            } catch (Exception | Error ignore){
                // Cleared so the next showTouchButton tries again.
                touchButton = null;
            }

        }
    }


    private void hideTouchButton() {
        if(touchButton!=null){
            try{
                if (getWindowManager() != null) {
                    getWindowManager().removeView(touchButton);
                }
            } catch (Exception | Error ignore){
            }
            // Cleared even if removeView failed, so the next showTouchButton builds and adds a new
            // view.
            this.touchButton = null;
        }
    }


    @Override
    public void onDestroy(){
        super.onDestroy();
        if (getWindowManager() != null) {
            try {
                if(overlayView!=null) {
                    getWindowManager().removeView(overlayView);
                }
            } catch (Exception | Error ignore){
            }

            try {
                if(touchButton!=null) {
                    getWindowManager().removeView(touchButton);
                }
            } catch (Exception | Error ignore){
            }
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }



    /**
     * Reply target for button touches; set by what 2, cleared by what 3, and nothing is sent while
     * it is null.
     */
    private Messenger replyTo;

    /**
     * Static with a WeakReference so queued messages do not keep the service reachable; once it
     * has been collected, messages are dropped. Unknown what values fall through to the base
     * Handler.
     */
    static class IncomingHandler extends Handler {

        private final WeakReference<DimScreenService> serviceRef;
        IncomingHandler(DimScreenService service) {
            this.serviceRef = new WeakReference<DimScreenService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            DimScreenService service = serviceRef.get();
            if(service!=null) {
                switch (msg.what) {
                    case 1: {

                        service.setBrightness(msg.arg1);
                        break;
                    }
                    case 2: {
                        service.replyTo = msg.replyTo;
                        service.showTouchButton();
                        break;
                    }
                    case 3: {
                        service.replyTo = null;
                        service.hideTouchButton();
                        break;
                    }
                    default:
                        super.handleMessage(msg);
                        break;
                }
            }
        }
    }

    /**
     * Created while the service is constructed, so its Handler runs on the main thread's looper;
     * onBind gives every client this one binder, and all their messages go through the single
     * IncomingHandler.
     */
    private final Messenger messenger = new Messenger(new IncomingHandler(this));
}
