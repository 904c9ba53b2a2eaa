/*
 * One usage row: its date, wifi, mobile and total values as text.
 */
package internet.speedmeter.speedtest.wifispeedtest.NetworkSpeedReport;

import android.content.Context;

public class DataInfo {

    Context context;

    public String date;
    public String wifi;
    public String mobile;
    public String total;
}
