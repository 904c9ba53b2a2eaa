package com.anchorfree.hydrasdk.vpnservice;

import android.util.Pair;

import com.anchorfree.hydrasdk.api.response.Credentials;
import com.anchorfree.hydrasdk.api.response.CredentialsServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class VpnConfigTest {

    private final VpnConfig config = new VpnConfig(RuntimeEnvironment.getApplication().getResources());
    /**
     * One BYPASS and one VPN rule; assertRules expects them first, in this order, with the type
     * names bypass and vpn.
     */
    private final List<Pair<VpnConfig.MODE, String>> rules = Arrays.asList(
            Pair.create(VpnConfig.MODE.BYPASS, "a.example"), Pair.create(VpnConfig.MODE.VPN, "b.example"));

    @Test
    public void singleServerTemplateFilled() throws Exception {
        // This is the two-argument overload, whose type comes out as proxy_peer; the single name
        // localhost resolves to 127.0.0.1.
        JSONObject json = new JSONObject(config.configJson(new Credentials("us", "localhost", "user1", "pw1", null), rules));
        assertEquals("user1", json.getString("user"));
        assertEquals("pw1", json.getString("password"));
        assertEquals("proxy_peer", json.getString("type"));
        assertEquals("[\"127.0.0.1\"]", json.getJSONArray("servers").getJSONObject(0).getJSONArray("ips").toString());
        assertRules(json.getJSONArray("dns_proxy_rules"), "proxy_peer");
    }

    @Test
    public void serverListTemplateFilled() throws Exception {
        Credentials credentials = new Credentials("us", null, "user2", "pw2",
                Arrays.asList(new CredentialsServer("127.0.0.2"), new CredentialsServer("localhost")));
        // With a server list and an explicit TYPE_BYPASS, the type comes out as bypass.
        JSONObject json = new JSONObject(config.configJson(VpnConfig.TYPE_BYPASS, credentials, rules));
        assertEquals("user2", json.getString("user"));
        assertEquals("pw2", json.getString("password"));
        assertEquals("bypass", json.getString("type"));
        assertEquals("[{\"ips\":[\"127.0.0.2\"]},{\"ips\":[\"127.0.0.1\"]}]", json.getJSONArray("servers").toString());
        assertRules(json.getJSONArray("dns_proxy_rules"), "bypass");
    }

    @Test
    public void dollarAndBackslashInCredentialsKept() throws Exception {
        // $ and backslash are special in Java regex replacement strings; both the single-server
        // path and the server-list path must keep them as literal text.
        Credentials single = new Credentials("us", "127.0.0.1", "u$1", "p$1\\x", null);
        Credentials list = new Credentials("us", null, "u\\2", "p$0", Arrays.asList(new CredentialsServer("127.0.0.2")));
        JSONObject json = new JSONObject(config.configJson(single, rules));
        assertEquals("u$1", json.getString("user"));
        assertEquals("p$1\\x", json.getString("password"));
        json = new JSONObject(config.configJson(list, rules));
        assertEquals("u\\2", json.getString("user"));
        assertEquals("p$0", json.getString("password"));
    }

    @Test
    public void unresolvableNameThrows() throws Exception {
        try {
            // The .invalid top-level name is reserved and never resolves.
            config.configJson(new Credentials("us", "no-such-host.invalid", "u", "p", null), rules);
            fail();
        } catch (UnknownHostException expected) {
        }
    }

    /**
     * Expects the two rules in order, followed by one entry with default 1 whose type matches the
     * config type.
     */
    private void assertRules(JSONArray dns, String defaultType) throws Exception {
        assertEquals(3, dns.length());
        assertEquals("a.example", dns.getJSONObject(0).getString("domain"));
        assertEquals("bypass", dns.getJSONObject(0).getString("type"));
        assertEquals("b.example", dns.getJSONObject(1).getString("domain"));
        assertEquals("vpn", dns.getJSONObject(1).getString("type"));
        assertEquals(1, dns.getJSONObject(2).getInt("default"));
        assertEquals(defaultType, dns.getJSONObject(2).getString("type"));
    }
}
