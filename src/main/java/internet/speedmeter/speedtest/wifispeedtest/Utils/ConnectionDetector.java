/*
 * Reports the type name of the first network the system lists as connected. It returns the string
 * "not" when none is connected, when the connectivity service is missing, or when the lookup
 * throws.
 */
package internet.speedmeter.speedtest.wifispeedtest.Utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

public class ConnectionDetector {
    private Context _context;

    public ConnectionDetector(Context context) {
        this._context = context;
    }

    public String isConnectingToInternet() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {

                NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
                if (info != null) {
                    // The method returns on the first CONNECTED entry, so with several connected
                    // networks the result follows the order getAllNetworkInfo gives.
                    for (NetworkInfo networkInfo : info) {
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                            Log.d("Network","NETWORKnAME: "+networkInfo.getTypeName());

                            return networkInfo.getTypeName();
                        }
                    }
                }
            }
        } catch (Exception e)
        {
            return "not";
        }
        return "not";
    }
}
