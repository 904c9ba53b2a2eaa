/*
 * Checks that when the native library cannot be loaded, loadLibrary lets the UnsatisfiedLinkError
 * reach its caller and isLibLoaded stays false.
 */
package com.anchorfree.vpnsdk.transporthydra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class HydraLibLoaderTest {

    @Test
    public void missingNativeLibraryReachesCaller() {
        try {
            HydraLibLoader.loadLibrary(RuntimeEnvironment.getApplication());
            fail();
        } catch (UnsatisfiedLinkError expected) {
        }
        assertFalse(HydraLibLoader.isLibLoaded());
    }
}
