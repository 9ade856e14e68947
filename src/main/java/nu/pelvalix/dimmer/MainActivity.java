package nu.pelvalix.dimmer;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.SeekBar;

/**
 * The dimmer's screen. With overlay permission it starts DimScreenService at the SeekBar's level
 * and binds to it; without, it opens the system screen that grants it and starts
 * CheckPermissionService, which reopens this screen once it is granted.
 */
public class MainActivity extends Activity {

    /**
     * DimScreenService's Messenger while bound, else null.
     */
    private Messenger dimmer;

    /**
     * Gets what 0 when the floating button is touched, and brings this screen back to the front.
     */
    private final Messenger replies = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Intent intent = new Intent(MainActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            }
        }
    });

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            dimmer = new Messenger(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            dimmer = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        SeekBar level = findViewById(R.id.level);
        // DimScreenService saves the level as "b"; 70 is its own default.
        level.setProgress(PreferenceManager.getDefaultSharedPreferences(this).getInt("b", 70));
        level.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                send(Message.obtain(null, 1, progress, 0));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        findViewById(R.id.stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                unbind();
                stopService(new Intent(MainActivity.this, DimScreenService.class));
                finish();
            }
        });

        if (OverlayPermissionChecker.hasOverlayPermission(this)) {
            Intent dim = new Intent(this, DimScreenService.class);
            startService(new Intent(dim).putExtra("level", level.getProgress()));
            bindService(dim, connection, BIND_AUTO_CREATE);
        } else {
            startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName())));
            startService(new Intent(this, CheckPermissionService.class));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Visible again, so the floating button goes.
        send(Message.obtain(null, 3));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // No longer visible: the floating button shows over other apps and replies when touched.
        Message msg = Message.obtain(null, 2);
        msg.replyTo = replies;
        send(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbind();
    }

    private void unbind() {
        if (dimmer != null) {
            unbindService(connection);
            dimmer = null;
        }
    }

    /**
     * Does nothing while DimScreenService is not bound.
     */
    private void send(Message msg) {
        if (dimmer != null) {
            try {
                dimmer.send(msg);
            } catch (RemoteException ex) {
                ex.printStackTrace();
            }
        }
    }
}
