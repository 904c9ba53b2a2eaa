/*
 * Keeps app-wide state for the app. onCreate stores the running instance, starts crash reporting,
 * sets a default font, and opens the "SmartCamera" preferences behind the static getters and
 * setters for purchase, subscription, rating and history flags. It then initializes the Hydra SDK
 * with a host and carrier id read from a second preference file, which fall back to BuildConfig
 * values. setNewHostAndCarrier rewrites those two stored values and initializes again. The static
 * accessors need onCreate to have run first, because sharedPreferences and editor are assigned
 * there.
 */
package internet.speedmeter.speedtest.wifispeedtest;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.anchorfree.hydrasdk.HydraSDKConfig;
import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.api.ClientInfo;
import com.anchorfree.hydrasdk.api.data.Country;
import com.anchorfree.hydrasdk.utils.LogDelegate;
import com.anchorfree.hydrasdk.utils.Logger;
import com.anchorfree.hydrasdk.vpnservice.connectivity.NotificationConfig;
import com.crashlytics.android.Crashlytics;

import internet.speedmeter.speedtest.wifispeedtest.Utils.TypefaceUtil;

import io.fabric.sdk.android.Fabric;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class MyApplication extends Application {

    private static MyApplication myData;
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor;
    /**
     * Each Handler binds to the looper of the thread that first loads this class.
     */
    public static Handler handlerAds = new Handler();
    public static Handler handlerLoading = new Handler();

    public static boolean pingStart;
    public List<Country> countries;

    public static MyApplication getInstance() {
        // After onCreate, this returns the running application, because onCreate stores it in
        // myData.
        if (myData == null) {
            myData = new MyApplication();
        }
        return myData;
    }

    //Region Product IDS and availability




    public static final String flickerApi = "https://api.flickr.com/services/rest/?method=flickr.photosets.getPhotos&api_key=YOUR_FLICKR_API_KEY&photoset_id=72157699903545254&user_id=YOUR_FLICKR_USER_ID&extras=description%2Curl_s%2C+url_m%2C+url_o&format=json&nojsoncallback=1";

    /**
     * Product ids for the one, six and twelve month plans.
     */
    public final String[] INAPP_SKUS = {"vpn1month","vpn6month","vpn12month"};

    public final String REMOVEADS_SKU = "vpnadfree99";

    //endregion

    //region Subscription
    public static boolean isSubscribed(){
        // Gives false when the flag was never set.
        return (sharedPreferences.getBoolean("isSubscribed",false));
    }

    public static void setSubscribed(boolean boolvalue){
        editor.putBoolean("isSubscribed",boolvalue);
        // commit writes synchronously before returning.
        editor.commit();
    }
    //endregion

    //region Remove Ads
    public static boolean isRemoveAdsPurchased(){
        return (sharedPreferences.getBoolean("isRemoveAdsPurchased",false));
    }

    public static void setRemoveAdsPurchased(boolean boolvalue){
        editor.putBoolean("isRemoveAdsPurchased",boolvalue);
        editor.commit();
    }
    //endregion

    //region Subscription type
    public static String getSubscriptionType(){
        return (sharedPreferences.getString("subscriptionType",""));
    }

    public static void setSubscriptionType(String type){
        editor.putString("subscriptionType",type);
        editor.commit();
    }

    public static long getSubscriptionPurchaseTime(){
        // Gives 0 when no purchase time was stored.
        return (sharedPreferences.getLong("purchaseTime",0));
    }

    public static void setSubscriptionPurchaseTime(long purchaseTime){
        editor.putLong("purchaseTime",purchaseTime);
        editor.commit();
    }
    //endregion


    public static JSONArray getHistoryData() {
        try {

            return new JSONArray(sharedPreferences.getString("historyData",""));

        } catch (JSONException e) {
            // Absent or unparseable stored text ends here, so callers get an empty array and never
            // null.
            e.printStackTrace();
        }
        return new JSONArray();
    }
    public static void setHistoryData(JSONArray allCollectedData) {

        // The whole array replaces the stored history; nothing is merged.
        String data = allCollectedData.toString();

        editor.putString("historyData",data);
        editor.commit();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        myData = this;
        Fabric.with(this, new Crashlytics());

        TypefaceUtil.setDefaultFont(this.getApplicationContext(), "SERIF", "ProximaNovaSoft-Medium_5.otf");
        // Both are assigned before initHydraSdk, so the static accessors work from here on.
        sharedPreferences = getSharedPreferences("SmartCamera", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        initHydraSdk();
    }



    public static boolean isRatedApp() {
        return sharedPreferences.getBoolean("RatedApp", false);

    }

    public static void setRatedApp(boolean status) {
        editor.putBoolean("RatedApp", status).commit();
    }
    public void initHydraSdk() {
        SharedPreferences prefs = getPrefs();
        // Stored values override the BuildConfig defaults; once setNewHostAndCarrier has stored a
        // carrier id, that id replaces BASE_CARRIER_ID here.
        ClientInfo clientInfo = ClientInfo.newBuilder()
                .baseUrl(prefs.getString(BuildConfig.STORED_HOST_URL_KEY, BuildConfig.BASE_HOST))
                .carrierId(prefs.getString(BuildConfig.STORED_CARRIER_ID_KEY, BuildConfig.BASE_CARRIER_ID))
                .appKey(BuildConfig.APPLICATION_ID)
                .checkCaptive(true)
                .build();

        NotificationConfig mConnectionNotificationConfig =
                NotificationConfig.newBuilder()
                        .title(getResources().getString(R.string.app_name))
                        .enableConnectionLost()
                        .build();
        HydraSdk.setLoggingEnabled(true);
        // Each level goes to the android.util.Log method of the same name, including the overloads
        // that take a Throwable.
        Logger.setLogDelegate(new LogDelegate() {
            @Override
            public void d(String tag, String msg) {
                Log.d(tag, msg);
            }

            @Override
            public void v(String tag, String msg) {
                Log.v(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                Log.i(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                Log.e(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                Log.w(tag, msg);
            }

            @Override
            public void w(String tag, String msg, Throwable tr) {
                Log.w(tag, msg, tr);
            }

            @Override
            public void e(String tag, String msg, Throwable tr) {
                Log.e(tag, msg, tr);
            }
        });
        // Uses the default SDK configuration from an empty builder.
        HydraSdk.init(MyApplication.this, clientInfo, mConnectionNotificationConfig, HydraSDKConfig.newBuilder().build());

    }
    public void setNewHostAndCarrier(String hostUrl, String carrierId) {
        SharedPreferences prefs = getPrefs();
        // A null or empty value removes the key, so the next initialization falls back to the
        // BuildConfig default.
        if (TextUtils.isEmpty(hostUrl)) {
            prefs.edit().remove(BuildConfig.STORED_HOST_URL_KEY).apply();
        } else {
            prefs.edit().putString(BuildConfig.STORED_HOST_URL_KEY, hostUrl).apply();
        }
        if (TextUtils.isEmpty(carrierId)) {
            prefs.edit().remove(BuildConfig.STORED_CARRIER_ID_KEY).apply();
        } else {
            prefs.edit().putString(BuildConfig.STORED_CARRIER_ID_KEY, carrierId).apply();
        }
        // Repeats the full initialization, including logger setup, with the new values.
        initHydraSdk();
    }
    public SharedPreferences getPrefs() {
        // This file is separate from "SmartCamera", which holds the purchase and history flags.
        return getSharedPreferences(BuildConfig.SHARED_PREFS, Context.MODE_PRIVATE);
    }

}
