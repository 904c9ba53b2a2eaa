/*
 * Hosts the app's four main pages in a tabbed ViewPager and sets up the shared services around
 * them. onCreate builds the exit and rating dialogs, the ad manager, notification channels on
 * Android O and later, and the summary database. It then builds the tabs; selecting one recolours
 * the icons, sets the toolbar title and shows the history icon only on page 1. Pages can also
 * retitle the toolbar by sending what-10 messages to handlerToolbarTxt. Last it binds the billing
 * service, and once connected it queries owned items and subscriptions and writes the ad-free and
 * subscription flags to MyApplication.
 */
package internet.speedmeter.speedtest.wifispeedtest.Activity;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;

import internet.speedmeter.speedtest.wifispeedtest.Adapter.ViewPagerAdapter;
import internet.speedmeter.speedtest.wifispeedtest.Advertize.ExitAdDialog;
import internet.speedmeter.speedtest.wifispeedtest.Advertize.LoadAds;
import internet.speedmeter.speedtest.wifispeedtest.MyApplication;
import internet.speedmeter.speedtest.wifispeedtest.NetworkSpeedReport.NotificationUtils;
import internet.speedmeter.speedtest.wifispeedtest.R;
import internet.speedmeter.speedtest.wifispeedtest.Utils.AdManager;
import internet.speedmeter.speedtest.wifispeedtest.Utils.SummaryReportDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {

    /**
     * One icon per tab, indexed like pager pages 0 to 3; the getTabAt calls below need the adapter
     * to supply at least four pages, since getTabAt returns null for a missing position.
     */
    final int[] tabList = new int[]{
            R.drawable.ic_network_report,
            R.drawable.ic_vpn_network,
            R.drawable.ic_speed_test,
            R.drawable.ic_settings
    };
    ImageView vpnHistory, gift;
    private ExitAdDialog exitAdDialog;
    TabLayout tabLayout;
    TextView toobarTxt;
    ViewPager viewPager;
    /**
     * Holds the title from the last what-10 message; tab selection writes the TextView directly
     * and does not update this field.
     */
    String toolTxt = "NETWORK REPORT";
    private MyApplication myData = MyApplication.getInstance();
    Handler handlerToolbarTxt;
    private final Handler handlerAnim = new Handler();
    /**
     * Stays null until onServiceConnected; both purchase checks are called only from there, after
     * it is set.
     */
    private IInAppBillingService mService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        exitAdDialog = new ExitAdDialog(this);
        new LoadAds(this).RateAppDialog(3);

        // A null static context is taken to mean AdManager is not yet set up, so the manager is
        // built and interstitial loading starts here; once that field is non-null, later onCreate
        // calls skip this.
        if (AdManager.context == null) {
            new AdManager(this);
            AdManager.interstitialAds();
        }

        // Handed to ViewPagerAdapter so pages can retitle the toolbar. A message with what 10 and
        // obj "SPEED TEST" sets both toolTxt and the TextView to that text, and other codes are
        // ignored. It is created on the main thread, so the TextView is touched on that thread.
        // Returning false lets Handler.handleMessage run as well.
        handlerToolbarTxt = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                if (msg.what == 10) {
                    toolTxt = msg.obj.toString();
                    toobarTxt.setText(toolTxt);
                }
                return false;
            }
        });

        // Notification Setup
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create Notification Channels
            new NotificationUtils(MainActivity.this).createChannels();
        }

        // Create Summary Report Database
        new SummaryReportDatabase(MainActivity.this);

        tabLayout = findViewById(R.id.tabLayout);
        toobarTxt = findViewById(R.id.toobarTxt);
        viewPager = findViewById(R.id.viewPager);
        vpnHistory = findViewById(R.id.vpnHistory);
        gift = findViewById(R.id.gift);
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), this, handlerToolbarTxt));
        // With four pages, a limit of 3 keeps every other page alive, so switching tabs never
        // destroys a page's view.
        viewPager.setOffscreenPageLimit(3);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.getTabAt(0).setIcon(tabList[0]);
        tabLayout.getTabAt(1).setIcon(tabList[1]);
        tabLayout.getTabAt(2).setIcon(tabList[2]);
        tabLayout.getTabAt(3).setIcon(tabList[3]);

        // All four icons start light gray; the listener below turns the selected tab orange and
        // returns unselected tabs to gray.
        int tabIconColor = ContextCompat.getColor(this, R.color.colorLightGray);
        tabLayout.getTabAt(0).getIcon().setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(1).getIcon().setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(2).getIcon().setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
        tabLayout.getTabAt(3).getIcon().setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);

        startAdAnim();

        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.interstitialShow(1);
            }
        });

        vpnHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, HistoryActivity.class));
            }
        });

        // The base ViewPagerOnTabSelectedListener moves the pager to the tapped tab inside
        // super.onTabSelected, so getCurrentItem in the switch already reads the new page.
        tabLayout.setOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager) {
            @SuppressLint("SetTextI18n")
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                int tabIconColor = ContextCompat.getColor(MainActivity.this, R.color.colorOrange);
                tab.getIcon().setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);

                // Page 1 is the only page that shows the history icon; a position outside 0 to 3
                // leaves the title and icon as they were.
                switch (viewPager.getCurrentItem()) {
                    case 0:
                        toobarTxt.setText("NETWORK REPORT");
                        vpnHistory.setVisibility(View.GONE);
                        break;
                    case 1:
                        toobarTxt.setText("VPN NETWORK");
                        vpnHistory.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        toobarTxt.setText("SPEED TEST");
                        vpnHistory.setVisibility(View.GONE);
                        break;
                    case 3:
                        toobarTxt.setText("SETTING");
                        vpnHistory.setVisibility(View.GONE);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                super.onTabUnselected(tab);
                int tabIconColor = ContextCompat.getColor(MainActivity.this, R.color.colorLightGray);
                tab.getIcon().setColorFilter(tabIconColor, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                super.onTabReselected(tab);
            }
        });

        ServiceConnection mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {

            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Runs on the main thread once binding completes, and both checks run
                // synchronously right after mService is set.
                mService = IInAppBillingService.Stub.asInterface(service);
                checkRemoveAdsPurchased();
                checkSubscription();
            }
        };
        // The billing intent is pinned to the store package because Android 5.0 and later reject
        // binding through an implicit service intent. Any exception is only logged, so without
        // billing the MyApplication flags keep their earlier values.
        try {
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkRemoveAdsPurchased() {
        try {
            // API version 3, item type inapp and a null continuation token, so only the first page
            // of owned items is read.
            Bundle inAppItemsOwned = mService.getPurchases(3, getPackageName(), "inapp", null);
            ArrayList<String> inAppItemsOwnedList = inAppItemsOwned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            JSONArray array = new JSONArray(inAppItemsOwnedList);

            try {
                // Any case-insensitive match sets the flag true; finding no match leaves the flag
                // untouched, and only a JSON read error sets it false.
                for (int i = 0; i < array.length(); i++) {
                    String temString = array.getString(i);
                    if (temString.equalsIgnoreCase("vpnadfree99")) {
                        MyApplication.setRemoveAdsPurchased(true);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyApplication.setRemoveAdsPurchased(false);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    private void checkSubscription() {
        try {
            // The same query for subscriptions; the code treats the item list and the
            // purchase-data list as parallel, reading index i from both.
            Bundle inAppItemsOwned = mService.getPurchases(3, getPackageName(), "subs", null);

            ArrayList<String> inAppItemsOwnedList = inAppItemsOwned.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
            ArrayList<String> inAppItemsPurchasedList = inAppItemsOwned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");

            System.out.println("IABHELPER BUNDLE RESP::::" + inAppItemsOwnedList);
            // Both lists must be non-null and non-empty; otherwise the subscription is reset to
            // unsubscribed, with an empty type and time 0.
            if (inAppItemsOwnedList != null && inAppItemsOwnedList.size() > 0 && inAppItemsPurchasedList != null && inAppItemsPurchasedList.size() > 0) {
                JSONArray array = new JSONArray(inAppItemsOwnedList);
                try {
                    // Owned items are scanned from last to first, and INAPP_SKUS likewise,
                    // returning on the first hit. With owned ["a", "b"] and both listed in
                    // INAPP_SKUS, "b" at i = 1 wins and its purchaseTime comes from purchase-data
                    // entry 1. If nothing matches, the loop ends and every flag is left unchanged.
                    for (int i = array.length() - 1; i >= 0; i--) {
                        String temString = array.getString(i);
                        for (int j = myData.INAPP_SKUS.length - 1; j >= 0; j--) {
                            if (temString.equalsIgnoreCase(myData.INAPP_SKUS[j])) {
                                JSONObject object = new JSONObject(inAppItemsPurchasedList.get(i).toString());
                                MyApplication.setSubscribed(true);
                                MyApplication.setSubscriptionType(myData.INAPP_SKUS[j]);
                                MyApplication.setRemoveAdsPurchased(true);
                                MyApplication.setSubscriptionPurchaseTime(object.getLong("purchaseTime"));
                                return;
                            }
                        }
                    }
                } catch (JSONException e) {
                    // This reset and the else branch clear subscribed, type and purchase time but
                    // leave the remove-ads flag as it was.
                    e.printStackTrace();
                    MyApplication.setSubscribed(false);
                    MyApplication.setSubscriptionType("");
                    MyApplication.setSubscriptionPurchaseTime(0);
                }
            } else {
                MyApplication.setSubscribed(false);
                MyApplication.setSubscriptionType("");
                MyApplication.setSubscriptionPurchaseTime(0);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    // Pulses the gift icon and schedules the next pulse two seconds later, until onDestroy
    private void startAdAnim() {
        // The same pulse as the other screens: 500 ms down to 80%, 500 ms back, then a pause until
        // the 2000 ms repost.
        final ScaleAnimation zoomInAnim = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoomInAnim.setDuration(500);
        zoomInAnim.setRepeatCount(1);
        zoomInAnim.setRepeatMode(Animation.REVERSE);
        MainActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gift.startAnimation(zoomInAnim);
                handlerAnim.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startAdAnim();
                    }
                }, 2000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing with a null token drops the queued pulse, so the loop ends with the activity.
        handlerAnim.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes only entries posted with the handler object itself as their token; callbacks and
        // messages posted without that token stay queued.
        MyApplication.handlerLoading.removeCallbacksAndMessages(MyApplication.handlerLoading);
        MyApplication.handlerAds.removeCallbacksAndMessages(MyApplication.handlerAds);
    }

    @Override
    public void onBackPressed() {
        // If the exit dialog throws, the default back handling runs instead and closes the
        // activity.
        try {
            exitAdDialog.show_exit_dialog();
        } catch (Exception e) {
            super.onBackPressed();
        }
    }
}
