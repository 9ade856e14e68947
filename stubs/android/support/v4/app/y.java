/*
 * Stand-in for the notification helper of the Android support library as it stands after
 * obfuscation (class y, builder y.c). No registry serves it under these names, so this file holds
 * only the members that DimScreenService calls, each handed on to android.app.Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

public class y {

    /** Notification builder. */
    public static class c {

        private final Notification.Builder builder;

        /** The channel takes effect from Android O on, where channels exist. */
        public c(Context context, String channelId) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = new Notification.Builder(context, channelId);
            } else {
                builder = new Notification.Builder(context);
            }
        }

        /** Sets whether the notification is ongoing. */
        public c a(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        /** Sets the priority, from -2 (minimum) to 2 (maximum). */
        public c b(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /** Sets the small icon's drawable id. */
        public c a(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        /** Sets the text. */
        public c b(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /** Sets the title. */
        public c a(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        /** Sets the intent sent when the notification is tapped. */
        public c a(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        /** Builds a new Notification from what is set so far. */
        public Notification a() {
            return builder.build();
        }
    }
}
