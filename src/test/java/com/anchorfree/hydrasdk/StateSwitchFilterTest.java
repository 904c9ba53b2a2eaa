package com.anchorfree.hydrasdk;

import com.anchorfree.hydrasdk.vpnservice.VPNState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StateSwitchFilterTest {

    @Test
    public void firstStateTakenListedSwitchesPassOthersRefused() {
        StateSwitchFilter filter = new StateSwitchFilter();
        // The first state is taken even though UNKNOWN -> CONNECTED is not listed.
        assertTrue(filter.isSwitchAllowed(VPNState.CONNECTED));
        // CONNECTED -> DISCONNECTING and DISCONNECTING -> IDLE are listed switches.
        assertTrue(filter.isSwitchAllowed(VPNState.DISCONNECTING));
        assertTrue(filter.isSwitchAllowed(VPNState.IDLE));
        // Unlisted switch and a repeat are refused and keep IDLE.
        assertFalse(filter.isSwitchAllowed(VPNState.CONNECTED));
        assertFalse(filter.isSwitchAllowed(VPNState.IDLE));
        // A refused call leaves currentState unchanged.
        assertEquals(VPNState.IDLE, filter.currentState);
        // IDLE -> CONNECTING_CREDENTIALS is listed and moves currentState.
        assertTrue(filter.isSwitchAllowed(VPNState.CONNECTING_CREDENTIALS));
        assertEquals(VPNState.CONNECTING_CREDENTIALS, filter.currentState);
    }
}
