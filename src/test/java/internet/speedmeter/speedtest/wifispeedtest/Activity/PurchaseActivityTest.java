/*
 * Tests the subscription check that runs when MainActivity starts, and the buy path on the
 * purchase screen, using the PlayStoreBillingService that Start.host() returns. The check rewrites
 * MyApplication's static subscription values from what the billing service reports as owned.
 * Values seeded as subscribed are therefore cleared when nothing is owned, and set again once an
 * owned "subs" item is added.
 */
package internet.speedmeter.speedtest.wifispeedtest.Activity;

import android.widget.LinearLayout;

import com.android.vending.billing.PlayStoreBillingService;

import internet.speedmeter.speedtest.wifispeedtest.MyApplication;
import internet.speedmeter.speedtest.wifispeedtest.R;
import internet.speedmeter.speedtest.wifispeedtest.Start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start-up subscription check and the purchase screen, against the unpaid Play Store stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseActivityTest {

    @Test
    public void startCheckClearsFlagsWhenUnpaidAndSetsThemForAnOwnedSubscription() throws Exception {
        PlayStoreBillingService playStore = Start.host();
        // The values are seeded as subscribed so that cleared results prove the check actually
        // overwrote them.
        MyApplication.setSubscribed(true);
        MyApplication.setSubscriptionType("vpn1month");
        MyApplication.setSubscriptionPurchaseTime(5);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Draining the looper lets the check's posted work finish before the values are read.
        ShadowLooper.idleMainLooper();
        assertFalse(MyApplication.isSubscribed());
        assertEquals("", MyApplication.getSubscriptionType());
        assertEquals(0, MyApplication.getSubscriptionPurchaseTime());

        // The productId and purchaseTime in the purchase JSON must become the subscription type
        // and the purchase time 1234.
        playStore.addOwned("subs", "vpn6month", "{\"productId\":\"vpn6month\",\"purchaseTime\":1234}");
        // A second MainActivity runs the check again against the same billing service, which now
        // owns an item.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertTrue(MyApplication.isSubscribed());
        assertEquals("vpn6month", MyApplication.getSubscriptionType());
        assertEquals(1234, MyApplication.getSubscriptionPurchaseTime());
        // The test also expects owning a subscription to mark remove-ads as purchased.
        assertTrue(MyApplication.isRemoveAdsPurchased());
    }

    @Test
    public void buyingAgainstTheUnpaidPlayStoreFailsAndLeavesTheUserUnsubscribed() throws Exception {
        Start.host();
        PurchaseActivity activity = Robolectric.buildActivity(PurchaseActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        LinearLayout offers = activity.findViewById(R.id.purchaseList);
        // The purchase list must show three offers.
        assertEquals(3, offers.getChildCount());

        // Tapping the third offer must fail: the test expects the purchase_failed toast, no
        // activity started for a result, and the user still unsubscribed.
        offers.getChildAt(2).performClick();
        assertEquals(activity.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertFalse(MyApplication.isSubscribed());
    }
}
