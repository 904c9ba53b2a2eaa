// Stand-in for the Play Store's billing AIDL interface IInAppBillingService (not served by any registry): the calls the app makes, and Stub.asInterface for an in-process binder.
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IInAppBillingService extends IInterface {

    /**
     * Owned items of a type ("inapp" or "subs"): RESPONSE_CODE, INAPP_PURCHASE_ITEM_LIST (skus) and
     * INAPP_PURCHASE_DATA_LIST (purchase JSON), index-aligned.
     */
    Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
            throws RemoteException;

    /** RESPONSE_CODE and, when it is 0, BUY_INTENT: the PendingIntent of the Play Store's buy screen. */
    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
            throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {

        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind a binder from bindService; null for a null binder or one of another interface. */
        public static IInAppBillingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IInAppBillingService) {
                return (IInAppBillingService) iin;
            }
            // A binder from another process gives null here; a generated AIDL Stub would wrap it
            // in a Proxy instead.
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
