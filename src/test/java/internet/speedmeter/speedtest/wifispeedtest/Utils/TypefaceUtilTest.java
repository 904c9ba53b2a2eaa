/*
 * Checks through Robolectric's typeface shadow which font family backs Typeface.SERIF after the
 * application starts.
 */
package internet.speedmeter.speedtest.wifispeedtest.Utils;

import android.graphics.Typeface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The app's start makes the default SERIF typeface the asset's font. */
@RunWith(RobolectricTestRunner.class)
public class TypefaceUtilTest {

    @Test
    public void afterStartSerifIsTheAssetFontAndAMissingAssetKeepsIt() {
        Typeface serif = Typeface.SERIF;
        assertEquals("ProximaNovaSoft-Medium_5.otf", shadowOf(serif).getFontDescription().getFamilyName());

        // A font asset that cannot be loaded must leave the SERIF field holding the same object,
        // which assertSame checks by identity.
        TypefaceUtil.setDefaultFont(RuntimeEnvironment.getApplication(), "SERIF", "missing.otf");
        assertSame(serif, Typeface.SERIF);
    }
}
