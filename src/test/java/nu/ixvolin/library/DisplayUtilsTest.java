/*
 * Checks dpToPx under Robolectric's xxhdpi qualifier, where density is 480/160 = 3, so 24 dp must
 * come out as exactly 72 px.
 */
package nu.ixvolin.library;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class DisplayUtilsTest {

    @Test
    @Config(qualifiers = "xxhdpi")
    public void dpToPxScalesByDensityDpiOver160() {
        assertEquals(72f, DisplayUtils.dpToPx(24, RuntimeEnvironment.getApplication()), 0f);
    }
}
