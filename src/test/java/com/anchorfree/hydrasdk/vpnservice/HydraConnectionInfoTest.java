/*
 * Writes a HydraConnectionInfo to a Parcel and reads it back through CREATOR. It then checks the
 * accessors, the JSON form from toString, and getIp on an empty IP list.
 */
package com.anchorfree.hydrasdk.vpnservice;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HydraConnectionInfoTest {

    @Test
    public void parcelRoundTripAndJson() {
        Parcel parcel = Parcel.obtain();
        new HydraConnectionInfo("a.example", Arrays.asList("127.0.0.1", "127.0.0.2")).writeToParcel(parcel, 0);
        // Rewinding to position 0 is needed before reading; otherwise createFromParcel would start
        // after the written data.
        parcel.setDataPosition(0);
        HydraConnectionInfo info = HydraConnectionInfo.CREATOR.createFromParcel(parcel);
        assertEquals("a.example", info.getDomain());
        assertEquals(Arrays.asList("127.0.0.1", "127.0.0.2"), info.getIps());
        // getIp gives the first entry of the IP list.
        assertEquals("127.0.0.1", info.getIp());
        assertEquals("{\"domain\":\"a.example\",\"ips\":[\"127.0.0.1\",\"127.0.0.2\"]}", info.toString());
        assertEquals("", new HydraConnectionInfo("b.example", Collections.<String>emptyList()).getIp());
    }
}
