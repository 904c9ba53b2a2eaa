/*
 * Runs a ping, download and upload speed test against the nearest speed-test server and shows live
 * results on a speedometer, three line charts and the toolbar text. A tap on the start layout
 * checks connectivity, starts the frame animation and calls setChartPing. That method's worker
 * thread waits for the host list, picks a server, then runs PingTest, HttpDownloadTest and
 * HttpUploadTest in turn, posting every view change to the UI thread. When the upload ends it
 * fills a usage-rating summary from the download rate and stores a report row. Restart reruns
 * setChartPing, and share saves the result panel as a JPEG and opens a chooser.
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

import internet.speedmeter.speedtest.wifispeedtest.Adapter.ViewPagerAdapter;
import internet.speedmeter.speedtest.wifispeedtest.MyApplication;
import internet.speedmeter.speedtest.wifispeedtest.R;
import internet.speedmeter.speedtest.wifispeedtest.Utils.AdManager;
import internet.speedmeter.speedtest.wifispeedtest.Utils.ConnectionDetector;
import internet.speedmeter.speedtest.wifispeedtest.Utils.SummaryReportDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

@SuppressLint("ValidFragment")
public class PingFragment extends Fragment {

    /**
     * Root view inflated in onCreateView. The worker thread in setChartPing looks up the ping,
     * download and upload text views and the chart layouts through it, so it must be set before
     * any run starts.
     */
    View view;
    LinearLayout chartPing, chartUpload, chartDownload, pingLayout, summaryLayout, pindScreenSortLayout;
    RelativeLayout startLayout, speedIndicatorLayout;
    TextView startTxt;

    /**
     * Distance in meters from the device to the chosen server, as returned by Location.distanceTo.
     * It is written once per run, right after server selection.
     */
    double distance;
    /**
     * Upload URL of the chosen server, the mapKey value for its index. The download base URL is
     * derived from it by cutting off the last path segment.
     */
    String uploadAddr;
    /**
     * Static, so every instance of the class shares them. position holds the latest speedometer
     * value from getPositionByRate, written on the worker thread. lastPosition copies it after
     * each download or upload sample.
     */
    static int lastPosition, position;

    PointerSpeedometer pointerSpeedometer;
    /**
     * Host activity and toolbar-text handler. When the system builds the fragment through the
     * no-argument constructor, both stay null until onCreateView fills them.
     */
    Activity activity;
    private Handler handlerToolbarTxt;

    /**
     * Both arguments are used throughout the class. After the no-argument constructor (the system
     * re-creating the fragment) onCreateView takes them from the host activity and its pager.
     */
    public PingFragment(Activity activity, Handler handlerToolbarTxt) {
        this.activity = activity;
        this.handlerToolbarTxt = handlerToolbarTxt;
    }

    public PingFragment() {
    }

    /**
     * Live readout under the speedometer: the phase label, the current value and its unit. It is
     * rewritten on every ping, download and upload sample.
     */
    TextView setUnitTxt, setUnitMode, setUnitHeader;

    /**
     * Server keys skipped during server selection, compared with element 5 of each server's value
     * list. onCreateView creates it empty each time the view is built.
     */
    HashSet<String> tempBlackList;

    /**
     * Value list of the chosen server. Elements 0 and 1 are parsed as latitude and longitude, and
     * element 6 gives the ping host.
     */
    List<String> info;

    Button pingRestart, pingShare;
    LinearLayout pingLayoutButton, speedMeterLayout;

    /**
     * Both are loaded in onCreateView, but only downAnim is applied: to the start layout as it is
     * hidden when testing begins.
     */
    Animation topAnim, downAnim;

    TextView networkIpName;
    /**
     * Result of ConnectionDetector.isConnectingToInternet. The string "not" means no connection;
     * any other value is stored with the summary report as the network name.
     */
    String networkName;
    /**
     * Five frames that loadingShow cycles through. The summary also reuses them as the one-to-five
     * rating bars, line_1 for the lowest and line_5 for the highest.
     */
    int[] loadingIcon = {R.drawable.line_1, R.drawable.line_2, R.drawable.line_3, R.drawable.line_4, R.drawable.line_5};
    ImageView loadingImage;


    /**
     * Rating labels and bars for each kind of use. They are filled only when the whole test
     * completes, from the final download rate.
     */
    TextView callSms, game, webBrowsing, videoLQ, videoHD;
    ImageView callSmsLine, gameLine, webBrowsingLine, videoLQLine, videoHDLine;


    /**
     * Keeps at most two fraction digits and drops trailing zeros. For example, 3.14159 prints as
     * "3.14" and 5.0 prints as "5".
     */
    DecimalFormat dec = new DecimalFormat("#.##");

    /**
     * Created on the first run and reused by later runs, so the host list is fetched once. It is
     * set back to null when the lookup times out, so the next run starts a fresh lookup.
     */
    GetSpeedTestHostsHandler getSpeedTestHostsHandler = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A null activity means the fragment was re-created through the no-argument constructor.
        // The handler is then taken from the ViewPagerAdapter of the host's viewPager, so the
        // fragment must sit in that pager.
        if (activity == null) {
            activity = getActivity();
            handlerToolbarTxt = ((ViewPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter()).handlerToolbarTxt;
        }
        view = inflater.inflate(R.layout.fragment_ping, container, false);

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


        // The results panel starts hidden. It is shown again on timeout, when no server value list
        // is found, or once the summary is ready.
        pingLayout.setVisibility(View.GONE);

        chartPing = view.findViewById(R.id.chartPing);
        chartDownload = view.findViewById(R.id.chartDownload);
        chartUpload = view.findViewById(R.id.chartUpload);

        pointerSpeedometer = view.findViewById(R.id.pointerSpeedometer);

        startLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                // Loading stays shown once a test has started; the restart button runs the next.
                if (loadingImage.getVisibility() != View.VISIBLE) setSpeedMeterLayout();
            }
        });

        // Restart skips the connectivity check that the first start runs and goes straight to
        // RestartPing.
        pingRestart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RestartPing();
            }
        });

        // Share runs the ScreenShot task. The task captures pindScreenSortLayout in
        // doInBackground, then opens a share chooser in onPostExecute.
        pingShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ScreenShot().execute();
            }
        });

        return view;
    }

    /**
     * Index into loadingIcon of the frame to show next. The runnable posted by loadingShow
     * advances it before the next call.
     */
    int pos = 0;

    /**
     * Shows the next frame of loadingIcon and then reschedules itself every 500 ms on
     * MyApplication.handlerAds until onDestroyView. pos wraps to 0 once it reaches the array
     * length (5).
     */
    public void loadingShow() {
        if (pos == loadingIcon.length) {
            pos = 0;
        }
        // runOnUiThread makes the drawable change run on the UI thread, whichever thread called
        // loadingShow.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingImage.setImageDrawable(activity.getResources().getDrawable(loadingIcon[pos]));
            }
        });
        // Posting with this fragment as the token lets onDestroyView drop the pending frame
        // through removeCallbacksAndMessages(this). pos is incremented inside the runnable. For
        // example, after frame 4 the next call sees 5, which equals the array length, and wraps
        // back to frame 0.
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
        // Removes the pending animation runnable. Without this, the loop would keep rescheduling
        // itself and touching loadingImage after the view is gone.
        MyApplication.handlerAds.removeCallbacksAndMessages(this);
    }

    /**
     * Starts the first run when ConnectionDetector reports a connection: it switches the start
     * button to its loading look, starts the frame loop, calls setChartPing and sets
     * MyApplication.pingStart. Otherwise it shows a non-cancelable dialog. The dialog's positive
     * button opens the Wi-Fi settings, and its negative button calls this method again.
     */
    private void setSpeedMeterLayout() {
        networkName = new ConnectionDetector(activity).isConnectingToInternet();
        if (!networkName.equals("not")) {
            startTxt.setText("Loading");

            startTxt.setTextColor(activity.getResources().getColor(R.color.colorWhite));
            startTxt.setBackgroundResource(R.drawable.loading_round_border);
            loadingImage.setVisibility(View.VISIBLE);
            loadingShow();
            setChartPing();
            // The summary step clears this again once all three tests have finished.
            MyApplication.pingStart = true;
        } else {
            new AlertDialog.Builder(activity)
                    .setTitle("No internet found")
                    .setMessage("Please start your internet connection")
                    .setCancelable(false)
                    .setPositiveButton("Start", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        }
                    })
                    .setNegativeButton("Re-try", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Re-checks the connection. If it is still missing, the same dialog
                            // appears again.
                            setSpeedMeterLayout();
                        }
                    })
                    .show();
        }
    }

    /**
     * Resets the speedometer, makes sure a host lookup is running and starts one worker thread
     * that drives the whole test. The thread waits up to 60 s for the lookup, chooses the nearest
     * server not in the blacklist, then polls the three tests in a loop. Every text, speedometer
     * and chart change goes through activity.runOnUiThread. The thread returns after the timeout,
     * after a failed server choice, or once the upload is finished and the summary is posted.
     */
    public void setChartPing() {
        pointerSpeedometer.speedTo(0);
        // The lookup thread is started only when none exists, so repeated runs read the host maps
        // it already loaded.
        if (getSpeedTestHostsHandler == null) {
            getSpeedTestHostsHandler = new GetSpeedTestHostsHandler();
            getSpeedTestHostsHandler.start();
        }

        new Thread(new Runnable() {
            // These field initializers run when the anonymous Runnable is constructed, on the
            // calling thread before the worker starts.
            TextView pingTextView = view.findViewById(R.id.pingTextView);
            TextView downloadTextView = view.findViewById(R.id.downloadTextView);
            TextView uploadTextView = view.findViewById(R.id.uploadTextView);

            // Final download rate. It is written on the UI thread during the upload phase and read
            // by the summary runnable to pick the rating tier; it stays 0.0 until then.
            double downloadSpeed = 0.0;

            @Override
            public void run() {

                // A Message with what 10 carries the toolbar status string in obj. Every status
                // change in this class uses the same what code.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 10;
                        msg.obj = "FINDING NETWORK...";
                        handlerToolbarTxt.sendMessage(msg);
                    }
                });

                // 600 polls with a 100 ms sleep make the one-minute limit. When it expires, a
                // toast appears, the results panel and its buttons are shown, and the lookup
                // handler is dropped so the next run creates a new one.
                int timeCount = 600; // 1min
                try {
                    while (!getSpeedTestHostsHandler.isFinished()) {
                        timeCount--;
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException ignored) {
                        }
                        if (timeCount <= 0) {
                            //////////////////// No Internet Layout /////////////////////
                            activity.runOnUiThread(new Runnable() {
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

                //////////////////////// Finding Network ///////////////////////
                HashMap<Integer, String> mapKey = getSpeedTestHostsHandler.getMapKey();
                HashMap<Integer, List<String>> mapValue = getSpeedTestHostsHandler.getMapValue();
                double selfLat = getSpeedTestHostsHandler.getSelfLat();
                double selfLon = getSpeedTestHostsHandler.getSelfLon();
                double tmp = 19349458;
                double dist = 0.0;
                int findServerIndex = 0;
                for (int index : mapKey.keySet()) {
                    // Element 5 of a server's value list is the entry compared against the
                    // blacklist.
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

                    double distance = source.distanceTo(dest);
                    // The strict comparison keeps the first of several equally near servers in
                    // HashMap iteration order. For example, distances 1200, 800, 800 in that order
                    // select the second server.
                    if (tmp > distance) {
                        tmp = distance;
                        dist = tmp;
                        findServerIndex = index;
                    }
                }

                uploadAddr = mapKey.get(findServerIndex);
                info = mapValue.get(findServerIndex);
                // Assigns the field. The loop's local distance shadows it, so this line is the
                // only place the field is written.
                distance = dist;
                //////////////////////// Finding Network ///////////////////////


                if (info == null) {
                    Message msg = new Message();
                    msg.what = 10;
                    msg.obj = "TESTING FAIL";
                    handlerToolbarTxt.sendMessage(msg);
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(activity, "Please try again!",
                                    Toast.LENGTH_SHORT).show();
                            speedIndicatorLayout.setVisibility(View.GONE);
                            pingLayout.setVisibility(View.VISIBLE);
                            pingLayoutButton.setVisibility(View.VISIBLE);
                        }
                    });
                    return;
                }
                // An empty value list ends the worker thread without changing any view.
                if (info.size() <= 0) {
                    return;
                }

                // Server found: the status switches to TESTING... and the start layout and network
                // label are hidden, the start layout with downAnim.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = 10;
                        msg.obj = "TESTING...";
                        handlerToolbarTxt.sendMessage(msg);
                        startLayout.setAnimation(downAnim);
                        startLayout.setVisibility(View.GONE);
                        networkIpName.setVisibility(View.GONE);
                    }
                });

                //////////////////////////// Start Charting ////////////////////////////
                final LinearLayout chartPing = view.findViewById(R.id.chartPing);
                final XYSeriesRenderer pingChartRenderer = new XYSeriesRenderer();
                XYSeriesRenderer.FillOutsideLine fillOutLine = new XYSeriesRenderer.FillOutsideLine(
                        XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
                fillOutLine.setColor(Color.parseColor("#ff8f0e"));
                pingChartRenderer.addFillOutsideLine(fillOutLine);
                pingChartRenderer.setDisplayChartValues(false);
                pingChartRenderer.setShowLegendItem(false);
                pingChartRenderer.setColor(Color.parseColor("#ff8f0e"));
                pingChartRenderer.setLineWidth(5f);

                final XYMultipleSeriesRenderer multiPingRenderer = new XYMultipleSeriesRenderer();
                multiPingRenderer.setXLabels(0);
                multiPingRenderer.setYLabels(0);
                multiPingRenderer.setZoomEnabled(false);
                multiPingRenderer.setXAxisColor(Color.parseColor("#ff8f0e"));
                multiPingRenderer.setYAxisColor(Color.parseColor("#ff8f0e"));
                multiPingRenderer.setPanEnabled(true, true);
                multiPingRenderer.setZoomButtonsVisible(false);
                // Alpha 0 makes the chart margins transparent, so the layout background shows
                // around the plot.
                multiPingRenderer.setMarginsColor(Color.argb(0x00, 0xff, 0x00, 0x00));
                multiPingRenderer.addSeriesRenderer(pingChartRenderer);

                final LinearLayout chartDownload = view.findViewById(R.id.chartDownload);
                final XYSeriesRenderer downChartRenderer = new XYSeriesRenderer();
                XYSeriesRenderer.FillOutsideLine fillOutLine2 = new XYSeriesRenderer.FillOutsideLine(
                        XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
                fillOutLine2.setColor(Color.parseColor("#ff8f0e"));
                downChartRenderer.addFillOutsideLine(fillOutLine2);
                downChartRenderer.setDisplayChartValues(false);
                downChartRenderer.setColor(Color.parseColor("#ff8f0e"));
                downChartRenderer.setShowLegendItem(false);
                downChartRenderer.setLineWidth(5f);

                final XYMultipleSeriesRenderer multiDownloadRenderer = new XYMultipleSeriesRenderer();
                multiDownloadRenderer.setXLabels(0);
                multiDownloadRenderer.setYLabels(0);
                multiDownloadRenderer.setZoomEnabled(false);
                multiDownloadRenderer.setXAxisColor(Color.parseColor("#ff8f0e"));
                multiDownloadRenderer.setYAxisColor(Color.parseColor("#ff8f0e"));
                multiDownloadRenderer.setPanEnabled(false, false);
                multiDownloadRenderer.setZoomButtonsVisible(false);
                multiDownloadRenderer.setMarginsColor(Color.argb(0x00, 0xff, 0x00, 0x00));
                multiDownloadRenderer.addSeriesRenderer(downChartRenderer);

                final LinearLayout chartUpload = view.findViewById(R.id.chartUpload);
                final XYSeriesRenderer upChartRenderer = new XYSeriesRenderer();
                XYSeriesRenderer.FillOutsideLine fillOutLine3 = new XYSeriesRenderer.FillOutsideLine(
                        XYSeriesRenderer.FillOutsideLine.Type.BOUNDS_ALL);
                fillOutLine3.setColor(Color.parseColor("#ff8f0e"));
                upChartRenderer.addFillOutsideLine(fillOutLine3);
                upChartRenderer.setDisplayChartValues(false);
                upChartRenderer.setColor(Color.parseColor("#ff8f0e"));
                upChartRenderer.setShowLegendItem(false);
                upChartRenderer.setLineWidth(5f);

                final XYMultipleSeriesRenderer multiUploadRenderer = new XYMultipleSeriesRenderer();
                multiUploadRenderer.setXLabels(0);
                multiUploadRenderer.setYLabels(0);
                multiUploadRenderer.setZoomEnabled(false);
                multiUploadRenderer.setXAxisColor(Color.parseColor("#ff8f0e"));
                multiUploadRenderer.setYAxisColor(Color.parseColor("#ff8f0e"));
                multiUploadRenderer.setPanEnabled(false, false);
                multiUploadRenderer.setZoomButtonsVisible(false);
                multiUploadRenderer.setMarginsColor(Color.argb(0x00, 0xff, 0x00, 0x00));
                multiUploadRenderer.addSeriesRenderer(upChartRenderer);


                // Resets the three result texts and empties the chart layouts, so each run starts
                // with no leftover charts. Every later sample adds a new chart view at index 0 of
                // its layout.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        pingTextView.setText("0 ms");
                        chartPing.removeAllViews();
                        downloadTextView.setText("0 Mb/s");
                        chartDownload.removeAllViews();
                        uploadTextView.setText("0 Mb/s");
                        chartUpload.removeAllViews();
                    }
                });

                // Samples collected by the worker thread. The UI runnables copy them into a new
                // list before building a series from them.
                final List<Double> pingRateList = new ArrayList<>();
                final List<Double> downloadRateList = new ArrayList<>();
                final List<Double> uploadRateList = new ArrayList<>();

                // Phase flags. Each test starts only after the previous one has been seen
                // finished, so the order is always ping, then download, then upload.
                Boolean pingStarted = false;
                Boolean pingDone = false;
                Boolean downloadStarted = false;
                Boolean downloadDone = false;
                Boolean uploadStarted = false;
                Boolean uploadDone = false;

                // Threads to ping, download and upload
                final PingTest pingTest = new PingTest(info.get(6).replace(":8080", ""), 6);
                // The download base URL is uploadAddr with its last "/"-separated segment replaced
                // by an empty string. For example, a/b/upload.php becomes a/b/.
                HttpDownloadTest downloadTest = new HttpDownloadTest(uploadAddr.replace(uploadAddr.split("/")[uploadAddr.split("/").length - 1], ""));
                HttpUploadTest uploadTest = new HttpUploadTest(uploadAddr);

                // Each pass of the polling loop starts any test that is now due, handles one
                // sample for each phase, checks for completion, then refreshes the flags and
                // sleeps. The flags are refreshed at the end, so a test's finish is acted on in
                // the next pass.
                while (true) {
                    if (!pingStarted) {
                        pingTest.start();
                        pingStarted = true;
                    }

                    if (pingDone && !downloadStarted) {
                        downloadTest.start();
                        downloadStarted = true;
                    }

                    if (downloadDone && !uploadStarted) {
                        uploadTest.start();
                        uploadStarted = true;
                    }

                    ////////////////////////////////////////////////////// PING TEST ////////////////////////////////////////////////////////////

                    try {
                        // Once ping is done, every pass rewrites the average RTT. An average of 0
                        // counts as a failure and leaves the text as it was.
                        if (pingDone) {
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
                        } else {
                            // Until ping finishes, each pass records the instant RTT, updates the
                            // readout and redraws the ping chart from all samples so far.
                            pingRateList.add(pingTest.getInstantRtt());

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setUnitHeader.setText("Ping :");
                                    setUnitTxt.setText(dec.format(pingTest.getInstantRtt()));
                                    setUnitMode.setText("ms");
                                    pingTextView.setText(dec.format(pingTest.getInstantRtt()) + " ms");
                                }
                            });

                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    XYSeries incomeSeries = new XYSeries("");
                                    incomeSeries.setTitle("");
                                    // The series is built from a copy rather than from the list
                                    // the worker keeps appending to. The x value is the sample
                                    // index, starting at 0.
                                    List<Double> l = new ArrayList<>(pingRateList);
                                    int ii = 0;
                                    for (Double f : l) {
                                        incomeSeries.add(ii, f);
                                        ii++;
                                    }

                                    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
                                    dataset.addSeries(incomeSeries);
                                    GraphicalView lineView = ChartFactory.getLineChartView(getContext(),
                                            dataset, multiPingRenderer);
                                    chartPing.addView(lineView, 0);
                                }
                            });
                        }
                    } catch (Exception er) {
                        er.printStackTrace();
                    }

                    ////////////////////////////////////////////////// DOWNLOAD TEST /////////////////////////////////////////////////////////

                    try {
                        // Once both ping and download are done, each pass shows the final download
                        // rate. While only ping is done, each pass samples the instant rate, moves
                        // the speedometer and redraws the download chart.
                        if (pingDone && downloadDone) {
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

                        } else if (pingDone) {
                            double reportProgress = downloadTest.getInstantDownloadRate();
                            downloadRateList.add(reportProgress);
                            // getPositionByRate maps Mb/s onto the speedometer scale. For example,
                            // 7.5 Mb/s falls in the 5-10 band and gives 75.
                            position = getPositionByRate(reportProgress);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pointerSpeedometer.speedTo(0);
                                    pointerSpeedometer.speedTo(position);
                                    setUnitHeader.setText("Download :");
                                    setUnitTxt.setText(dec.format(downloadTest.getInstantDownloadRate()));
                                    setUnitMode.setText("Mb/s");
                                    downloadTextView.setText("..Mb/s");
                                }
                            });
                            lastPosition = position;

                            ///////////////////////// Chart Setting //////////////////////////
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    XYSeries incomeSeries = new XYSeries("");
                                    incomeSeries.setTitle("");
                                    List<Double> l = new ArrayList<>(downloadRateList);
                                    int ii = 0;
                                    for (Double f : l) {
                                        incomeSeries.add(ii, f);
                                        ii++;
                                    }

                                    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
                                    dataset.addSeries(incomeSeries);
                                    GraphicalView lineView = ChartFactory.getLineChartView(getContext(),
                                            dataset, multiDownloadRenderer);
                                    chartDownload.addView(lineView, 0);
                                }
                            });
                        }
                    } catch (Exception er) {
                        er.printStackTrace();
                    }

                    ////////////////////////////////////////////////// UPLOAD TEST /////////////////////////////////////////////////////////

                    try {
                        // The upload branch mirrors download. During upload, each pass also
                        // rewrites the final download text and copies that rate into downloadSpeed
                        // for the summary tiers.
                        if (downloadDone && uploadDone) {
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
                        } else if (downloadDone) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    downloadTextView.setText(dec.format(downloadTest.getFinalDownloadRate()) + " Mb/s");
                                    downloadSpeed = downloadTest.getFinalDownloadRate();

                                }
                            });
                            double reportProgress = uploadTest.getInstantUploadRate();
                            uploadRateList.add(reportProgress);
                            position = getPositionByRate(reportProgress);
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pointerSpeedometer.speedTo(0);
                                    pointerSpeedometer.speedTo(position);
                                    setUnitHeader.setText("Upload :");
                                    setUnitTxt.setText(dec.format(uploadTest.getInstantUploadRate()));
                                    setUnitMode.setText("Mb/s");
                                    uploadTextView.setText("..Mb/s");
                                }
                            });

                            lastPosition = position;
                            ///////////////////////// Chart Setting //////////////////////////
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    XYSeries incomeSeries = new XYSeries("");
                                    incomeSeries.setTitle("");
                                    List<Double> l = new ArrayList<>(uploadRateList);
                                    int ii = 0;
                                    for (Double f : l) {
                                        // The first upload point is drawn as 0.0, whatever was
                                        // sampled, so the upload chart always starts at zero.
                                        if (ii == 0) {
                                            f = 0.0;
                                        }
                                        incomeSeries.add(ii, f);
                                        ii++;
                                    }

                                    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
                                    dataset.addSeries(incomeSeries);
                                    GraphicalView lineView = ChartFactory.getLineChartView(getContext(),
                                            dataset, multiUploadRenderer);
                                    chartUpload.addView(lineView, 0);
                                }
                            });
                        }
                    } catch (Exception er) {
                        er.printStackTrace();
                    }

                    ///////////////////////////////////////////// DONE AND SHOW FINAL RATES /////////////////////////////////////////
                    if (pingDone && downloadDone && uploadTest.isFinished()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                uploadTextView.setText(dec.format(uploadTest.getFinalUploadRate()) + " Mb/s");
                            }
                        });

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // All summary steps share one try block, so an exception in any of
                                // them skips the rest, including the report row.
                                try {
                                    speedIndicatorLayout.setVisibility(View.GONE);

                                    Message msg = new Message();
                                    msg.what = 10;
                                    msg.obj = "SUMMARY";
                                    handlerToolbarTxt.sendMessage(msg);

                                    MyApplication.pingStart = false;

                                    // Tiers by final download rate in Mb/s: 10 and up, 8 to 10, 6
                                    // to 8, 4 to 6, 2 to 4, and above 0 to 2. For example, 5.2
                                    // lands in the 4-6 tier: web browsing 2/5 with bar line_2,
                                    // game 5/5. A rate of 0 or below matches no tier and leaves
                                    // the rating views unchanged.
                                    if (downloadSpeed >= 10) {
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
                                    } else if (downloadSpeed >= 8 && downloadSpeed < 10) {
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
                                    } else if (downloadSpeed >= 6 && downloadSpeed < 8) {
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
                                    } else if (downloadSpeed >= 4 && downloadSpeed < 6) {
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
                                    } else if (downloadSpeed >= 2 && downloadSpeed < 4) {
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
                                    }else if(downloadSpeed > 0 && downloadSpeed < 2){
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

                                    AdManager.interstitialShow(1);
                                    // The summary database row holds a timestamp in MMM dd, yyyy
                                    // HH:mm form, the network name and the three result texts
                                    // exactly as shown, units included.
                                    @SuppressLint("SimpleDateFormat") String currentDateTimeString = new SimpleDateFormat("MMM dd, yyyy HH:mm").format(new Date());
                                    new SummaryReportDatabase(activity).addSUMMARYdata(currentDateTimeString,
                                            networkName,
                                            downloadTextView.getText().toString(),
                                            uploadTextView.getText().toString(),
                                            pingTextView.getText().toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        return;
                    }
                    // Flags are updated only after the phase sections, which is why each phase
                    // change takes effect one pass later.
                    if (pingTest.isFinished()) pingDone = true;
                    if (downloadTest.isFinished()) downloadDone = true;
                    if (uploadTest.isFinished()) uploadDone = true;
                    // Ping samples are taken about every 300 ms; download and upload samples about
                    // every 100 ms.
                    if (pingStarted && !pingDone) {
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }


    /**
     * Reruns the test from the results screen. It sets the TESTING... status, hides the result,
     * summary and button panels, shows the speedometer again and calls setChartPing, which reuses
     * the existing host lookup.
     */
    public void RestartPing() {
        Message msg = new Message();
        msg.what = 10;
        msg.obj = "TESTING...";
        handlerToolbarTxt.sendMessage(msg);
        pingLayout.setVisibility(View.GONE);
        summaryLayout.setVisibility(View.GONE);
        pingLayoutButton.setVisibility(View.GONE);
        speedIndicatorLayout.setVisibility(View.VISIBLE);
        setChartPing();
    }

    /////////////////////// get Speedo Meter Position ///////////////////////////
    public int getPositionByRate(double rate) {
        if (rate <= 5.0) {
            // In this band the int cast applies before dividing by 5, so the division is integer
            // division. For example, 3.3 gives (int) 165.0 = 165, then 165 / 5 = 33.
            return (int) ((rate - 0.0) * (50 - 0)) / 5;
        } else if (rate <= 10) {
            return (int) ((rate - 5.0) * (50 - 0) / (10.0 - 5)) + 50;
        } else if (rate <= 20) {
            return (int) ((rate - 10.0) * (50 - 0) / (20.0 - 10)) + 100;
        } else if (rate <= 50) {
            return (int) ((rate - 20.0) * (50 - 0) / (50.0 - 20)) + 150;
        } else if (rate <= 80) {
            return (int) ((rate - 50.0) * (50 - 0) / (80.0 - 50)) + 200;
        } else if (rate <= 100) {
            return (int) ((rate - 80.0) * (50 - 0) / (100.0 - 80)) + 250;
        } else if (rate <= 200) {
            return (int) ((rate - 100.0) * (50 - 0) / (200.0 - 100)) + 300;
        } else if (rate <= 300) {
            return (int) ((rate - 200.0) * (50 - 0) / (300.0 - 200)) + 350;
        } else if (rate <= 500) {
            return (int) ((rate - 300.0) * (50 - 0) / (500.0 - 300)) + 400;
        }
        return 0;
    }

    /**
     * Captures pindScreenSortLayout into share.jpeg under the app's external "share" files
     * directory and sends it with ACTION_SEND. A null finalImagePath marks a failed capture.
     */
    @SuppressLint("StaticFieldLeak")
    class ScreenShot extends AsyncTask<Void, Void, Void> {
        String finalImagePath;

        ProgressDialog dialog;

        /**
         * A non-cancelable progress dialog covers the capture. onPostExecute dismisses it on both
         * success and failure.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(activity);
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            dialog.show();
        }

        protected Void doInBackground(Void... urls) {
            try {
                // The file name is fixed, so each share overwrites the image from the previous
                // one.
                finalImagePath = activity.getExternalFilesDir("share").getAbsolutePath() + "/share.jpeg";

                // The drawing cache is enabled only long enough to copy it into a new Bitmap, then
                // disabled again.
                pindScreenSortLayout.setDrawingCacheEnabled(true);

                Bitmap bitmap = Bitmap.createBitmap(pindScreenSortLayout.getDrawingCache());
                pindScreenSortLayout.setDrawingCacheEnabled(false);

                OutputStream fOut;

                fOut = new FileOutputStream(finalImagePath);

                try {
                    // The JPEG is written at quality 100. The finally block closes the stream even
                    // when compress or flush throws.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    fOut.flush();
                } finally {
                    fOut.close();
                }

            } catch (Throwable e) {
                e.printStackTrace();
                finalImagePath = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dialog.dismiss();
            if (finalImagePath == null) {
                Toast.makeText(activity, "Please try again!", Toast.LENGTH_SHORT).show();
                return;
            }
            // The content URI comes from the FileProvider whose authority is the package name plus
            // ".fileprovider". That provider must cover the "share" directory, or getUriForFile
            // throws.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(finalImagePath));
            Intent share = new Intent(Intent.ACTION_SEND);
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            // The text extra carries a store link built from the package name, sent alongside the
            // image.
            share.putExtra(Intent.EXTRA_TEXT, "Hey please check this awesome application : https://play.google.com/store/apps/details?id=" + activity.getPackageName());
            share.setType("image/jpeg");
            startActivity(Intent.createChooser(share, "Share with"));
        }
    }
}
