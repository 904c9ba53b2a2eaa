/*
 * Builds the JSON configuration string for the VPN engine by filling text markers in raw resource
 * templates. With no server list in the credentials, it uses the single-server template and the
 * credentials IP. Otherwise it fills one per-server template for each credentials server and
 * places them all in the multi-server template. Both paths insert the username and password as
 * escaped JSON text, resolve hostnames to addresses, and add a DNS rule array that always ends
 * with a default rule of the given proxy type.
 */
package com.anchorfree.hydrasdk.vpnservice;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;
import android.util.Patterns;

import com.anchorfree.hydrasdk.R;
import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.api.response.CredentialsServer;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class VpnConfig {
    /**
     * The IPS and DNS_PROXY_RULES markers include their surrounding quotes, so a template holds
     * them as JSON strings and the substitution swaps the whole quoted string for an array.
     */
    private static final String IPS = "\"%SERVER_IPS%\"";
    private static final String IP = "%IP%";
    private static final String USER_NAME = "%AUTH_STRING%";
    private static final String PWD = "%PWD%";
    private static final String DNS_PROXY_RULES = "\"%DNS_PROXY_RULES%\"";
    private static final String TYPE = "%TYPE%";
    private static final String DOMAIN = "%DOMAIN%";
    private final Resources res;
    final static String TYPE_PROXY_PEER = "proxy_peer";
    final static String TYPE_BYPASS = "bypass";

    public VpnConfig(Resources resources) {
        this.res = resources;
    }

    /**
     * Uses proxy_peer both as the %TYPE% value and as the type of the closing default DNS rule.
     */
    public String configJson(Credentials credentials, List<Pair<MODE, String>> dnsRules) throws IOException {
        return configJson(TYPE_PROXY_PEER, credentials, dnsRules);
    }

    public String configJson(final String proxyType, Credentials credentials, List<Pair<MODE, String>> dnsRules) throws IOException {
        final String password = credentials.getPassword();
        // A null or empty server list selects the single-server path; any server at all selects
        // the multi-server templates.
        if (credentials.getServers() == null || credentials.getServers().size() <= 0) {
            final String ip = credentials.getIp();
            String configJsonString = configJson();
            // A hostname is resolved through DNS here, so the call can block, and it throws
            // UnknownHostException when resolution fails.
            String ipString = resolveIp(ip);

            String dnsRulesString = generateDnsRules(proxyType, dnsRules);
            // The username and password are copied as JSON string text, so a $ or \ in them stays
            // as it is.
            return configJsonString
                    .replace(VpnConfig.USER_NAME, jsonText(credentials.getUsername()))
                    .replace(VpnConfig.PWD, jsonText(password))
                    .replaceAll(VpnConfig.IP, ipString)
                    .replaceAll(VpnConfig.DNS_PROXY_RULES, "[" + dnsRulesString + "]")
                    .replaceAll(VpnConfig.TYPE, proxyType);
        } else {
            String configJsonString = configJson2();

            List<String> servers = new ArrayList<>();
            String serverString = configFrom(R.raw.hydra2_servers);

            for (CredentialsServer credentialsServer : credentials.getServers()) {
                // Each resolved address becomes a one-element JSON array, so an address A gives
                // ["A"], which replaces the quoted server-IPs marker in a fresh copy of the
                // per-server template.
                String ipS = String.format("[\"%s\"]", resolveIp(credentialsServer.getAddress()));
                servers.add(serverString.replaceAll(VpnConfig.IPS, ipS));
            }

            String dnsRulesString = generateDnsRules(proxyType, dnsRules);
            // Two servers give two filled per-server entries joined by a comma; the brackets added
            // below make them an array that replaces the quoted marker in the main template.
            String serversString = TextUtils.join(",", servers);
            return configJsonString
                    .replace(VpnConfig.USER_NAME, jsonText(credentials.getUsername()))
                    .replace(VpnConfig.PWD, jsonText(password))
                    .replaceAll(VpnConfig.IPS, "[" + serversString + "]")
                    .replaceAll(VpnConfig.DNS_PROXY_RULES, "[" + dnsRulesString + "]")
                    .replaceAll(VpnConfig.TYPE, proxyType);
        }
    }

    /**
     * The value as it stands between the quotes of a JSON string, e.g. a"b\c gives a\"b\\c.
     */
    private static String jsonText(String value) {
        // quote wraps the escaped text in double quotes, and the substring strips those two outer
        // characters.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Fills a fresh copy of the DNS rule template for each pair, using the mode string as the type
     * and the pair's domain, then appends the default rule. For example, one pair (BYPASS, d) with
     * type proxy_peer gives the filled bypass rule for d, a comma, then
     * {"default":1,"type":"proxy_peer"}. An empty list yields only the default rule.
     */
    private String generateDnsRules(final String type, List<Pair<MODE, String>> domains) throws IOException {
        List<String> dnsRulesList = new ArrayList<>();
        String dnsRuleJsonString = configFrom(R.raw.hydra_dns_proxy_rules);
        for (Pair<MODE, String> pair : domains) {
            dnsRulesList.add(dnsRuleJsonString.replaceAll(VpnConfig.TYPE, pair.first.toString())
                    .replaceAll(VpnConfig.DOMAIN, pair.second));
        }
        dnsRulesList.add(String.format("{\"default\":1,\"type\":\"%s\"}", type));
        return TextUtils.join(",", dnsRulesList);
    }

    private String resolveIp(String ip) throws UnknownHostException {
        // Strings matching Android's IP address pattern pass through unchanged; anything else is
        // looked up with InetAddress and replaced by the textual address it returns.
        return isIp(ip) ? ip : InetAddress.getByName(ip).getHostAddress();
    }

    private String configJson() throws IOException {
        return configFrom(R.raw.hydra);
    }

    private String configJson2() throws IOException {
        return configFrom(R.raw.hydra2);
    }

    @NonNull
    private String configFrom(int resourceId) throws IOException {
        InputStream stream = res.openRawResource(resourceId);

        String jsonConfig = "";
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        String line = bufferedReader.readLine();
        // Lines are joined with no separator, so line breaks in a template are dropped and the
        // template must stay valid JSON without them.
        while (line != null) {
            jsonConfig += line;
            line = bufferedReader.readLine();
        }
        bufferedReader.close();
        return jsonConfig;
    }

    private boolean isIp(String ip) {
        return Patterns.IP_ADDRESS.matcher(ip).matches();
    }

    /**
     * toString returns the lowercase config string (bypass, proxy_peer or vpn), which
     * generateDnsRules writes into each rule's type field.
     */
    public enum MODE {
        BYPASS(TYPE_BYPASS),PROXY_PEER(TYPE_PROXY_PEER),VPN("vpn");

        private final String mode;

        MODE(String mode) {
            this.mode = mode;
        }

        @Override
        public String toString() {
            return mode;
        }
    }
}
