// Stand-in for the Hydra VPN SDK's HydraSdk (not served by any registry): sign-in, country list and credentials from a data file, VPN states through the SDK's own filter, config and connection manager; the tunnel (a device part) is not rebuilt.
package com.anchorfree.hydrasdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import com.anchorfree.hydrasdk.api.ApiCallback;
import com.anchorfree.hydrasdk.api.ApiRequest;
import com.anchorfree.hydrasdk.api.AuthMethod;
import com.anchorfree.hydrasdk.api.ClientInfo;
import com.anchorfree.hydrasdk.api.data.Country;
import com.anchorfree.hydrasdk.api.data.ServerCredentials;
import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.api.response.CredentialsServer;
import com.anchorfree.hydrasdk.api.response.User;
import com.anchorfree.hydrasdk.callbacks.Callback;
import com.anchorfree.hydrasdk.callbacks.CompletableCallback;
import com.anchorfree.hydrasdk.callbacks.VpnStateListener;
import com.anchorfree.hydrasdk.exceptions.ApiException;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.exceptions.RequestException;
import com.anchorfree.hydrasdk.exceptions.VPNException;
import com.anchorfree.hydrasdk.utils.Logger;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
import com.anchorfree.hydrasdk.vpnservice.VpnConfig;
import com.anchorfree.hydrasdk.vpnservice.connectivity.NotificationConfig;
import com.anchorfree.hydrasdk.vpnservice.connectivity.VpnConnectionManager;
import com.anchorfree.vpnsdk.transporthydra.NetworkTypeSource;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HydraSdk {

    /** System property naming a file that replaces the bundled country list (same format). */
    public static final String COUNTRIES_PROPERTY = "hydrasdk.countries";
    private static final String COUNTRIES_RESOURCE = "/com/anchorfree/hydrasdk/countries.txt";
    private static final Pattern QUOTED_IP = Pattern.compile("\"(\\d{1,3}(?:\\.\\d{1,3}){3})\"");
    private static final Logger logger = Logger.create(HydraSdk.class);

    private static Context appContext;
    private static ClientInfo clientInfo;
    private static VpnConnectionManager connectionManager;
    private static StateSwitchFilter stateFilter = new StateSwitchFilter();
    private static VPNState state = VPNState.UNKNOWN;
    private static final List<VpnStateListener> listeners = new CopyOnWriteArrayList<>();
    private static String accessToken;
    private static String lastCountry;
    private static BroadcastReceiver networkWatch;

    public static void setLoggingEnabled(boolean enabled) {
        Logger.setEnabled(enabled);
    }

    /**
     * Binds the SDK to the application. Another application (a new process) starts from scratch;
     * a second init of the same one replaces the client info and the connection manager.
     */
    public static void init(Context context, ClientInfo info, NotificationConfig notificationConfig, HydraSDKConfig config) {
        Context app = context.getApplicationContext();
        if (app != appContext) {
            listeners.clear();
            stateFilter = new StateSwitchFilter();
            state = VPNState.UNKNOWN;
            accessToken = null;
            lastCountry = null;
            networkWatch = null;
            connectionManager = null;
        }
        appContext = app;
        clientInfo = info;
        if (connectionManager != null) {
            listeners.remove(connectionManager);
        }
        connectionManager = new VpnConnectionManager(app, notificationConfig);
        listeners.add(connectionManager);
        if (state == VPNState.UNKNOWN) {
            setState(VPNState.IDLE);
        }
        logger.debug("init " + info.getBaseUrl());
    }

    public static void login(final AuthMethod authMethod, final ApiCallback<User> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                ApiRequest request = new ApiRequest("/user/login");
                if (clientInfo == null) {
                    callback.failure(new ApiException("SDK is not initialized"));
                } else if (TextUtils.isEmpty(clientInfo.getCarrierId())) {
                    callback.failure(new RequestException(request, "Unknown carrier", ""));
                } else {
                    // In this stub, signing in only creates a random UUID token locally and sends
                    // nothing to the base URL. The real SDK gets the user and token from its
                    // backend.
                    accessToken = UUID.randomUUID().toString();
                    logger.debug("logged in with " + authMethod.getType());
                    callback.success(request, new User(accessToken));
                }
            }
        });
    }

    public static boolean isLoggedIn() {
        return accessToken != null;
    }

    public static void countries(final ApiCallback<List<Country>> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                ApiRequest request = new ApiRequest("/user/countries");
                try {
                    checkLoggedIn(request);
                    List<Country> countries = new ArrayList<>();
                    // This stub reads the countries from a bundled text file, or from the file
                    // named by the hydrasdk.countries property. The real SDK asks its backend for
                    // them.
                    for (String[] location : locations()) {
                        countries.add(new Country(location[0], Integer.parseInt(location[1])));
                    }
                    callback.success(request, countries);
                } catch (ApiException e) {
                    callback.failure(e);
                }
            }
        });
    }

    /** Connects to the country's servers; an empty country picks the one with the most servers. */
    public static void startVPN(final String country, final Callback<ServerCredentials> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                connect(country, callback);
            }
        });
    }

    /** Reconnects to the country of the last start. */
    public static void startVPN(final Callback<ServerCredentials> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (lastCountry == null) {
                    callback.failure(new HydraException("No VPN session to restore"));
                } else {
                    connect(lastCountry, callback);
                }
            }
        });
    }

    public static void stopVPN(final CompletableCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (state != VPNState.IDLE) {
                    setState(VPNState.DISCONNECTING);
                    stopNetworkWatch();
                    setState(VPNState.IDLE);
                }
                callback.complete();
            }
        });
    }

    public static boolean isVpnStarted() {
        return state == VPNState.CONNECTED;
    }

    /** The new listener hears the current state at once. */
    public static void addVpnListener(VpnStateListener listener) {
        listeners.add(listener);
        listener.vpnStateChanged(state);
    }

    public static void removeVpnListener(VpnStateListener listener) {
        listeners.remove(listener);
    }

    private static void connect(String country, Callback<ServerCredentials> callback) {
        ApiRequest request = new ApiRequest("/user/provide");
        if (!setState(VPNState.CONNECTING_CREDENTIALS)) {
            callback.failure(new HydraException("VPN is " + state));
            return;
        }
        try {
            checkLoggedIn(request);
            Credentials credentials = credentials(request, country);
            setState(VPNState.CONNECTING_VPN);
            String config = new VpnConfig(appContext.getResources())
                    .configJson(credentials, new ArrayList<Pair<VpnConfig.MODE, String>>());
            String ip = tunnelAddress(config);
            lastCountry = credentials.getCountry();
            startNetworkWatch();
            // This stub reports CONNECTED as soon as the configuration yields an address, without
            // bringing up any tunnel. The real SDK reports it only after the VPN is running.
            setState(VPNState.CONNECTED);
            callback.success(new ServerCredentials(credentials.getCountry(), ip));
        } catch (HydraException e) {
            setState(VPNState.IDLE);
            callback.failure(e);
        } catch (IOException e) {
            setState(VPNState.IDLE);
            callback.failure(new VPNException(0, "Bad tunnel configuration: " + e.getMessage()));
        }
    }

    /** The backend's answer: one server of the country, with a user and password for this session. */
    private static Credentials credentials(ApiRequest request, String country) throws ApiException {
        String[] chosen = null;
        for (String[] location : locations()) {
            if (TextUtils.isEmpty(country)) {
                if (chosen == null || Integer.parseInt(location[1]) > Integer.parseInt(chosen[1])) {
                    chosen = location;
                }
            } else if (location[0].equalsIgnoreCase(country)) {
                chosen = location;
            }
        }
        if (chosen == null) {
            throw new RequestException(request, "No server in " + country, "");
        }
        List<CredentialsServer> servers = new ArrayList<>();
        servers.add(new CredentialsServer(chosen[2]));
        return new Credentials(chosen[0], chosen[2], clientInfo.getCarrierId() + "-" + accessToken,
                UUID.randomUUID().toString(), servers);
    }

    /** What the tunnel reads from its configuration: the address of the first server it would use. */
    private static String tunnelAddress(String config) throws VPNException {
        Matcher matcher = QUOTED_IP.matcher(config);
        if (!matcher.find()) {
            throw new VPNException(0, "No server address in the tunnel configuration");
        }
        return matcher.group(1);
    }

    private static void checkLoggedIn(ApiRequest request) throws ApiException {
        if (accessToken == null) {
            throw new RequestException(request, "Not authorized", "");
        }
    }

    /** Rows of (code, server count, address) from the data file. */
    private static List<String[]> locations() throws ApiException {
        String path = System.getProperty(COUNTRIES_PROPERTY);
        List<String[]> rows = new ArrayList<>();
        try {
            InputStream in = TextUtils.isEmpty(path)
                    ? HydraSdk.class.getResourceAsStream(COUNTRIES_RESOURCE) : new FileInputStream(path);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.length() > 0 && !line.startsWith("#")) {
                        rows.add(line.split("\\s+"));
                    }
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new ApiException("Country list unavailable", e);
        }
        return rows;
    }

    /** While connected, a dropped network ends the session with error 181. */
    private static void startNetworkWatch() {
        stopNetworkWatch();
        networkWatch = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (state == VPNState.CONNECTED && new NetworkTypeSource(context).getNetworkType(intent)
                        == NetworkTypeSource.NETWORK_TYPE_DISCONNECTED) {
                    stopNetworkWatch();
                    VPNException lost = new VPNException(181, "Connection lost");
                    for (VpnStateListener listener : listeners) {
                        listener.vpnError(lost);
                    }
                    setState(VPNState.IDLE);
                }
            }
        };
        appContext.registerReceiver(networkWatch, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private static void stopNetworkWatch() {
        if (networkWatch != null) {
            appContext.unregisterReceiver(networkWatch);
            networkWatch = null;
        }
    }

    private static boolean setState(VPNState target) {
        if (!stateFilter.isSwitchAllowed(target)) {
            return false;
        }
        state = target;
        logger.debug("state " + target);
        for (VpnStateListener listener : listeners) {
            listener.vpnStateChanged(target);
        }
        return true;
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
