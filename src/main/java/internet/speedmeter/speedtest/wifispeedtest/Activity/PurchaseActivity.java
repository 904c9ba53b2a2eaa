/*
 * Shows one button per subscription SKU and, on a tap, asks the bound billing service for a buy
 * intent and launches it. The store's answer arrives in onActivityResult. Binding begins in
 * onCreate and is released in onDestroy. mService is null until the connection callback runs, so a
 * tap before that reports billing unavailable. A confirmed purchase is read from the result's JSON
 * and saved through MyApplication's static setters, and then the activity closes. Other outcomes
 * of a purchase show a failure toast built from an IabResult.
 */
package internet.speedmeter.speedtest.wifispeedtest.Activity;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;

import internet.speedmeter.speedtest.wifispeedtest.MyApplication;
import internet.speedmeter.speedtest.wifispeedtest.Purchase.IabResult;
import internet.speedmeter.speedtest.wifispeedtest.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Offers the subscriptions in MyApplication.INAPP_SKUS and buys the chosen one through the Play
 * Store's billing service, bound the same way MainActivity binds it.
 */
public class PurchaseActivity extends AppCompatActivity {

    /**
     * Request code passed to startIntentSenderForResult; onActivityResult ignores results that
     * carry any other code.
     */
    static final int REQUEST_BUY = 1001;
    // Billing response codes used when the service gives none.
    static final int BILLING_UNAVAILABLE = 3;
    static final int BILLING_ERROR = 6;

    private MyApplication myData = MyApplication.getInstance();
    /**
     * Null until onServiceConnected runs, and null again after onServiceDisconnected; buy checks
     * it before each call.
     */
    private IInAppBillingService mService;

    private final ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);

        LinearLayout purchaseList = findViewById(R.id.purchaseList);
        String[] titles = getResources().getStringArray(R.array.purchase_titles);
        // titles is indexed in step with INAPP_SKUS, so purchase_titles needs at least as many
        // entries as there are SKUs.
        for (int i = 0; i < myData.INAPP_SKUS.length; i++) {
            // Copied into a final local so each click listener keeps its own SKU.
            final String sku = myData.INAPP_SKUS[i];
            Button button = new Button(this);
            button.setText(titles[i]);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buy(sku);
                }
            });
            purchaseList.addView(button);
        }

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    private void buy(String sku) {
        // Stays "unavailable" when no billing service is bound.
        int response = BILLING_UNAVAILABLE;
        try {
            if (mService != null) {
                // Requests a buy intent of type subs for this package; an exception from the call
                // becomes BILLING_ERROR below.
                Bundle buyIntentBundle = mService.getBuyIntent(3, getPackageName(), sku, "subs", null);
                response = buyIntentBundle.getInt("RESPONSE_CODE");
                // Only response 0 carries a BUY_INTENT; any other code falls through to the
                // failure toast with that code.
                if (response == 0) {
                    PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                    startIntentSenderForResult(pendingIntent.getIntentSender(), REQUEST_BUY, new Intent(), 0, 0, 0);
                    // Returning here skips the failure toast, because the outcome is reported
                    // later from onActivityResult.
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            response = BILLING_ERROR;
        }
        showResult(new IabResult(response, getString(R.string.purchase_failed)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the purchase request is handled past this point.
        if (requestCode != REQUEST_BUY) {
            return;
        }
        // A missing result intent counts as BILLING_ERROR; an intent without RESPONSE_CODE reads
        // as 0.
        int response = data != null ? data.getIntExtra("RESPONSE_CODE", 0) : BILLING_ERROR;
        if (resultCode == RESULT_OK && response == 0) {
            try {
                // INAPP_PURCHASE_DATA holds a JSON string; its productId and purchaseTime become
                // the stored subscription type and time.
                JSONObject purchase = new JSONObject(data.getStringExtra("INAPP_PURCHASE_DATA"));
                MyApplication.setSubscribed(true);
                MyApplication.setSubscriptionType(purchase.getString("productId"));
                MyApplication.setSubscriptionPurchaseTime(purchase.getLong("purchaseTime"));
                showResult(new IabResult(response, getString(R.string.purchase_done)));
                finish();
                return;
            } catch (JSONException e) {
                e.printStackTrace();
                response = BILLING_ERROR;
            }
        }
        showResult(new IabResult(response, getString(R.string.purchase_failed)));
    }

    private void showResult(IabResult result) {
        Toast.makeText(this, result.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onCreate.
        unbindService(mServiceConn);
    }
}
