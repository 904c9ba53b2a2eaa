/*
 * Background service that, once created, opens the summary database and reads every row of the
 * internet package-name table. It offers no binding, so it is driven only by start requests.
 */
package internet.speedmeter.speedtest.wifispeedtest.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import internet.speedmeter.speedtest.wifispeedtest.Model.DataModel;
import internet.speedmeter.speedtest.wifispeedtest.Utils.SummaryReportDatabase;

import java.util.ArrayList;

public class InternetAccess extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        SummaryReportDatabase db = new SummaryReportDatabase(getApplicationContext());
        ArrayList<DataModel> internetList = db.getINTERNETdata();

        // An empty table gives an empty list rather than null, so the size check and the loop
        // below are reached in both cases.
        if (internetList.size() != 0)
        {
            for (int i = 0; i < internetList.size(); i++)
            {
            }
        }
    }

    public InternetAccess() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A null binder tells the system that clients cannot bind to this service.
        return null;
    }


}
