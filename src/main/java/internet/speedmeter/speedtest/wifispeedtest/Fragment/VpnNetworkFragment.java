/*
 * Runs the VPN screen. It checks connectivity, logs in anonymously to HydraSdk, fetches the
 * country list and splits it between two tabbed list pages. It then starts or stops the tunnel for
 * the country a page picks. A pick arrives as message 100 on the handler given to
 * VpnViewpagerAdapter and leads to onRegionSelected, which stops any running tunnel before
 * connectToVpn starts a new one. Country lists go back out through two static listeners, and each
 * connection adds a record to the history array kept by MyApplication, which a later disconnect
 * closes through connectionId. Alongside, a remote photo feed is parsed into in-house promotions
 * that change every minute.
 */
package internet.speedmeter.speedtest.wifispeedtest.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.api.ApiCallback;
import com.anchorfree.hydrasdk.api.ApiRequest;
import com.anchorfree.hydrasdk.api.AuthMethod;
import com.anchorfree.hydrasdk.api.data.Country;
import com.anchorfree.hydrasdk.api.data.ServerCredentials;
import com.anchorfree.hydrasdk.api.response.User;
import com.anchorfree.hydrasdk.callbacks.CompletableCallback;
import com.anchorfree.hydrasdk.exceptions.ApiException;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import internet.speedmeter.speedtest.wifispeedtest.Adapter.VpnViewpagerAdapter;
import internet.speedmeter.speedtest.wifispeedtest.Advertize.LoadAds;
import internet.speedmeter.speedtest.wifispeedtest.BuildConfig;
import internet.speedmeter.speedtest.wifispeedtest.Model.DataModel;
import internet.speedmeter.speedtest.wifispeedtest.MyApplication;
import internet.speedmeter.speedtest.wifispeedtest.R;
import internet.speedmeter.speedtest.wifispeedtest.Utils.AdManager;
import internet.speedmeter.speedtest.wifispeedtest.Utils.ConnectionDetector;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class VpnNetworkFragment extends Fragment {

    /**
     * Set by the constructor, or from getActivity in onCreateView when still null. Dialogs, asset
     * reads and every runOnUiThread call go through it, so it must be non-null before any SDK
     * callback arrives.
     */
    private Activity activity;

    /**
     * Replaced on each successful connect and cancelled and nulled on disconnect; connectionTime
     * counts its ticks, one per second.
     */
    private Timer connectionTimer;
    private long connectionTime;
    /**
     * Country code passed to HydraSdk.startVPN; null for the fastest-server choice. The connect
     * button reuses it when no tunnel is up.
     */
    private String selectedCountry;
    /**
     * Identifies the history entry written by the latest connection. It stays empty until the
     * first connection, so disconnectedFromVPN matches nothing before then, because stored ids are
     * UUID strings.
     */
    private String connectionId = "";
    private TextView txtStatus, txtCountry, txtConnectionTimer, txtIpAddress;
    private ImageView countryFlag, imgStatus, imgVIP;
    private LinearLayout connectBtnLinear, NoInternetConnectLayout;
    private RelativeLayout disconnectBtnLinear, vpnLayoutConnect;
    /**
     * Rebuilt as new lists by divideList on every load, so a reference held elsewhere keeps the
     * previous split.
     */
    public List<Country> freeCountries;
    public List<Country> paidCountries;
    /**
     * Process-wide application object; its countries field caches the last fetched list so a
     * recreated view can fill the pages without a new request.
     */
    private MyApplication myData = MyApplication.getInstance();
    private boolean isConnecting = false;
    private boolean isDisconnected = false;
    /**
     * Built once per view by createDisconnectDialog and only shown afterwards.
     */
    private AlertDialog disconnectDialog;

    /**
     * Static, so the latest setter call replaces the previous listener for every instance; a null
     * listener simply drops that list.
     */
    private static FreeServerListListener freeServerListListener;
    private static PaidServerListListener paidServerListListener;
    private ViewPager vpnViewPager;
    private TabLayout vpnTablayout;

    private RelativeLayout adsLayout;
    private ImageView adsIcon;
    private TextView adsName,adsDescription,adsButton;
    /**
     * Index of the promotion on screen; setAdsData resets it to 0 once it equals the list size.
     */
    int randomAds = 0;
    /**
     * Filled by feed responses; entries are appended and never cleared.
     */
    private ArrayList<DataModel> arrayListAds=new ArrayList<>();


    /**
     * Created in onCreateView on the main thread, so its messages run on the main looper and may
     * touch views directly.
     */
    private Handler handler;

    /**
     * Path used when the system recreates the fragment; activity stays null until onCreateView,
     * and no feed request is made here.
     */
    public VpnNetworkFragment(){

    }

    /**
     * The activity is kept for the dialogs, the assets and the UI-thread callbacks. Building the
     * fragment this way also starts the ad feed request. A fragment the system rebuilds through
     * the no-argument constructor takes its activity in onCreateView.
     */
    @SuppressLint("ValidFragment")
    public VpnNetworkFragment(Activity activity){
        this.activity = activity;
        LoadFlickerData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes only the runnables posted with this fragment as token, and stops the session
        // timer so it no longer posts text updates.
        MyApplication.handlerAds.removeCallbacksAndMessages(this);
        if (connectionTimer != null) {
            connectionTimer.cancel();
        }
    }

    /**
     * Because the field is static, this registration applies to every instance of the fragment.
     */
    public static void setFreeServerListListener(FreeServerListListener freeServerListListener) {
        VpnNetworkFragment.freeServerListListener = freeServerListListener;
    }

    public static void setPaidServerListListener(PaidServerListListener paidServerListListener) {
        VpnNetworkFragment.paidServerListListener = paidServerListListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView  = inflater.inflate(R.layout.fragment_vpn_network, container, false);
        // Resolved before anything else because ConnectionDetector and the dialog builder both
        // need a context.
        if (activity == null) {
            activity = getActivity();
        }

        createDisconnectDialog();

        NoInternetConnectLayout = rootView.findViewById(R.id.NoInternetConnectLayout);
        TextView retry_connection = rootView.findViewById(R.id.retry_connection);


        ConnectionDetector cd = new ConnectionDetector(activity);
        String type = cd.isConnectingToInternet();
        // ConnectionDetector reports the literal "not" when offline; any other value is treated as
        // online here.
        if (type.equals("not")) {
            NoInternetConnectLayout.setVisibility(View.VISIBLE);
        } else {
            NoInternetConnectLayout.setVisibility(View.GONE);
            checkVpnConnection();
        }

        // Re-checks on each tap; while still offline the overlay stays and a toast appears,
        // otherwise login and server loading restart.
        retry_connection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ConnectionDetector cd = new ConnectionDetector(activity);
                String type = cd.isConnectingToInternet();
                if (!type.equals("not")) {
                    NoInternetConnectLayout.setVisibility(View.GONE);
                    checkVpnConnection();
                } else {
                    NoInternetConnectLayout.setVisibility(View.VISIBLE);
                    Toast.makeText(getActivity(), "No internet connection found.", Toast.LENGTH_SHORT).show();
                }

            }
        });


        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Every message, whatever its what code, first asks AdManager for interstitial 2;
                // only code 100 goes on to connect.
                AdManager.interstitialShow(2);
                // 100: a server was picked in one of the list pages
                if (msg.what == 100){

                    ConnectionDetector cd = new ConnectionDetector(activity);
                    String type = cd.isConnectingToInternet();

                    if (!type.equals("not")) {
                        imgStatus.setVisibility(View.INVISIBLE);
                        txtStatus.setText("Connecting...");

                        isConnecting = true;

                        NoInternetConnectLayout.setVisibility(View.GONE);

                        // Swaps the server pages for the connection panel before the request, so
                        // the "Connecting..." text stays visible while the SDK works.
                        vpnViewPager.setVisibility(View.GONE);
                        vpnLayoutConnect.setVisibility(View.VISIBLE);

                        // msg.obj carries the chosen country code as a string, or null for the
                        // fastest-server row of an empty list, which leaves the choice to the SDK.
                        onRegionSelected((String) msg.obj);
                    } else {
                        Toast.makeText(getActivity(), "No internet connection found.", Toast.LENGTH_SHORT).show();
                        NoInternetConnectLayout.setVisibility(View.VISIBLE);
                    }

                }

                // Returning false lets Handler.handleMessage run as well, which does nothing on a
                // plain Handler.
                return false;
            }
        });


        AdView adView = rootView.findViewById(R.id.adView);
        LoadAds loadAds=new LoadAds(getActivity());
        loadAds.LoadBanner(adView);

        adsLayout=rootView.findViewById(R.id.adsLayout);
        adsIcon=rootView.findViewById(R.id.adsIcon);
        adsName=rootView.findViewById(R.id.adsName);
        adsDescription=rootView.findViewById(R.id.adsDescription);
        adsButton=rootView.findViewById(R.id.adsButton);

        vpnLayoutConnect = rootView.findViewById(R.id.vpnLayoutConnect);
        vpnViewPager = rootView.findViewById(R.id.vpnViewPager);
        vpnTablayout = rootView.findViewById(R.id.vpnTablayout);

        imgVIP = rootView.findViewById(R.id.imgVIP);
        imgStatus = rootView.findViewById(R.id.imgStatus);
        txtStatus = rootView.findViewById(R.id.txtStatus);
        txtCountry = rootView.findViewById(R.id.txtCountry);
        countryFlag = rootView.findViewById(R.id.countryFlag);
        connectBtnLinear = rootView.findViewById(R.id.connectBtnLinear);
        disconnectBtnLinear = rootView.findViewById(R.id.disconnectBtnLinear);
        txtConnectionTimer = rootView.findViewById(R.id.txtConnectionTimer);
        txtIpAddress = rootView.findViewById(R.id.txtIpAddress);
        // The timer and IP rows stay hidden until a connection succeeds.
        txtConnectionTimer.setVisibility(View.GONE);
        txtIpAddress.setVisibility(View.GONE);

        // Shows the connection panel if a tunnel is already running; otherwise it goes through
        // checkVpnConnection.
        connectVpn();

        // A list cached by an earlier load is split at once, so the pages fill without waiting for
        // the SDK.
        if (myData.countries != null) {
            System.out.println(">>>> Countries are there already....");
            divideList(myData.countries);
        }

        // The badge reflects MyApplication.isSubscribed only at view creation; nothing in this
        // class refreshes it later.
        if(MyApplication.isSubscribed()) {
            imgVIP.setVisibility(View.VISIBLE);
        }
        else
        {
            imgVIP.setVisibility(View.GONE);
        }

        vpnViewPager.setAdapter(new VpnViewpagerAdapter(getFragmentManager(), handler));
        vpnTablayout.setupWithViewPager(vpnViewPager);
        // Keeps up to two pages on each side of the current one alive instead of destroying them
        // when paging.
        vpnViewPager.setOffscreenPageLimit(2);

        disconnectBtnLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One button serves both ways: it reconnects to the last selectedCountry when no
                // tunnel is up, and asks for confirmation before stopping one that is.
                if (!isConnected()) {

                    imgStatus.setVisibility(View.INVISIBLE);
                    txtStatus.setText("Connecting...");

                    isConnecting = true;
                    onRegionSelected(selectedCountry);

                } else {

                    showDisconnectAlertDialog();
                }
            }
        });

        return rootView;
    }


    /**
     * Public entry point that other code may call. It relies on the views found in onCreateView,
     * so it must run after them.
     */
    public void connectVpn() {
        if (!isConnected()) {
            checkVpnConnection();
        } else {
            vpnLayoutConnect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When online, it sets the build-time host and carrier first because the login that follows
     * uses them. When offline, a dialog that can't be cancelled offers Wi-Fi settings or a retry,
     * and the retry calls this method again. So the dialog keeps coming back until the device is
     * online or the user leaves for settings.
     */
    private void checkVpnConnection() {
        ConnectionDetector cd = new ConnectionDetector(activity);
        String type = cd.isConnectingToInternet();
        if (!type.equals("not")) {
            setLoginParams(BuildConfig.BASE_HOST, BuildConfig.BASE_CARRIER_ID);
            loginToVpn();
        } else {

            new android.app.AlertDialog.Builder(activity)
                    .setTitle("No internet found")
                    .setMessage("Please start your internet connection")
                    .setCancelable(false)
                    .setPositiveButton("Open", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
                        }
                    })
                    .setNegativeButton("Re-try", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            checkVpnConnection();
                        }
                    })
                    .show();

        }
    }

    /**
     * The cast needs the activity's application object to be a MyApplication; any other type
     * throws ClassCastException.
     */
    public void setLoginParams(String host, String carrier) {
        ((MyApplication) activity.getApplication()).setNewHostAndCarrier(host, carrier);
    }

    /**
     * Anonymous login. On success the country list is fetched; on failure only the stack trace is
     * printed, and no list load starts.
     */
    protected void loginToVpn() {
        HydraSdk.login(AuthMethod.anonymous(), new ApiCallback<User>() {
            @Override
            public void success(ApiRequest r, User o) {
                System.out.println("Logged in to VPN......");
                loadServers();
            }

            @Override
            public void failure(ApiException ex) {
                ex.printStackTrace();
            }
        });
    }

    /**
     * Asks HydraSdk whether a tunnel runs instead of keeping a flag here, so the answer holds
     * across view recreation.
     */
    protected boolean isConnected() {
        return HydraSdk.isVpnStarted();
    }

    /**
     * Does nothing unless HydraSdk reports a login. Both callbacks move to the UI thread through
     * activity before touching any view.
     */
    protected void connectToVpn() {
        if (HydraSdk.isLoggedIn()) {
            HydraSdk.startVPN(selectedCountry, new com.anchorfree.hydrasdk.callbacks.Callback<ServerCredentials>() {
                @Override
                public void success(final ServerCredentials serverCredentials) {
                    System.out.println(">>>>start vpn success.......");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            isConnecting = false;


                            txtCountry.setVisibility(View.VISIBLE);
                            // The name comes from the server credentials, not selectedCountry, so
                            // a null pick still shows the country the SDK chose. For example, "de"
                            // becomes "Germany" under an English default locale.
                            String country_name = getCountryName(serverCredentials.getCountry());
                            txtCountry.setText(" " + country_name);


                            try {
                                // The asset is looked up as flags/ plus the upper-cased code plus
                                // .png, for example flags/DE.png. Any exception, such as a missing
                                // file, falls back to default_flag.
                                InputStream flag = activity.getAssets().open("flags/" +  serverCredentials.getCountry().toUpperCase() + ".png");
                                Drawable d = Drawable.createFromStream(flag, null);
                                flag.close();
                                countryFlag.setImageDrawable(d);
                            } catch (Exception e) {
                                countryFlag.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_flag));
                            }


                            imgStatus.setVisibility(View.GONE);
                            imgStatus.setImageResource(R.drawable.ic_disconnect);
                            txtStatus.setText("Disconnected");


                            txtConnectionTimer.setVisibility(View.VISIBLE);

                            txtIpAddress.setVisibility(View.VISIBLE);
                            txtIpAddress.setText("Ip Address : " + serverCredentials.getIp());

                            disconnectBtnLinear.setVisibility(View.VISIBLE);

                            // The timer and the history record are both created only on this
                            // success path.
                            startConnectionTimer();

                            // The record written here gets a fresh connectionId, which a later
                            // disconnect uses to find it.
                            connectedToVPN(serverCredentials, country_name);

                            vpnLayoutConnect.setVisibility(View.VISIBLE);


                        }
                    });
                }

                @Override
                public void failure(HydraException ex) {
                    ex.printStackTrace();
                    System.out.println(">>>>start vpn failed......." + ex.getMessage());

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            isConnecting = false;

                            txtIpAddress.setVisibility(View.GONE);
                            txtConnectionTimer.setVisibility(View.GONE);

                            txtStatus.setText("Try again");
                            // After a failed start, connectVpn finds no tunnel and goes through
                            // checkVpnConnection, which logs in again and reloads the countries.
                            connectVpn();
                        }
                    });


                }
            });
        }
    }

    /**
     * Any earlier timer is cancelled and the counter reset, so only one timer ticks at a time. The
     * first tick runs at once (delay 0), so the display reads 00:00:01 immediately and then
     * advances once a second.
     */
    private void startConnectionTimer() {
        if (connectionTimer == null) {
            connectionTimer = new Timer();
            connectionTime = 0;
        } else {
            connectionTimer.cancel();
            connectionTimer = new Timer();
            connectionTime = 0;
        }
        connectionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                connectionTime++;

                // Worked example for 3725 seconds: hh = 1, mm = 62 − 60 = 2, ss = 3725 − 62·60 =
                // 5, shown as 01:02:05. From 100 hours on, %02d prints three digits.
                final long hh = TimeUnit.SECONDS.toHours(connectionTime);
                final long mm = TimeUnit.SECONDS.toMinutes(connectionTime) - (TimeUnit.SECONDS.toHours(connectionTime) * 60);
                final long ss = TimeUnit.SECONDS.toSeconds(connectionTime) - TimeUnit.SECONDS.toMinutes(connectionTime) * 60;

                // Counting runs on the Timer's background thread; only the text update is posted
                // to the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        txtConnectionTimer.setText(String.format("%1$02d", hh) + ":" + String.format("%1$02d", mm) + ":" + String.format("%1$02d", ss));
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * The running tunnel has to be stopped before switching countries. connectToVpn is called from
     * both stop callbacks, so a failed stop still leads to a start attempt. That path only touches
     * views inside runOnUiThread.
     */
    public void onRegionSelected(String country) {

        selectedCountry = country;
        if (HydraSdk.isVpnStarted()) {

            txtIpAddress.setVisibility(View.GONE);
            txtConnectionTimer.setVisibility(View.GONE);

            HydraSdk.stopVPN(new CompletableCallback() {
                @Override
                public void complete() {
                    System.out.println(">>>>stopped vpn complete.......");
                    connectToVpn();
                }

                @Override
                public void error(HydraException ex) {
                    System.out.println(">>>>stopped vpn error.......");
                    connectToVpn();
                }
            });

        } else {
            System.out.println(">>>>vpn is not started......." + selectedCountry);
            connectToVpn();
        }
    }

    /**
     * Reads the stored history, appends one object with a new UUID and disconnectedTime 0 to mark
     * it open, and writes the whole array back. A JSONException skips the write, so the stored
     * history stays unchanged.
     */
    private void connectedToVPN(ServerCredentials serverCredentials, String countryName) {
        JSONArray historyArr = MyApplication.getHistoryData();
        JSONObject jsonObject = new JSONObject();
        try {
            connectionId = UUID.randomUUID().toString();
            jsonObject.put("connectionId", connectionId);
            jsonObject.put("countryName", countryName);
            jsonObject.put("countryCode", serverCredentials.getCountry());
            jsonObject.put("ipAddress", serverCredentials.getIp());
            jsonObject.put("connectedTime", System.currentTimeMillis());
            jsonObject.put("disconnectedTime", 0);

            historyArr.put(jsonObject);

            MyApplication.setHistoryData(historyArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void disconnectedFromVPN() {
        // Closes the latest entry, found by connectionId, so the history shows its time range.
        JSONArray historyArr = MyApplication.getHistoryData();
        // Every entry with a matching id is stamped; elements that are not objects give null from
        // optJSONObject and are skipped.
        for (int i = 0; i < historyArr.length(); i++) {
            JSONObject entry = historyArr.optJSONObject(i);
            if (entry != null && connectionId.equals(entry.optString("connectionId"))) {
                try {
                    entry.put("disconnectedTime", System.currentTimeMillis());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        MyApplication.setHistoryData(historyArr);
    }

    /**
     * A Locale with only a region lets getDisplayCountry name that region in the default locale's
     * language. A null code throws NullPointerException at toUpperCase.
     */
    private String getCountryName(String code) {

        Locale loc = new Locale("", code.toUpperCase());
        return loc.getDisplayCountry();
    }

    /**
     * Confirming cancels the timer and asks HydraSdk to stop. It then goes through
     * checkVpnConnection to log in and reload servers, brings the server pages back and requests
     * interstitial 1. An exception prints its trace and skips the remaining steps.
     */
    private void createDisconnectDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Alert");
        builder.setMessage("VPN will get disconnected. Would you like to disconnect VPN?");

        builder.setPositiveButton("Disconnect", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
               try {
                   dialog.dismiss();

                   if (connectionTimer != null) {
                       // Cancelled at once, before the asynchronous stop completes, so the display
                       // stops counting immediately.
                       connectionTimer.cancel();
                       connectionTimer = null;
                   }

                   // The stop result arrives later in a callback, so the steps below run before
                   // the tunnel is known to be down.
                   disconnectFromVpn();

                   checkVpnConnection();

                   vpnLayoutConnect.setVisibility(View.GONE);


                   vpnViewPager.setVisibility(View.VISIBLE);

                   AdManager.interstitialShow(1);


               }catch (Exception e){e.printStackTrace();}
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        disconnectDialog = builder.create();
    }

    /**
     * Signals both listeners that a load is starting, then fetches countries; on success the list
     * is cached in MyApplication and split. On failure nothing more is sent, so the listeners
     * receive no list after their loading signal.
     */
    private void loadServers() {

        if (freeServerListListener != null) {
            freeServerListListener.onServersLoading();
        }
        if (paidServerListListener != null) {
            paidServerListListener.onServersLoading();
        }
        HydraSdk.countries(new ApiCallback<List<Country>>() {
            @Override
            public void success(ApiRequest apiRequest, List<Country> countries) {
                myData.countries = countries;
                divideList(myData.countries);
            }

            @Override
            public void failure(ApiException ex) {
            }
        });

    }

    /**
     * Splits by position, not by any property of a country: the first size/2 entries are free and
     * the rest paid. With 7 countries, 7/2 = 3, so indices 0–2 are free and 3–6 paid. A single
     * country leaves the free list empty, and an empty input gives two empty lists.
     */
    private void divideList(List<Country> countries) {

        freeCountries = new ArrayList<>();
        paidCountries = new ArrayList<>();
        for (int i = 0; i < countries.size(); i++) {
            if (i < countries.size() / 2) {
                freeCountries.add(countries.get(i));
            } else {
                paidCountries.add(countries.get(i));
            }
        }

        if (freeServerListListener != null) {
            freeServerListListener.onGotFreeServers(freeCountries);
        }
        if (paidServerListListener != null) {
            paidServerListListener.onGotPaidServers(paidCountries);
        }
    }

    private void showDisconnectAlertDialog() {
        // Skipped while the dialog is already showing, so repeated taps don't stack it; nothing
        // happens before createDisconnectDialog has run.
        if (disconnectDialog != null && !disconnectDialog.isShowing()) {
            disconnectDialog.show();
        }
    }

    /**
     * Hides the IP and timer rows at once, then asks HydraSdk to stop. On completion it closes the
     * open history entry and reloads countries on the UI thread. On error only a toast appears,
     * and the entry keeps disconnectedTime 0.
     */
    protected void disconnectFromVpn() {
        try {

            txtIpAddress.setVisibility(View.GONE);
            txtConnectionTimer.setVisibility(View.GONE);


            HydraSdk.stopVPN(new CompletableCallback() {
                @Override
                public void complete() {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "VPN is disconnected.", Toast.LENGTH_LONG).show();
                            isDisconnected = true;
                            disconnectedFromVPN();
                            loadServers();
                        }
                    });
                }

                @Override
                public void error(final HydraException ex) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "Problem occurred, Try again.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            });
        }catch (Exception e){e.printStackTrace();}


    }

    /**
     * Receives the loading signal before each fetch, then the first half of each split.
     */
    public interface FreeServerListListener {
        void onServersLoading();
        void onGotFreeServers(List<Country> countries);
    }

    /**
     * Receives the same loading signal, then the second half of each split, which is the larger
     * half when the count is odd.
     */
    public interface PaidServerListListener {
        void onServersLoading();
        void onGotPaidServers(List<Country> countries);
    }


    /**
     * Requests the promotion feed from MyApplication.flickerApi with a timeout of 1 × 60 × 1000 =
     * 60000 ms; GenerateResponse handles the reply.
     */
    private void LoadFlickerData() {

        AsyncHttpClient  client = new AsyncHttpClient();

        client.setTimeout(1 * 60 * 1000);
        client.get(MyApplication.flickerApi, new GenerateResponse());
    }

    private class GenerateResponse extends AsyncHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
            // The body is decoded with the platform default charset; an empty body skips parsing
            // altogether.
            String res = new String(response);

            if (!res.equalsIgnoreCase("")) {

                try {

                    // Expects a top-level photoset object holding a photo array; each photo needs
                    // title, description._content and url_o. A missing field throws JSONException,
                    // which abandons the rest of the array and skips setAdsData, while entries
                    // already added stay in the list.
                    JSONObject responseObject = new JSONObject(res);
                    JSONObject jsonObject = responseObject.getJSONObject("photoset");
                    JSONArray jsonArray = jsonObject.getJSONArray("photo");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectOne = jsonArray.getJSONObject(i);
                        DataModel dataModel = new DataModel();
                        // Titles must have the form "package_name": the part before the first
                        // underscore is the store package and the part after it is the display
                        // name. Text after a second underscore is dropped, and a photo whose title
                        // has no underscore is skipped.
                        String[] titleParts = jsonObjectOne.getString("title").split("_");
                        if (titleParts.length < 2) {
                            continue;
                        }

                        // For example, a title "a.b.c_Tool_extra" yields package a.b.c and name
                        // Tool.
                        String packName = titleParts[0];
                        String name = titleParts[1];
                        JSONObject descriptionObject = jsonObjectOne.getJSONObject("description");
                        String description = descriptionObject.getString("_content");
                        String icon = jsonObjectOne.getString("url_o");

                        dataModel.setFlickerAppPackName(packName);
                        dataModel.setFlickerAppName(name);
                        dataModel.setFlickerAppIcon(icon);
                        dataModel.setFlickerAppDescription(description);

                        arrayListAds.add(dataModel);
                    }

                    // Display and rotation start only after the whole array has been read.
                    setAdsData();


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }




        }

        /**
         * A failed request leaves the promotion views untouched and schedules no rotation.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {

        }


    }

    /**
     * Shows the entry at randomAds, then posts a runnable for 60 s later that animates, increments
     * the index and calls this method again. With 3 entries the index runs 0, 1, 2, 0, one step
     * per minute. An empty list shows nothing and ends the cycle. Any exception is printed and
     * also ends it, because the next post is never reached.
     */
    private void setAdsData() {

        try{

            if(arrayListAds.size()!=0) {
                if (arrayListAds.size() == randomAds) {
                    randomAds = 0;
                }

                Glide.with(activity).load(arrayListAds.get(randomAds).getFlickerAppIcon()).into(adsIcon);
                adsName.setText(arrayListAds.get(randomAds).getFlickerAppName());
                adsDescription.setText(arrayListAds.get(randomAds).getFlickerAppDescription());
                adsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // randomAds is read when the button is tapped, not when the listener was
                        // set, so the tap opens the store details page for the entry currently
                        // shown.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" +arrayListAds.get(randomAds).getFlickerAppPackName())));

                    }
                });

                // The rotation runs on the shared MyApplication.handlerAds, not on this fragment's
                // handler, with this fragment as its token so onDestroy removes only it.
                MyApplication.handlerAds.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        startAdAnim();
                        randomAds++;
                        setAdsData();
                    }
                }, this, SystemClock.uptimeMillis() + 60000);


            }
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Shrinks the panel to 40% around its centre over 500 ms, then one reverse repeat grows it
     * back, 1 s in all. The animation is started through runOnUiThread because the caller runs on
     * MyApplication.handlerAds.
     */
    private void startAdAnim() {
        final ScaleAnimation zoomInAnim = new ScaleAnimation(1.0f, 0.4f, 1.0f, 0.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoomInAnim.setDuration(500);
        zoomInAnim.setRepeatCount(1);
        zoomInAnim.setRepeatMode(Animation.REVERSE);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adsLayout.startAnimation(zoomInAnim);
            }
        });
    }
}
