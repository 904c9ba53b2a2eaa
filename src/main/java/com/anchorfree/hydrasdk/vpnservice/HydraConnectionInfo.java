/*
 * Holds a domain and its list of IP strings, which are passed between components as a Parcelable
 * and printed as JSON. The parcel is written as the domain string and then the string list. The
 * Parcel constructor reads them in that same order, so both sides must change together.
 */
package com.anchorfree.hydrasdk.vpnservice;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HydraConnectionInfo implements Parcelable {
    public final static Parcelable.Creator<HydraConnectionInfo> CREATOR = new Parcelable.Creator<HydraConnectionInfo>() {
        @Override
        public HydraConnectionInfo createFromParcel(Parcel source) {
            return new HydraConnectionInfo(source);
        }

        @Override
        public HydraConnectionInfo[] newArray(int size) {
            return new HydraConnectionInfo[size];
        }
    };
    private final String domain;
    /**
     * Both constructors copy into this list. getIps hands out this same list, so changes made
     * through it affect the object.
     */
    private final List<String> ips = new ArrayList<>();

    protected HydraConnectionInfo(Parcel source) {
        this.domain = source.readString();
        ips.addAll(source.createStringArrayList());
    }

    public HydraConnectionInfo(String domain, List<String> ips) {
        this.domain = domain;
        this.ips.addAll(ips);
    }

    public String getDomain() {
        return domain;
    }

    public List<String> getIps() {
        return ips;
    }

    public String getIp() {
        try {
            // On an empty list get throws; the catch turns that into an empty string for callers.
            return ips.get(0);
        } catch (Throwable e) {
            return "";
        }
    }

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonIps = new JSONArray();
        try {
            jsonObject.put("domain", domain);
            for (String ip : ips) {
                jsonIps.put(ip);
            }
            jsonObject.put("ips", jsonIps);
            return jsonObject.toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.domain);
        dest.writeStringList(ips);
    }
}
