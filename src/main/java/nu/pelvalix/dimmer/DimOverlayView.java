package nu.pelvalix.dimmer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * The dim overlay: plain black at the alpha DimScreenService sets, so the screen beneath shows
 * through darkened.
 */
public class DimOverlayView extends View {

    public DimOverlayView(Context context) {
        super(context);
    }

    /**
     * Takes an int alpha from 0 (no dimming) to 255 (black), unlike View's float setAlpha.
     */
    public void setAlpha(int alpha) {
        setBackgroundColor(Color.argb(alpha, 0, 0, 0));
    }
}
