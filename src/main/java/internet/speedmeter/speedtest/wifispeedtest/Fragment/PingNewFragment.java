/*
 * Runs a network test screen. A tap checks connectivity, picks the nearest test server from
 * GetSpeedTestHostsHandler, then runs ping, download and upload tests one after another on a
 * worker thread. While they run, it posts live values, a needle position and line charts to the UI
 * thread. When all three finish, it grades the download speed for five uses, shows the summary and
 * stores the displayed results in SummaryReportDatabase. Status text reaches the host through
 * handlerToolbarTxt as what=10 messages, and a separate socket download feeds the unit text in
 * parallel.
 */
package internet.speedmeter.speedtest.wifispeedtest.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.anastr.speedviewlib.PointerSpeedometer;

import egcodes.com.speedtest.GetSpeedTestHostsHandler;
import egcodes.com.speedtest.test.HttpDownloadTest;
import egcodes.com.speedtest.test.HttpUploadTest;
import egcodes.com.speedtest.test.PingTest;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;

import internet.speedmeter.speedtest.wifispeedtest.Adapter.ViewPagerAdapter;
import internet.speedmeter.speedtest.wifispeedtest.MyApplication;
import internet.speedmeter.speedtest.wifispeedtest.R;
import internet.speedmeter.speedtest.wifispeedtest.Utils.AdManager;
import internet.speedmeter.speedtest.wifispeedtest.Utils.ConnectionDetector;
import internet.speedmeter.speedtest.wifispeedtest.Utils.SummaryReportDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer.FillOutsideLine;

/**
 * The lint suppression allows the extra constructor. The views and listeners are rebuilt in
 * onCreateView every time the view is created, while getSpeedTestHostsHandler and the static
 * needle fields outlive a single view.
 */
@SuppressLint("ValidFragment")
public class PingNewFragment extends Fragment {

    /**
     * Shows the network label until a server is found, then is hidden together with startLayout.
     */
    TextView networkIpName;
    /**
     * pingRestart reruns the staged test through RestartPing; pingShare captures
     * pindScreenSortLayout and shares it as an image.
     */
    Button pingRestart, pingShare;

    /**
     * Containers for the three line charts; each polling pass inserts a freshly built chart view
     * at index 0 of the matching container.
     */
    LinearLayout chartPing, chartDownload, chartUpload;
    /**
     * startLayout is the tap target that begins a test; startTxt switches to "Loading" once a
     * connection is confirmed.
     */
    RelativeLayout startLayout;
    TextView startTxt;
    /**
     * Receives needle values from getPositionByRate, where rates from 0 to 500 map to 0 to 450.
     */
    PointerSpeedometer pointerSpeedometer;
    LinearLayout speedMeterLayout;
    /**
     * summaryLayout, pingLayout and pingLayoutButton become visible when the test ends or fails,
     * and speedIndicatorLayout is hidden at the same moment; RestartPing reverses all four.
     */
    LinearLayout summaryLayout;
    LinearLayout pingLayout;
    LinearLayout pingLayoutButton;
    RelativeLayout speedIndicatorLayout;
    /**
     * Live header, value and unit under the needle; both the socket listener in SpeedTest and the
     * staged loop in setChartPing write to them.
     */
    TextView setUnitTxt, setUnitMode, setUnitHeader;

    /**
     * Summary rating texts and their bar images, filled from the download speed bands once all
     * three tests finish.
     */
    TextView webBrowsing, videoLQ, videoHD, callSms, game;
    ImageView webBrowsingLine, videoLQLine, videoHDLine, callSmsLine, gameLine;
    /**
     * downAnim is attached to startLayout just before it is hidden when testing begins.
     */
    Animation topAnim, downAnim;
    /**
     * The panel that ScreenShot renders into the shared JPEG.
     */
    LinearLayout pindScreenSortLayout;


    /**
     * Values of a server's sixth field to skip when choosing the nearest server; recreated empty
     * on every onCreateView.
     */
    HashSet<String> tempBlackList;

    /**
     * Distance in meters from the device to the chosen server, as returned by Location.distanceTo.
     */
    double distance;
    /**
     * Fields of the chosen server: entries 0 and 1 are parsed as latitude and longitude, and entry
     * 6 holds the ping host, with ":8080" stripped before use.
     */
    List<String> info;
    /**
     * networkName is the ConnectionDetector result, where "not" means no connection, and it is
     * saved with each result row. uploadAddr is the chosen server's key, used whole for upload
     * and, minus its last path segment, for download.
     */
    String networkName, uploadAddr;

    View view;
    Activity activity;
    /**
     * loadingImage cycles through loadingIcon; the same five line drawables also serve as rating
     * bars in the summary.
     */
    ImageView loadingImage;
    int[] loadingIcon = new int[]{R.drawable.line_1, R.drawable.line_2, R.drawable.line_3, R.drawable.line_4, R.drawable.line_5};
    /**
     * Keeps at most two decimals and drops trailing zeros, so 3.5 prints "3.5" and 4.0 prints "4".
     */
    DecimalFormat dec = new DecimalFormat("#.##");

    /**
     * Created and started on the first run, then reused by later runs; it is reset to null only
     * when waiting for it times out, so the next run starts a fresh one.
     */
    GetSpeedTestHostsHandler getSpeedTestHostsHandler = null;
    private Handler handlerToolbarTxt;
    /**
     * Static, so every instance shares them: position is written by both the socket listener and
     * the staged loop, and lastPosition keeps the last needle value set by the loop.
     */
    static int position = 0, lastPosition;
    /**
     * Index into loadingIcon; loadingShow wraps it back to 0 when it reaches the array length.
     */
    int pos = 0;

    /**
     * Used by the system on re-creation; activity stays null here, which makes onCreateView look
     * up the activity and handler itself.
     */
    public PingNewFragment() {
    }

    /**
     * When the system re-creates a fragment it uses the empty constructor; onCreateView then takes
     * activity and handlerToolbarTxt from the host activity and its pager.
     */
    public PingNewFragment(Activity activity, Handler handlerToolbarTxt) {
        this.activity = activity;
        this.handlerToolbarTxt = handlerToolbarTxt;
    }

    /**
     * Inflates the layout, binds every view field and wires the start, restart and share buttons;
     * nothing runs until startLayout is tapped.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the system built the fragment, the handler is read from the ViewPagerAdapter of
        // R.id.viewPager, so the host layout must hold that pager with that adapter type or the
        // casts fail.
        if (activity == null) {
            activity = getActivity();
            handlerToolbarTxt = ((ViewPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter()).handlerToolbarTxt;
        }
        // attachToRoot is false because the pager adds the returned view itself.
        view = inflater.inflate(R.layout.fragment_ping, container, false);

        // A fresh blacklist per view, so servers skipped in an earlier view are eligible again.
        tempBlackList = new HashSet<>();

        topAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.top);
        downAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.down);
        startLayout = view.findViewById(R.id.startLayout);
        networkIpName = view.findViewById(R.id.networkIpName);
        startTxt = view.findViewById(R.id.startTxt);
        loadingImage = view.findViewById(R.id.loadingImage);
        pingLayoutButton = view.findViewById(R.id.pingLayoutButton);
        speedIndicatorLayout = view.findViewById(R.id.speedIndicatorLayout);
        setUnitHeader = view.findViewById(R.id.setUnitHeader);
        setUnitTxt = view.findViewById(R.id.setUnitTxt);
        setUnitMode = view.findViewById(R.id.setUnitMode);
        speedMeterLayout = view.findViewById(R.id.speedMeterLayout);
        pingRestart = view.findViewById(R.id.pingRestart);
        pingShare = view.findViewById(R.id.pingShare);

        pindScreenSortLayout = view.findViewById(R.id.pindScreenSortLayout);
        summaryLayout = view.findViewById(R.id.summaryLayout);
        pingLayout = view.findViewById(R.id.pingLayout);
        webBrowsingLine = view.findViewById(R.id.webBrowsingLine);
        videoLQLine = view.findViewById(R.id.videoLQLine);
        videoHDLine = view.findViewById(R.id.videoHDLine);
        callSmsLine = view.findViewById(R.id.callSmsLine);
        gameLine = view.findViewById(R.id.gameLine);
        webBrowsing = view.findViewById(R.id.webBrowsing);
        videoLQ = view.findViewById(R.id.videoLQ);
        videoHD = view.findViewById(R.id.videoHD);
        callSms = view.findViewById(R.id.callSms);
        game = view.findViewById(R.id.game);
        // The results area stays hidden until a test ends or fails.
        pingLayout.setVisibility(View.GONE);
        chartPing = view.findViewById(R.id.chartPing);
        chartDownload = view.findViewById(R.id.chartDownload);
        chartUpload = view.findViewById(R.id.chartUpload);
        pointerSpeedometer = view.findViewById(R.id.pointerSpeedometer);
        final TextView pingTextView = view.findViewById(R.id.pingTextView);
        final TextView downloadTextView = view.findViewById(R.id.downloadTextView);
        final TextView uploadTextView = view.findViewById(R.id.uploadTextView);

        startLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                // Loading stays shown once a test has started; the restart button runs the next.
                if (loadingImage.getVisibility() != View.VISIBLE) {
                    // setSpeedMeterLayout shows the loading state and launches the staged test
                    // when a connection exists, or opens a dialog otherwise; SpeedTest is started
                    // right after in both cases.
                    setSpeedMeterLayout();
                    SpeedTest();
                }
            }
        });


        // Restart skips the connectivity check and goes straight to a new staged run.
        pingRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RestartPing();
            }
        });
        // Saving and sharing run in an AsyncTask so the file write happens off the UI thread.
        pingShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ScreenShot().execute();
            }
        });

        return view;

    }

    //Async Task to make http call
    public void SpeedTest() {

        // Starts an AsyncTask that downloads through SpeedTestSocket. Its listener only writes the
        // formatted transfer rate into setUnitTxt and setUnitMode and updates position, so it runs
        // beside whatever the staged test in setChartPing displays.
        new AsyncTask<Void, Void, Void>() {

            // Built in onPreExecute on the UI thread, then used from doInBackground.
            SpeedTestSocket speedTestSocket;
            private long startTime = 0;
            private long endTime = 0;
            private double downloadElapsedTime = 0;
            private int downloadedByte = 0;
            private double finalDownloadRate = 0.0;
            private boolean finished = false;
            // Read by onProgress through getInstantDownloadRate; setInstantDownloadRate is the
            // only writer in this task.
            private double instantDownloadRate = 0.0;
            private int timeout = 15;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // A new socket per run, so listeners from earlier runs are not carried over.
                speedTestSocket = new SpeedTestSocket();
                // Resets the needle before any progress arrives.
                pointerSpeedometer.speedTo(0f);

            }

            @Override
            protected Void doInBackground(Void... voids) {

                // The listener is registered before startDownload so progress from the first
                // report is delivered.
                speedTestSocket.addSpeedTestListener(new ISpeedTestListener() {
                    // Completion only logs the final rates; the UI keeps the last progress value.
                    @Override
                    public void onCompletion(SpeedTestReport report) {
                        // called when download/upload is complete
                        System.out.println("[COMPLETED] rate in octet/s : " + report.getTransferRateOctet());
                        System.out.println("[COMPLETED] rate in bit/s   : " + report.getTransferRateBit());
                    }

                    // Errors are ignored, so the unit text simply stops changing.
                    @Override
                    public void onError(SpeedTestError speedTestError, String errorMessage) {
                        // called when a download/upload error occur
                    }

                    // Called on the socket's thread, not the UI thread, which is why the text
                    // update below goes through runOnUiThread.
                    @Override
                    public void onProgress(float percent, final SpeedTestReport report) {
                        // called to notify download/upload progress
                        System.out.println("[PROGRESS] rate in bit/s   : " + report.getTransferRateOctet() + " - " + report.getTransferRateOctet().intValue());
                        // Overwrites the shared static position that the staged loop also sets.
                        position = getPositionByRate(getInstantDownloadRate());

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The report rate is in bytes per second; longValue drops the
                                // fraction before getFileSize scales it into a value and a unit.
                                String[] DataSpeedVal = getFileSize(report.getTransferRateOctet().longValue());
                                String realSpeedVal = DataSpeedVal[0];
                                String realSpeedMode = DataSpeedVal[1];
                                setUnitTxt.setText(realSpeedVal);
                                setUnitMode.setText(realSpeedMode);

                            }
                        });


                    }
                });

                // Begins the download of the test file; the listener above receives its progress
                // reports.
                speedTestSocket.startDownload("http://ipv4.ikoula.testdebit.info/10M.iso", 1000);
                return null;

            }

            // Non-positive sizes return {"0", "Kb/s"}. Otherwise the exponent is floor(log base
            // 1024 of size). For example, 2,500,000 gives 6.398 / 3.010 = 2.13, so 2, and
            // 2,500,000 / 1024² = 2.38 prints as "2.4" with "Mb/s"; 500 gives exponent 0, so "500"
            // and "byte/s".
            public String[] getFileSize(long size) {
                String[] rst = new String[]{"0", "Kb/s"};
                if (size <= 0) {
                    return rst;
                }
                final String[] units = new String[]{"byte/s", "Kb/s", "Mb/s", "Gb/s", "Tb/s"};
                // The cast truncates, so the exponent moves up only at each multiple of 1024: 1023
                // gives 0 and 1024 gives 1.
                int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
                // Groups thousands and keeps at most one decimal, so exponent 0 with 1023 prints
                // "1,023".
                DecimalFormat declareFormat = new DecimalFormat("#,##0.#");
                rst[0] = declareFormat.format(size / Math.pow(1024, digitGroups));
                rst[1] = units[digitGroups];
                return rst;
            }

            public double getInstantDownloadRate() {
                return instantDownloadRate;
            }

            // A negative size gives 0. Otherwise the size is scaled by 8 / 1,000,000 and divided
            // by seconds, then rounded to two places: 250,000 bytes in 0.5 s gives 2 / 0.5 = 4.0.
            private void setInstantDownloadRate(int packetsize, double elapsedTimeSec) {

                if (packetsize >= 0) {
                    double deltaBits = packetsize * 8 / 1000000;
                    instantDownloadRate = round((deltaBits / elapsedTimeSec), 2);
                } else {
                    instantDownloadRate = 0;
                }

            }

            // A negative places value throws. A NaN or infinite input makes the BigDecimal
            // constructor throw NumberFormatException, which returns 0 (e.g. a division by zero
            // elapsed time). HALF_UP rounds 0.125 to 0.13.
            private double round(double value, int places) {
                if (places < 0) {
                    throw new IllegalArgumentException();
                }
                BigDecimal bd = null;
                try {
                    bd = new BigDecimal(value);
                } catch (Exception exception) {
                    return 0;
                }
                bd = bd.setScale(places, RoundingMode.HALF_UP);
                return bd.doubleValue();

            }


            // Runs after doInBackground returns and only logs; the download reports keep arriving
            // through the listener.
            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                System.out.println("completed.");
            }
        }.execute();

    }


    /**
     * Each call shows frame pos and schedules the next call 500 ms later, which first increments
     * pos. The wrap check runs before display, so the index stays 0 to 4: after frame 4, pos
     * becomes 5 and is reset to 0.
     */
    public void loadingShow() {

        if (pos == loadingIcon.length) {
            pos = 0;
        }

        // runOnUiThread runs at once when already on the UI thread and posts otherwise, so the
        // frame change is always applied on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                loadingImage.setImageDrawable(activity.getResources().getDrawable(loadingIcon[pos]));

            }
        });

        // Reschedules itself every 500 ms on MyApplication.handlerAds, cycling the five loading
        // frames, until onDestroyView removes the chain.
        MyApplication.handlerAds.postAtTime(new Runnable() {
            @Override
            public void run() {
                pos++;
                loadingShow();
            }
        }, this, SystemClock.uptimeMillis() + 500);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes only the callbacks posted with this fragment as token, which ends the loading
        // loop and leaves other users of handlerAds untouched.
        MyApplication.handlerAds.removeCallbacksAndMessages(this);
    }

    /**
     * Checks the connection. On success it switches startTxt to the loading look, starts the frame
     * loop and the staged test, and marks MyApplication.pingStart; on failure it asks the user to
     * enable internet.
     */
    private void setSpeedMeterLayout() {

        ConnectionDetector connectionDetector = new ConnectionDetector(activity);
        // The detector returns a string rather than a boolean; it is kept in networkName so the
        // saved result row records it.
        networkName = connectionDetector.isConnectingToInternet();

        if (!networkName.equals("not")) {

            startTxt.setText("Loading");
            startTxt.setTextColor(activity.getResources().getColor(R.color.colorWhite));
            startTxt.setBackgroundResource(R.drawable.loading_round_border);
            loadingImage.setVisibility(View.VISIBLE);
            loadingShow();
            setChartPing();
            // Set when the staged run begins; the summary step clears it again.
            MyApplication.pingStart = true;
        } else {

            // The dialog cannot be dismissed by back or outside taps. "Start" opens Wi-Fi
            // settings, and "Re-try" calls this method again, repeating the check and possibly the
            // dialog.
            new AlertDialog.Builder(activity)
                    .setTitle("No internet found")
                    .setMessage("Please start your internet connection")
                    .setCancelable(false)
                    .setPositiveButton("Start", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    }).setNegativeButton("Re-try", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    setSpeedMeterLayout();

                }
            }).show();


        }

    }

    /**
     * Finds the nearest server on a worker thread, then drives ping, download and upload in
     * sequence. It polls each test every 100 or 300 ms, posting text, needle and chart updates to
     * the UI thread. It ends either with the summary and a saved row, or with the results area
     * shown after a timeout or a missing server.
     */
    public void setChartPing() {

        // Returns the needle to zero before a new run.
        pointerSpeedometer.speedTo(0f);

        // Only the first run, or the first run after a timeout, starts a host lookup; later runs
        // reuse the finished handler and its maps.
        if (getSpeedTestHostsHandler == null) {
            getSpeedTestHostsHandler = new GetSpeedTestHostsHandler();
            getSpeedTestHostsHandler.start();
        }

        // Runs on a plain thread because the loops below sleep and poll for up to a minute and
        // would otherwise freeze the UI.
        new Thread(new Runnable() {

            // Written by runnables posted during the upload phase and read by the summary
            // runnable, which is posted later; the main queue runs posts in order, so the summary
            // sees the last value written.
            double downloadSpeed = 0;
            // Looks the result texts up again in view when the thread object is created, so they
            // belong to the view that was current at that moment.
            TextView pingTextView = view.findViewById(R.id.pingTextView);
            TextView downloadTextView = view.findViewById(R.id.downloadTextView);
            TextView uploadTextView = view.findViewById(R.id.uploadTextView);

            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // what=10 carries the status string to the host's toolbar handler.
                        Message msgToolbar = new Message();
                        msgToolbar.what = 10;
                        msgToolbar.obj = "FINDING NETWORK...";
                        handlerToolbarTxt.sendMessage(msgToolbar);

                    }
                });

                // 600 polls of 100 ms each, so the server lookup gets about 60 seconds.
                int timeout = 600;
                try {
                    while (!getSpeedTestHostsHandler.isFinished()) {
                        --timeout;
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }
                        // On timeout the results area is shown, the handler is discarded so the
                        // next run starts a new lookup, and the thread ends.
                        if (timeout <= 0) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(activity, "No Connection...", Toast.LENGTH_SHORT).show();

                                    speedIndicatorLayout.setVisibility(View.GONE);
                                    pingLayout.setVisibility(View.VISIBLE);
                                    pingLayoutButton.setVisibility(View.VISIBLE);
                                }
                            });
                            getSpeedTestHostsHandler = null;
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Both maps share the same integer keys: mapKey gives the server URL and mapValue
                // its field list.
                HashMap<Integer, String> mapKey = getSpeedTestHostsHandler.getMapKey();
                HashMap<Integer, List<String>> mapValue = getSpeedTestHostsHandler.getMapValue();
                double selfLat = getSpeedTestHostsHandler.getSelfLat();
                double selfLon = getSpeedTestHostsHandler.getSelfLon();
                // Starting bound for the nearest search: only servers closer than this are picked.
                // If none qualifies, findServerIndex stays 0 and whatever entry 0 holds is used.
                double tmp = 19349458;
                double dist = 0.0;

                int findServerIndex = 0;
                // Keeps the strictly nearest server, so on equal distances the one met first in
                // HashMap iteration order wins, and that order is not defined.
                for (int index : mapKey.keySet()) {
                    if (tempBlackList.contains(mapValue.get(index).get(5))) {
                        continue;
                    }

                    Location source = new Location("Source");
                    source.setLatitude(selfLat);
                    source.setLongitude(selfLon);

                    List<String> ls = mapValue.get(index);
                    Location dest = new Location("Dest");
                    dest.setLatitude(Double.parseDouble(ls.get(0)));
                    dest.setLongitude(Double.parseDouble(ls.get(1)));
                    // distanceTo returns meters along the Earth's surface between the two points.
                    double distance = source.distanceTo(dest);
                    if (tmp > distance) {
                        tmp = distance;
                        dist = distance;
                        findServerIndex = index;
                    }
                }
                // If key 0 is absent because every server was skipped or too far, info becomes
                // null and the failure branch below runs.
                uploadAddr = mapKey.get(findServerIndex);
                info = mapValue.get(findServerIndex);
                distance = dist;

                if (info != null) {
                    if (info.size() > 0) {

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                Message msgToolbar = new Message();
                                msgToolbar.what = 10;
                                msgToolbar.obj = "TESTING...";
                                handlerToolbarTxt.sendMessage(msgToolbar);


                                // Hides the tap target and network label so the needle area takes
                                // their place while testing.
                                startLayout.setAnimation(downAnim);
                                startLayout.setVisibility(View.GONE);
                                networkIpName.setVisibility(View.GONE);
                            }
                        });

                        // Three nearly identical renderers follow: no axis labels, no legend,
                        // orange lines with a filled area, zoom disabled and transparent margins.
                        // Only the ping chart allows panning.
                        final LinearLayout chartPing = view.findViewById(R.id.chartPing);
                        XYSeriesRenderer renderPing = new XYSeriesRenderer();
                        FillOutsideLine fillPing = new FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL);
                        fillPing.setColor(Color.parseColor("#ff8f0e"));
                        renderPing.addFillOutsideLine(fillPing);
                        renderPing.setDisplayChartValues(false);
                        renderPing.setShowLegendItem(false);
                        renderPing.setColor(Color.parseColor("#ff8f0e"));
                        renderPing.setLineWidth(5);
                        final XYMultipleSeriesRenderer multiPingRenderer = new XYMultipleSeriesRenderer();
                        multiPingRenderer.setXLabels(0);
                        multiPingRenderer.setYLabels(0);
                        multiPingRenderer.setZoomEnabled(false);
                        multiPingRenderer.setXAxisColor(Color.parseColor("#ff8f0e"));
                        multiPingRenderer.setYAxisColor(Color.parseColor("#ff8f0e"));
                        multiPingRenderer.setPanEnabled(true, true);
                        multiPingRenderer.setZoomButtonsVisible(false);
                        // Alpha 0 makes the chart margins fully transparent so the layout
                        // background shows through.
                        multiPingRenderer.setMarginsColor(Color.argb(0, 255, 0, 0));
                        multiPingRenderer.addSeriesRenderer(renderPing);

                        final LinearLayout chartDownload = view.findViewById(R.id.chartDownload);
                        XYSeriesRenderer renderDownload = new XYSeriesRenderer();
                        FillOutsideLine fillDownload = new FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL);
                        fillDownload.setColor(Color.parseColor("#ff8f0e"));
                        renderDownload.addFillOutsideLine(fillDownload);
                        renderDownload.setDisplayChartValues(false);
                        renderDownload.setColor(Color.parseColor("#ff8f0e"));
                        renderDownload.setShowLegendItem(false);
                        renderDownload.setLineWidth(5);
                        final XYMultipleSeriesRenderer multiDownloadRenderer = new XYMultipleSeriesRenderer();
                        multiDownloadRenderer.setXLabels(0);
                        multiDownloadRenderer.setYLabels(0);
                        multiDownloadRenderer.setZoomEnabled(false);
                        multiDownloadRenderer.setXAxisColor(Color.parseColor("#ff8f0e"));
                        multiDownloadRenderer.setYAxisColor(Color.parseColor("#ff8f0e"));
                        multiDownloadRenderer.setPanEnabled(false, false);
                        multiDownloadRenderer.setZoomButtonsVisible(false);
                        multiDownloadRenderer.setMarginsColor(Color.argb(0, 255, 0, 0));
                        multiDownloadRenderer.addSeriesRenderer(renderDownload);


                        final LinearLayout chartUpload = view.findViewById(R.id.chartUpload);
                        XYSeriesRenderer renderUpload = new XYSeriesRenderer();
                        FillOutsideLine fillUpload = new FillOutsideLine(FillOutsideLine.Type.BOUNDS_ALL);
                        fillUpload.setColor(Color.parseColor("#ff8f0e"));
                        renderUpload.addFillOutsideLine(fillUpload);
                        renderUpload.setDisplayChartValues(false);
                        renderUpload.setColor(Color.parseColor("#ff8f0e"));
                        renderUpload.setShowLegendItem(false);
                        renderUpload.setLineWidth(5);
                        final XYMultipleSeriesRenderer multiUploadRenderer = new XYMultipleSeriesRenderer();
                        multiUploadRenderer.setXLabels(0);
                        multiUploadRenderer.setYLabels(0);
                        multiUploadRenderer.setZoomEnabled(false);
                        multiUploadRenderer.setXAxisColor(Color.parseColor("#ff8f0e"));
                        multiUploadRenderer.setYAxisColor(Color.parseColor("#ff8f0e"));
                        multiUploadRenderer.setPanEnabled(false, false);
                        multiUploadRenderer.setZoomButtonsVisible(false);
                        multiUploadRenderer.setMarginsColor(Color.argb(0, 255, 0, 0));
                        multiUploadRenderer.addSeriesRenderer(renderUpload);


                        // Reset the result texts and clear the charts on the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {


                                pingTextView.setText("0 ms");
                                chartPing.removeAllViews();

                                downloadTextView.setText("0 Mb/s");
                                chartDownload.removeAllViews();

                                uploadTextView.setText("0 Mb/s");
                                chartUpload.removeAllViews();

                            }
                        });

                        // Appended by this worker thread on each pass; the UI-thread chart
                        // builders iterate a copy of them.
                        final List<Double> multiPingRate = new ArrayList<>();
                        final List<Double> multiDownloadRate = new ArrayList<>();
                        final List<Double> multiUploadRate = new ArrayList<>();


                        // Phase flags: a test starts at the top of the pass after the previous one
                        // is marked finished. The finished flags are set at the bottom of each
                        // pass from the test objects, so one more pass shows the final value of
                        // the test that just ended.
                        Boolean pingTestStarted = false;
                        Boolean pingTestFinished = false;

                        Boolean downloadTestStarted = false;
                        Boolean downloadTestFinished = false;

                        Boolean uploadTestStarted = false;
                        Boolean uploadTestFinished = false;

                        // The ping target is entry 6 of the server info with ":8080" removed; the
                        // second argument 6 is passed as given.
                        final PingTest pingTest = new PingTest(info.get(6).replace(":8080", ""), 6);
                        // Removes every occurrence of the last path segment of uploadAddr, so
                        // "a/b/up.php" becomes "a/b/" as the download base.
                        final HttpDownloadTest downloadTest = new HttpDownloadTest(uploadAddr.replace(uploadAddr.split("/")[uploadAddr.split("/").length - 1], ""));
                        final HttpUploadTest uploadTest = new HttpUploadTest(uploadAddr);


                        // The loop leaves through the return after the summary is posted, or
                        // through an exception raised outside the inner try blocks.
                        while (true) {
                            // Starting ping test in background thread
                            if (!pingTestStarted) {
                                pingTest.start();
                                pingTestStarted = true;
                            }
                            // Starting download test in background thread
                            if (pingTestFinished && !downloadTestStarted) {
                                downloadTest.start();
                                downloadTestStarted = true;
                            }
                            // Starting upload test in background thread
                            if (downloadTestFinished && !uploadTestStarted) {
                                uploadTest.start();
                                uploadTestStarted = true;
                            }
                            try {
                                if (!pingTestFinished) {
                                    // One instant round-trip sample is stored per pass while the
                                    // ping test runs, 300 ms apart.
                                    multiPingRate.add(pingTest.getInstantRtt());
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            setUnitHeader.setText("Ping :");
                                            setUnitTxt.setText(dec.format(pingTest.getInstantRtt()));
                                            setUnitMode.setText("ms");
                                            pingTextView.setText(dec.format(pingTest.getInstantRtt()) + " ms");
                                        }
                                    });
                                    // Rebuilds the whole ping chart from all samples so far, in a
                                    // separate post from the text update.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {

                                            XYSeries seriesPing = new XYSeries("");
                                            seriesPing.setTitle("");
                                            int j = 0;
                                            // Iterates a snapshot so appends made by the worker
                                            // during the loop do not change the list being walked.
                                            List<Double> copyMultiPingRate = new ArrayList<>(multiPingRate);
                                            for (Double val : copyMultiPingRate) {
                                                seriesPing.add(j, val);
                                                j++;
                                            }
                                            XYMultipleSeriesDataset datasetPing = new XYMultipleSeriesDataset();
                                            datasetPing.addSeries(seriesPing);
                                            GraphicalView chartViewPing = ChartFactory.getLineChartView(getContext(), datasetPing, multiPingRenderer);
                                            // Each pass adds a new chart view at index 0 of the
                                            // container, so the newest chart comes first.
                                            chartPing.addView(chartViewPing, 0);

                                        }
                                    });

                                } else {
                                    // An average of 0 is treated as a failed ping: only a log
                                    // line, and the text keeps the last instant value.
                                    if (pingTest.getAvgRtt() == 0) {
                                        System.out.println("Ping error...");
                                    } else {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                pingTextView.setText(dec.format(pingTest.getAvgRtt()) + " ms");
                                            }
                                        });
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (pingTestFinished) {
                                    if (!downloadTestFinished) {
                                        // Read once per pass so the stored sample and the needle
                                        // position come from the same value.
                                        double downloadRate = downloadTest.getInstantDownloadRate();
                                        multiDownloadRate.add(downloadRate);
                                        // Maps the rate to the needle scale, e.g. 7 Mb/s gives (2
                                        // × 50 / 5) + 50 = 70.
                                        position = getPositionByRate(downloadRate);
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                pointerSpeedometer.speedTo(0f);
                                                pointerSpeedometer.speedTo(position);

                                                setUnitHeader.setText("Download :");
                                                setUnitTxt.setText(dec.format(downloadTest.getInstantDownloadRate()));
                                                setUnitMode.setText("Mb/s");
                                                // A placeholder while downloading; the final rate
                                                // replaces it once the download test reports
                                                // finished.
                                                downloadTextView.setText("..Mb/s");
                                            }
                                        });

                                        lastPosition = position;

                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                XYSeries series = new XYSeries("");
                                                series.setTitle("");
                                                int k = 0;
                                                List<Double> copyMultiDownloadRate = new ArrayList<>(multiDownloadRate);
                                                for (Double val : copyMultiDownloadRate) {
                                                    series.add(k, val);
                                                    k++;
                                                }
                                                XYMultipleSeriesDataset datasetDownload = new XYMultipleSeriesDataset();
                                                datasetDownload.addSeries(series);
                                                GraphicalView chartView = ChartFactory.getLineChartView(getContext(), datasetDownload, multiDownloadRenderer);
                                                chartDownload.addView(chartView, 0);

                                            }
                                        });




                                    } else {
                                        // A final rate of 0 counts as a failed download and is
                                        // only logged.
                                        if (downloadTest.getFinalDownloadRate() == 0) {
                                            System.out.println("Download error...");
                                        } else {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    downloadTextView.setText(dec.format(downloadTest.getFinalDownloadRate()) + " Mb/s");
                                                }
                                            });
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                if (downloadTestFinished) {
                                    if (!uploadTestFinished) {
                                        // While the upload runs, every pass re-posts the final
                                        // download text and copies the final rate into
                                        // downloadSpeed for the summary grading.
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                downloadTextView.setText(dec.format(downloadTest.getFinalDownloadRate()) + " Mb/s");
                                                downloadSpeed = downloadTest.getFinalDownloadRate();
                                            }
                                        });

                                        final double uploadRate = uploadTest.getInstantUploadRate();
                                        multiUploadRate.add(uploadRate);
                                        // Uses the same scale as the download needle, e.g. 35 Mb/s
                                        // gives (15 × 50 / 30) + 150 = 175.
                                        position = getPositionByRate(uploadRate);
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                pointerSpeedometer.speedTo(0f);
                                                pointerSpeedometer.speedTo(position);

                                                setUnitHeader.setText("Upload :");
                                                setUnitTxt.setText(dec.format(uploadTest.getInstantUploadRate()));
                                                setUnitMode.setText("Mb/s");
                                                uploadTextView.setText("..Mb/s");
                                            }
                                        });

                                        lastPosition = position;

                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                XYSeries seriesUpload = new XYSeries("");
                                                seriesUpload.setTitle("");
                                                int k = 0;
                                                List<Double> copyMultiUploadRate = new ArrayList<>(multiUploadRate);
                                                for (Double val : copyMultiUploadRate) {
                                                    // The first plotted upload point is forced to 0.0,
                                                    // so the curve always starts at zero.
                                                    if (k == 0) {
                                                        val = 0.0;
                                                    }
                                                    seriesUpload.add(k, val);
                                                    k++;
                                                }
                                                XYMultipleSeriesDataset datasetUpload = new XYMultipleSeriesDataset();
                                                datasetUpload.addSeries(seriesUpload);
                                                GraphicalView chartView = ChartFactory.getLineChartView(getContext(), datasetUpload, multiUploadRenderer);
                                                chartUpload.addView(chartView, 0);

                                            }
                                        });

                                    } else {
                                        // A final upload rate of 0 counts as a failure and is only
                                        // logged.
                                        if (uploadTest.getFinalUploadRate() == 0) {
                                            System.out.println("Upload error...");
                                        } else {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    uploadTextView.setText(dec.format(uploadTest.getFinalUploadRate()) + " Mb/s");
                                                }
                                            });
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // After completion of download, upload and ping test, showing
                            // the final test results.

                            if (pingTestFinished && downloadTestFinished && uploadTest.isFinished()) {

                                // Posted before the summary runnable, so the upload text already
                                // holds the final rate when the summary reads it for saving.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        uploadTextView.setText(dec.format(uploadTest.getFinalUploadRate()) + " Mb/s");
                                    }
                                });

                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {


                                        // Any exception inside the summary step is printed and
                                        // skips the remaining steps without ending the app.
                                        try {
                                            speedIndicatorLayout.setVisibility(View.GONE);

                                            Message msgToolbar = new Message();
                                            msgToolbar.what = 10;
                                            msgToolbar.obj = "SUMMARY";
                                            handlerToolbarTxt.sendMessage(msgToolbar);

                                            MyApplication.pingStart = false;


                                            // Bands by final download Mb/s: 7.3, for example,
                                            // falls in the 6 to 8 band and gives web 3/5, both
                                            // video ratings 4/5, and call and game 5/5. A speed of
                                            // 0 or below matches no band, so the texts keep their
                                            // earlier content.
                                            if (downloadSpeed >= 10.00) {

                                                webBrowsing.setText("WEB BROWSING : 4/5");
                                                videoLQ.setText("VIDEO STREAMING (LQ) : 5/5");
                                                videoHD.setText("VIDEO STREAMING (HD) : 5/5");
                                                callSms.setText("CALL & SMS : 5/5");
                                                game.setText("ONLINE GAME : 5/5");

                                                webBrowsingLine.setImageResource(R.drawable.line_4);
                                                videoLQLine.setImageResource(R.drawable.line_5);
                                                videoHDLine.setImageResource(R.drawable.line_5);
                                                callSmsLine.setImageResource(R.drawable.line_5);
                                                gameLine.setImageResource(R.drawable.line_5);

                                            } else if (downloadSpeed >= 8.00 && downloadSpeed < 10.00) {
                                                webBrowsing.setText("WEB BROWSING : 4/5");
                                                videoLQ.setText("VIDEO STREAMING (LQ) : 4/5");
                                                videoHD.setText("VIDEO STREAMING (HD) : 5/5");
                                                callSms.setText("CALL & SMS : 5/5");
                                                game.setText("ONLINE GAME : 5/5");

                                                webBrowsingLine.setImageResource(R.drawable.line_4);
                                                videoLQLine.setImageResource(R.drawable.line_4);
                                                videoHDLine.setImageResource(R.drawable.line_5);
                                                callSmsLine.setImageResource(R.drawable.line_5);
                                                gameLine.setImageResource(R.drawable.line_5);

                                            } else if (downloadSpeed >= 6.00 && downloadSpeed < 8.00) {

                                                webBrowsing.setText("WEB BROWSING : 3/5");
                                                videoLQ.setText("VIDEO STREAMING (LQ) : 4/5");
                                                videoHD.setText("VIDEO STREAMING (HD) : 4/5");
                                                callSms.setText("CALL & SMS : 5/5");
                                                game.setText("ONLINE GAME : 5/5");

                                                webBrowsingLine.setImageResource(R.drawable.line_3);
                                                videoLQLine.setImageResource(R.drawable.line_4);
                                                videoHDLine.setImageResource(R.drawable.line_4);
                                                callSmsLine.setImageResource(R.drawable.line_5);
                                                gameLine.setImageResource(R.drawable.line_5);


                                            } else if (downloadSpeed >= 4.00 && downloadSpeed < 6.00) {

                                                webBrowsing.setText("WEB BROWSING : 2/5");
                                                videoLQ.setText("VIDEO STREAMING (LQ) : 3/5");
                                                videoHD.setText("VIDEO STREAMING (HD) : 3/5");
                                                callSms.setText("CALL & SMS : 4/5");
                                                game.setText("ONLINE GAME : 5/5");

                                                webBrowsingLine.setImageResource(R.drawable.line_2);
                                                videoLQLine.setImageResource(R.drawable.line_3);
                                                videoHDLine.setImageResource(R.drawable.line_3);
                                                callSmsLine.setImageResource(R.drawable.line_4);
                                                gameLine.setImageResource(R.drawable.line_5);

                                            } else if (downloadSpeed >= 2.00 && downloadSpeed < 4.00) {

                                                webBrowsing.setText("WEB BROWSING : 1/5");
                                                videoLQ.setText("VIDEO STREAMING (LQ) : 2/5");
                                                videoHD.setText("VIDEO STREAMING (HD) : 2/5");
                                                callSms.setText("CALL & SMS : 2/5");
                                                game.setText("ONLINE GAME : 3/5");

                                                webBrowsingLine.setImageResource(R.drawable.line_1);
                                                videoLQLine.setImageResource(R.drawable.line_2);
                                                videoHDLine.setImageResource(R.drawable.line_2);
                                                callSmsLine.setImageResource(R.drawable.line_2);
                                                gameLine.setImageResource(R.drawable.line_3);


                                            } else if (downloadSpeed > 0.00 && downloadSpeed < 2.00) {

                                                webBrowsing.setText("WEB BROWSING : 1/5");
                                                videoLQ.setText("VIDEO STREAMING (LQ) : 1/5");
                                                videoHD.setText("VIDEO STREAMING (HD) : 2/5");
                                                callSms.setText("CALL & SMS : 2/5");
                                                game.setText("ONLINE GAME : 3/5");

                                                webBrowsingLine.setImageResource(R.drawable.line_1);
                                                videoLQLine.setImageResource(R.drawable.line_1);
                                                videoHDLine.setImageResource(R.drawable.line_2);
                                                callSmsLine.setImageResource(R.drawable.line_2);
                                                gameLine.setImageResource(R.drawable.line_3);

                                            }

                                            summaryLayout.setVisibility(View.VISIBLE);
                                            pingLayout.setVisibility(View.VISIBLE);
                                            pingLayoutButton.setVisibility(View.VISIBLE);

                                            // The summary is visible before the interstitial
                                            // request is made.
                                            AdManager.interstitialShow(1);




                                            // Month abbreviation, day, year and 24-hour time,
                                            // formatted in the device's default locale.
                                            SimpleDateFormat dateFormat = new SimpleDateFormat(
                                                    "MMM dd, yyyy HH:mm");
                                            Date date = new Date();
                                            String testDate = dateFormat.format(date);

                                            // Stores the strings exactly as displayed, units
                                            // included, such as "4.5 Mb/s" and "23 ms", together
                                            // with the network name.
                                            SummaryReportDatabase summaryReportDatabase = new SummaryReportDatabase(activity);
                                            summaryReportDatabase.addSUMMARYdata
                                                    (testDate,
                                                            networkName,
                                                            downloadTextView.getText().toString(),
                                                            uploadTextView.getText().toString(),
                                                            pingTextView.getText().toString()
                                                    );


                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                    }
                                });

                                // Ends the worker thread once the summary is queued.
                                return;
                            }

                            // Updated after the display steps, so each finish is first noticed on
                            // the pass after it happens.
                            if (pingTest.isFinished()) {
                                pingTestFinished = true;
                            }
                            if (downloadTest.isFinished()) {
                                downloadTestFinished = true;
                            }
                            if (uploadTest.isFinished()) {
                                uploadTestFinished = true;
                            }

                            // Polls every 300 ms while the ping runs and every 100 ms during
                            // download and upload.
                            if (pingTestStarted && !pingTestFinished) {
                                try {
                                    Thread.sleep(300);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    } else {

                        // Sent from the worker thread; Handler.sendMessage may be called from any
                        // thread, and the handler processes the message on its own looper.
                        Message msgToolbar = new Message();
                        msgToolbar.what = 10;
                        msgToolbar.obj = "TESTING FAIL";
                        handlerToolbarTxt.sendMessage(msgToolbar);

                        // Shows the results area again so the restart button can be reached after
                        // a failed server choice.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(activity, "Please try again!", Toast.LENGTH_SHORT).show();


                                speedIndicatorLayout.setVisibility(View.GONE);
                                pingLayout.setVisibility(View.VISIBLE);

                                pingLayoutButton.setVisibility(View.VISIBLE);


                            }
                        });
                    }
                }

            }
        }).start();

    }


    /**
     * Resets the screen to the testing state and reruns setChartPing. It does not recheck
     * connectivity or restart the loading frames, and it reuses the host handler unless the last
     * run timed out.
     */
    public void RestartPing() {

        Message msgToolbar = new Message();
        msgToolbar.what = 10;
        msgToolbar.obj = "TESTING...";
        handlerToolbarTxt.sendMessage(msgToolbar);

        pingLayout.setVisibility(View.GONE);
        summaryLayout.setVisibility(View.GONE);
        pingLayoutButton.setVisibility(View.GONE);
        speedIndicatorLayout.setVisibility(View.VISIBLE);
        setChartPing();
    }

    /**
     * Maps Mb/s to the needle scale in bands of 50 units. 0–5 covers 0–50, 5–10 covers 50–100,
     * 10–20 covers 100–150 and so on, up to 300–500 covering 400–450; any rate above 500 returns
     * 0.
     */
    public int getPositionByRate(double rate) {
        if (rate <= 5.00) {
            // This band casts before dividing, so 3 gives 150 / 5 = 30, while 0.09 gives (int) 4.5
            // = 4, then 4 / 5 = 0.
            return (int) ((rate - 0.00) * 50) / 5;
        }
        if (rate <= 10.00) {
            return (int) ((rate - 5.00) * 50 / 5) + 50;
        }
        if (rate <= 20.00) {
            return (int) ((rate - 10.00) * 50 / 10) + 100;
        }
        if (rate <= 50.00) {
            return (int) ((rate - 20.00) * 50 / 30) + 150;
        }
        if (rate <= 80.00) {
            return (int) ((rate - 50.00) * 50 / 30) + 200;
        }
        if (rate <= 100.00) {
            return (int) ((rate - 80.00) * 50 / 20) + 250;
        }
        if (rate <= 200.00) {
            return (int) ((rate - 100.00) * 50 / 100) + 300;
        }
        if (rate <= 300.00) {
            return (int) ((rate - 200.00) * 50 / 100) + 350;
        }
        if (rate <= 500.00) {
            return (int) ((rate - 300.00) * 50 / 200) + 400;
        }

        return 0;
    }


    /**
     * Renders pindScreenSortLayout to a JPEG in app-specific external storage, then offers it with
     * a promotional text through the system share chooser. A null finalImagePath signals that any
     * step failed.
     */
    @SuppressLint("StaticFieldLeak")
    class ScreenShot extends AsyncTask<Void, Void, Void> {

        String finalImagePath;
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog cannot be cancelled, so it stays until onPostExecute dismisses it.
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {


            try {
                // The file lives in the app's own "share" directory and is overwritten on every
                // share. If the directory is unavailable, the null result throws and the outer
                // catch marks the run as failed.
                String path = activity.getExternalFilesDir("share").getAbsolutePath();
                finalImagePath = path + "/share.jpeg";

                pindScreenSortLayout.setDrawingCacheEnabled(true);
                // Copies the cache bitmap because disabling the drawing cache on the next line can
                // release the cached one.
                Bitmap bitmap = Bitmap.createBitmap(pindScreenSortLayout.getDrawingCache());
                pindScreenSortLayout.setDrawingCacheEnabled(false);

                try {
                    FileOutputStream fos = new FileOutputStream(finalImagePath);
                    try {
                        // Quality 100 is the highest JPEG quality setting.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                    } finally {
                        // Closes the stream even when compress or flush throws; that exception
                        // then reaches the catch below and clears the path.
                        fos.close();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    finalImagePath = null;
                }

            } catch (Throwable e) {
                e.printStackTrace();
                finalImagePath = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
            // Any failure in doInBackground ends here with a toast instead of a share.
            if (finalImagePath == null) {
                Toast.makeText(activity, "Please try again!", Toast.LENGTH_SHORT).show();
                return;
            }

            // FILE SHARINg
            final Uri UriMedia = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(finalImagePath));

            // Sends the image as a stream extra together with a text extra, typed image/jpeg so
            // image-capable apps appear in the chooser.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_STREAM, UriMedia);
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Hey please check this awesome application : https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            shareIntent.setType("image/jpeg");
            // The chooser lets the user pick the receiving app on every share.
            startActivity(Intent.createChooser(shareIntent, "Share with"));
        }
    }

}
