// Stand-in for the Play Store's billing service (not served by any registry): answers unpaid, owning only what a test gives it with addOwned; no purchase can complete.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PlayStoreBillingService extends IInAppBillingService.Stub {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    /** type ("inapp"/"subs") -> owned sku -> purchase JSON */
    private final Map<String, Map<String, String>> owned = new HashMap<>();

    /** Gives the account an owned item, as a purchase made elsewhere would. Only tests call this. */
    public synchronized void addOwned(String type, String sku, String purchaseJson) {
        Map<String, String> items = owned.get(type);
        if (items == null) {
            items = new HashMap<>();
            owned.put(type, items);
        }
        items.put(sku, purchaseJson);
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        Map<String, String> items = owned.get(type);
        if (items != null) {
            for (Map.Entry<String, String> item : items.entrySet()) {
                skus.add(item.getKey());
                data.add(item.getValue());
            }
        }
        // Unlike the Play Store, apiVersion, packageName and continuationToken are ignored here,
        // and no INAPP_DATA_SIGNATURE_LIST is returned.
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        return bundle;
    }

    /** There is no payment account and no product catalogue here, so no buy screen is ever offered. */
    @Override
    public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Map<String, String> items = owned.get(type);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", items != null && items.containsKey(sku)
                ? BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED : BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE);
        return bundle;
    }
}
