/*
 * Shows network usage: a 30-row list of daily Wi-Fi and mobile MB from the "todaydata" and
 * "monthdata" preferences, their sums, and a live chart and text of download and upload speed from
 * StoredData. onCreateView starts DataService when DataService.service_status reads false, then
 * init builds the list, the chart and two background loops. Each loop posts to vHandler once a
 * second: one redraws the chart via addDataSet, the other refreshes today's row and the totals via
 * liveData, rebuilding the list on a new day. onPause stops both loops by renaming their threads,
 * and onResume restarts any that exited. createList and todayData share the running sums
 * total_wifi and total_mobile.
 */
package internet.speedmeter.speedtest.wifispeedtest.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Utils;

import internet.speedmeter.speedtest.wifispeedtest.NetworkSpeedReport.ConnectionDetector;
import internet.speedmeter.speedtest.wifispeedtest.NetworkSpeedReport.DataAdapter;
import internet.speedmeter.speedtest.wifispeedtest.NetworkSpeedReport.DataInfo;
import internet.speedmeter.speedtest.wifispeedtest.NetworkSpeedReport.DataService;
import internet.speedmeter.speedtest.wifispeedtest.NetworkSpeedReport.StoredData;
import internet.speedmeter.speedtest.wifispeedtest.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Suppresses the lint check that objects to a fragment having a constructor with arguments.
 */
@SuppressLint("ValidFragment")
public class NetworkReportFragment extends Fragment {

    /**
     * Suffixes that dataFormate appends. Values below 1024 MB take MEGABYTE; larger ones are
     * divided by 1024 and take GIGABYTE.
     */
    static final String MEGABYTE = " MB";
    static final String GIGABYTE = " GB";

    View view;

    ConnectionDetector cd;

    private DataAdapter dataAdapter;
    private RecyclerView recList;
    /**
     * Its "MMM dd, yyyy" strings are the keys that createList reads, clearExtraData prunes and
     * sharedPref writes in "monthdata". They are also the value liveData compares with today_date,
     * so all of these must use this one pattern.
     */
    private final SimpleDateFormat SDF = new SimpleDateFormat("MMM dd, yyyy");

    private TextView uSpeed;
    private TextView dSpeed;

    /**
     * Keeps at most two decimals and drops trailing zeros, so 1.50 prints as "1.5" and 2.0 prints
     * as "2".
     */
    private final DecimalFormat df = new DecimalFormat("#.##");
    LineChart mChart;
    private TextView wTotal;
    private TextView tTotal;
    private TextView mTotal;
    /**
     * Sums in MB over the rows of the list. createList rebuilds them, todayData keeps them
     * current, and totalData shows them.
     */
    private double total_wifi;
    private double total_mobile;
    private TextView xAxisValue;

    protected ArrayList<Float> mDownload;
    protected ArrayList<Float> mUpload;
    /**
     * X-axis labels in seconds, used while iStart is not 0. The index is ceil(x / 6), so x 0 gives
     * "60", x 5.9 gives "54" and x 59 gives "0". The trailing "0" covers index 11, which is
     * reached only past x 60.
     */
    protected String[] sTime = new String[]{"60", "54", "48", "42", "36", "30", "24", "18", "12", "6", "0", "0"};
    /**
     * Labels used when iStart is 0, indexed by ceil(x / 180), so x 0 gives "30" and x 180 gives
     * "27".
     */
    protected String[] mTime = new String[]{"30", "27", "24", "21", "18", "15", "12", "9", "6", "3", "0", "0"};
    List<DataInfo> monthData;
    Boolean isInternetPresent = false;
    private ArrayList<Entry> e1;
    private ArrayList<Entry> e2;
    /**
     * Right end of the x axis. Points get x = i - iStart, so indices 240 to 299 fill positions 0
     * to 59.
     */
    private float xAxisMax = 59;
    /**
     * First index of StoredData's lists that is plotted; samples before it are skipped.
     */
    private int iStart = 240;
    protected List<Long> dList;
    protected List<Long> uList;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * fragment. The loops use it to run view and adapter updates there rather than on their own
     * threads.
     */
    private Handler vHandler = new Handler();
    /**
     * Today's MB already counted in total_wifi and total_mobile. todayData adds only the growth
     * past these values, then stores the new ones.
     */
    private double today_wifi = 0.0;
    private double today_mobile = 0.0;
    /**
     * Date string from the last todayData call; liveData compares the current date with it to
     * detect a new day.
     */
    private String today_date = null;
    /**
     * Loop threads; each loop ends when its thread's name becomes "stopped".
     */
    private Thread dataUpdate;
    private Thread dateUpdate;
    Activity activity;
    /**
     * Public no-argument constructor that the system calls when it recreates the fragment.
     */
    public NetworkReportFragment() {
    }

    /**
     * Every method here uses activity. The no-argument constructor, which the system uses when it
     * recreates the fragment, leaves it null, so onCreateView takes it from the host then.
     */
    public NetworkReportFragment(Activity this_activity) {
        this.activity = this_activity;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_netwok_report, container, false);
        if (activity == null) {
            activity = getActivity();
        }
        cd = new ConnectionDetector(activity);
        isInternetPresent = cd.isConnectingToInternet();

        // The service is started only while its static flag reads false, so a running service is
        // not started twice.
        if (!DataService.service_status) {
            Intent serviceIntent = new Intent(activity, DataService.class);
            serviceIntent.setAction(DataService.STARTFOREGROUND_ACTION);
            // From Android O on, startForegroundService is used, because a plain startService call
            // can be refused there while the app is in the background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                activity.startForegroundService(serviceIntent);
            } else {
                activity.startService(serviceIntent);
            }
        }
        // Implicit broadcast with this action, sent on every view creation to any receiver
        // registered for it.
        Intent intent = new Intent();
        intent.setAction("com.tofabd.internetmeter");
        activity.sendBroadcast(intent);
        // Must follow the inflate above, because init looks up every widget in view.
        init();
        return view;
    }

    public void init() {
        wTotal = view.findViewById(R.id.id_wifi);
        mTotal = view.findViewById(R.id.id_mobile);
        tTotal = view.findViewById(R.id.id_total);

        recList = view.findViewById(R.id.cardList);
        xAxisValue = view.findViewById(R.id.id_xaxisValue);

        dSpeed = view.findViewById(R.id.text_download);
        uSpeed = view.findViewById(R.id.text_upload);
        mChart = this.view.findViewById(R.id.lineChart);

        recList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(activity);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recList.setLayoutManager(llm);
        // No change animation, because liveData calls notifyItemChanged(0) every second and a fade
        // each time would flicker the row.
        recList.getItemAnimator().setChangeDuration(0);

        // createList fills total_wifi and total_mobile, so it must run before totalData. Today's
        // values are zeroed first, as in liveData, so a view created again counts today in full.
        today_wifi = 0.0;
        today_mobile = 0.0;
        monthData = createList(30);
        // The adapter holds this list; liveData swaps in a new one through dataAdapter.dataList
        // when the date changes.
        dataAdapter = new DataAdapter(activity, monthData);
        recList.setAdapter(dataAdapter);

        //total data

        totalData();

        // Drops stored days older than the list can show.
        clearExtraData();

        liveData(); // background thread to view date change
        // Stays blank until the first addDataSet tick calls setSpeed.
        dSpeed.setText(" ");
        uSpeed.setText(" ");

        mDownload = new ArrayList<>();
        mUpload = new ArrayList<>();
        xAxisValue.setText("\u2190" + " Seconds " + "\u2192");
        // setGraph must run before liveData1, because addDataSet does nothing while the chart has
        // no data.
        setGraph();
        liveData1();
    }

    public void liveData1() {
        dataUpdate = new Thread(new Runnable() {
            @Override
            public void run() {
                // This loop reads the dataUpdate field and the one in liveData the dateUpdate
                // field; renaming a field's thread to "stopped" ends its loop after its current
                // one-second sleep.
                while (!dataUpdate.getName().equals("stopped")) {
                    // Posted to vHandler so that addDataSet touches the chart and the text views
                    // on the handler's thread.
                    vHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            addDataSet();
                        }
                    });

                    try {
                        // One tick per second. An interrupt is printed and the loop carries on.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        });

        dataUpdate.setName("started");
        dataUpdate.start();
    }

    private void setGraph() {

        // These hold the same list objects as StoredData, not copies, so each redraw sees whatever
        // has been appended since.
        dList = StoredData.downloadList;
        uList = StoredData.uploadList;

        e1 = new ArrayList<>();
        e2 = new ArrayList<>();
        float max = 0;
        // Reads uList at the same i, so uList must be at least as long as dList. Nothing is
        // plotted when dList has iStart entries or fewer.
        for (int i = iStart; i < dList.size(); i++) {
            // Stored values divided by 1024 are plotted as KB/s, and max tracks the highest value
            // of both series.
            float y1 = ((float) dList.get(i) / 1024);
            float y2 = ((float) uList.get(i) / 1024);
            e1.add(new Entry(i - iStart, y1));
            e2.add(new Entry(i - iStart, y2));
            if (max < y1) {
                max = y1;
            }
            if (max < y2) {
                max = y2;

            }

        }

        float yMax;

        // Initial top of the left axis: a peak of 300 gives 1024 and a peak of 100 gives 512.
        // addDataSet replaces this on its first tick.
        if (max < 256) {
            yMax = 512;
        } else {
            yMax = 1024;
        }

        LineDataSet d1 = new LineDataSet(e1, "");
        LineDataSet d2 = new LineDataSet(e2, "");

        d1.enableDashedLine(10f, 5f, 0f);
        d1.enableDashedHighlightLine(10f, 5f, 0f);
        d1.setColor(getResources().getColor(R.color.primary_dark_green));
        d1.setLineWidth(1.0f);
        d1.setCircleRadius(3f);
        d1.setDrawCircles(false);
        d1.setDrawCircleHole(false);
        d1.setValueTextSize(9f);
        d1.setDrawFilled(true);
        d1.setFormLineWidth(1f);
        d1.setFormSize(15.f);

        if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.fade_download);
            d1.setFillDrawable(drawable);
        } else {
            d1.setFillColor(getResources().getColor(R.color.primary_dark_green));
        }

        d1.setAxisDependency(YAxis.AxisDependency.LEFT);


        // upload settings
        d2.enableDashedLine(10f, 5f, 0f);
        d2.enableDashedHighlightLine(10f, 5f, 0f);
        d2.setColor(Color.RED);
        d2.setLineWidth(1.0f);
        d2.setCircleRadius(3f);
        d2.setDrawCircles(false);
        d2.setDrawCircleHole(false);
        d2.setValueTextSize(9f);
        d2.setDrawFilled(true);
        d2.setFormLineWidth(1f);
        d2.setFormSize(15.f);

        if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // fill drawable only supported on api level 18 and above
            Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.fade_upload);
            d2.setFillDrawable(drawable);
        } else {
            d2.setFillColor(Color.RED);
        }

        d2.setAxisDependency(YAxis.AxisDependency.LEFT);

        // Upload is added first so that the download series is drawn over it; addDataSet keeps the
        // same order.
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        sets.add(d2);
        sets.add(d1);

        String speeds = " KB/s";
        String limitLabel = df.format(max) + speeds;

        // A dashed line at the peak, labelled with its value; a peak of 123.456 reads "123.46
        // KB/s".
        LimitLine upper_limit = new LimitLine(max, limitLabel);
        upper_limit.setLineWidth(1f);
        upper_limit.enableDashedLine(10f, 10f, 0f);
        upper_limit.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
        upper_limit.setTextSize(12f);
        upper_limit.setTypeface(Typeface.DEFAULT);

        XAxis xAxis = mChart.getXAxis();
        xAxis.enableGridDashedLine(10f, 10f, 0.f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(true);
        // Forcing 11 labels across 0 to 59 places one every 5.9 units.
        xAxis.setLabelCount(11, true);
        xAxis.setAxisMinimum(0f);
        xAxis.setAxisMaximum(xAxisMax);
        xAxis.setDrawLabels(true);
        xAxis.setTypeface(Typeface.DEFAULT);
        xAxis.enableGridDashedLine(5f, 5f, 1f);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setLabelCount(9, true);
        leftAxis.setAxisMaximum(yMax);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextSize(12);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        leftAxis.removeAllLimitLines();
        leftAxis.addLimitLine(upper_limit);
        leftAxis.setDrawLimitLinesBehindData(true);

        mChart.getAxisRight().setEnabled(true);

        YAxis rightYAxis = mChart.getAxisRight();
        rightYAxis.setLabelCount(9, true);
        rightYAxis.setTextSize(12);
        rightYAxis.setDrawGridLines(false);
        // Fixed at 1024 until addDataSet sets it to yMax / 1024.
        rightYAxis.setAxisMaximum(1024f);
        rightYAxis.setAxisMinimum(0f);

        LineData data = new LineData(sets);
        mChart.setData(data);
        mChart.setDrawGridBackground(false);
        mChart.setGridBackgroundColor(Color.rgb(230, 230, 230));
        mChart.setTouchEnabled(true);
        mChart.setDescription(null);

    }

    private void addDataSet() {
        try {

            // Null until setGraph has set data, so ticks that run before then do nothing.
            LineData data = mChart.getData();

            if (data != null) {

                dList = StoredData.downloadList;
                uList = StoredData.uploadList;

                // New entry lists on each tick, so the whole visible range is rebuilt rather than
                // appended to.
                e1 = new ArrayList<>();
                e2 = new ArrayList<>();

                setSpeed();
                float max = 0;
                for (int i = iStart; i < dList.size(); i++) {

                    float y1 = ((float) dList.get(i) / 1024);
                    float y2 = ((float) uList.get(i) / 1024);
                    e1.add(new Entry(i - iStart, y1));
                    e2.add(new Entry(i - iStart, y2));
                    if (max < y1) {
                        max = y1;

                    }
                    if (max < y2) {
                        max = y2;

                    }

                }

                String speeds;
                float yMax;
                float xMax;
                // max is in KB/s. The ladder picks the left-axis top yMax and the label value
                // xMax, which is the peak in the unit of speeds. Max 500 falls in the 896 step,
                // giving yMax 1024 and "500 KB/s". Max 2000 gives yMax 4096 and xMax 2000 / 1024 =
                // 1.953, shown as "1.95 MB/s".
                if (max <= 224) {
                    speeds = " KB/s";
                    yMax = 256;
                    xMax = max;
                } else if (max <= 256) {
                    speeds = " KB/s";
                    yMax = 512;
                    xMax = max;
                } else if (max <= 896) {
                    speeds = " KB/s";
                    yMax = 1024;
                    xMax = max;
                } else if (max < 1024) {
                    speeds = " KB/s";
                    yMax = 2048;
                    xMax = max;
                } else if (max < 1792) {
                    yMax = 2048;
                    speeds = " MB/s";
                    xMax = max / 1024;
                } else if (max < 3584) {
                    yMax = 4096;
                    xMax = max / 1024;
                    speeds = " MB/s";
                } else if (max < 7168) {
                    yMax = 8192;
                    speeds = " MB/s";
                    xMax = max / 1024;
                } else if (max < 14336) {
                    yMax = 16384;
                    speeds = " MB/s";
                    xMax = max / 1024;
                } else {
                    yMax = 32768;
                    speeds = " MB/s";
                    xMax = max / 1024;
                }
                LineDataSet d1 = new LineDataSet(e1, "");
                LineDataSet d2 = new LineDataSet(e2, "");

                d1.enableDashedLine(10f, 5f, 0f);
                d1.enableDashedHighlightLine(10f, 5f, 0f);
                d1.setColor(getResources().getColor(R.color.primary_dark_green));
                d1.setLineWidth(1.0f);

                d1.setCircleRadius(3f);
                d1.setDrawCircles(false);
                d1.setDrawCircleHole(false);
                d1.setValueTextSize(9f);
                d1.setDrawFilled(true);
                d1.setFormLineWidth(1f);

                d1.setFormSize(15.f);


                if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // fill drawable only supported on api level 18 and above
                    Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.fade_download);
                    d1.setFillDrawable(drawable);
                } else {
                    d1.setFillColor(getResources().getColor(R.color.primary_dark_green));
                }

                d1.setValueTextSize(15.f);
                d1.setAxisDependency(YAxis.AxisDependency.LEFT);


                // upload settings
                d2.enableDashedLine(10f, 5f, 0f);
                d2.enableDashedHighlightLine(10f, 5f, 0f);
                d2.setColor(Color.RED);
                d2.setLineWidth(1.0f);

                d2.setCircleRadius(3f);
                d2.setDrawCircles(false);
                d2.setDrawCircleHole(false);
                d2.setValueTextSize(9f);
                d2.setDrawFilled(true);
                d2.setFormLineWidth(1f);

                d2.setFormSize(15.f);

                if (Utils.getSDKInt() >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // fill drawable only supported on api level 18 and above
                    Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.fade_upload);
                    d2.setFillDrawable(drawable);
                } else {
                    d2.setFillColor(Color.RED);
                }

                d2.setAxisDependency(YAxis.AxisDependency.LEFT);


                String limitLabel = df.format(xMax) + speeds;
                // The line sits at max in chart units (KB/s), even when its label is in MB/s.
                LimitLine upper_limit = new LimitLine(max, limitLabel);
                upper_limit.setLineWidth(1f);
                upper_limit.enableDashedLine(10f, 10f, 0f);
                upper_limit.setLabelPosition(LimitLine.LimitLabelPosition.LEFT_TOP);
                upper_limit.setTextSize(12f);

                upper_limit.setLineColor((Color.rgb(51, 153, 51)));
                upper_limit.setTypeface(Typeface.DEFAULT);

                XAxis xAxis = mChart.getXAxis();
                xAxis.enableGridDashedLine(10f, 10f, 0.f);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawGridLines(true);
                xAxis.setDrawAxisLine(true);
                xAxis.setLabelCount(11, true);
                xAxis.setAxisMinimum(0f);
                xAxis.setAxisMaximum(xAxisMax);
                xAxis.setDrawLabels(true);
                xAxis.setTypeface(Typeface.DEFAULT);
                xAxis.enableGridDashedLine(5f, 5f, 1f);

                // Turns x positions into the elapsed-seconds labels of sTime or mTime, chosen by
                // iStart.
                xAxis.setValueFormatter(new IAxisValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, AxisBase axis) {
                        if (iStart != 0) {
                            return sTime[(int) Math.ceil(value / 6)];
                        } else {
                            return mTime[(int) Math.ceil(value / 180)];
                        }
                    }
                });

                YAxis leftAxis = mChart.getAxisLeft();
                // Nine forced labels split 0 to yMax into eight steps, for example 512 apart when
                // yMax is 4096.
                leftAxis.setLabelCount(9, true);

                leftAxis.setAxisMaximum(yMax);
                leftAxis.setMinWidth(0f);
                leftAxis.enableGridDashedLine(10f, 10f, 0f);

                leftAxis.removeAllLimitLines();
                leftAxis.addLimitLine(upper_limit);
                leftAxis.setDrawLimitLinesBehindData(true);


                mChart.getAxisRight().setEnabled(true);

                YAxis rightYAxis = mChart.getAxisRight();
                rightYAxis.setLabelCount(9, true);
                // The right axis shows the same range divided by 1024, so yMax 4096 reads as 0 to
                // 4 on that side.
                rightYAxis.setAxisMaximum(yMax / 1024);
                rightYAxis.setAxisMinimum(0f);
                rightYAxis.enableGridDashedLine(10f, 10f, 0f);
                rightYAxis.setDrawGridLines(false);

                data.removeDataSet(0);
                data.removeDataSet(1);
                // clearValues empties the data set list, so only the two sets added below remain.
                data.clearValues();

                data.addDataSet(d2);
                data.addDataSet(d1);
                Legend l = mChart.getLegend();
                l.setTextSize(10f);
                l.setTypeface(Typeface.DEFAULT);
                l.setForm(Legend.LegendForm.NONE);
                l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
                l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);


                // notifyDataChanged recomputes the data's ranges, notifyDataSetChanged makes the
                // chart recalculate from them, and invalidate redraws.
                mChart.setData(data);
                data.notifyDataChanged();
                mChart.notifyDataSetChanged();
                mChart.invalidate();

            }
        } catch (Exception e) {
            // Any failure drops only this tick; the loop posts another one a second later.
            e.printStackTrace();
        }
    }

    public void setSpeed() {

        String DownloadUnit = " ";
        String UploadUnit = " ";
        // Current speeds from StoredData, shown below with byte-per-second units.
        Long downUnit = StoredData.downloadSpeed;
        Long upUnit = StoredData.uploadSpeed;

        // Values below 1024 are shown raw, so 800 gives "800 B/s". From 1048576 up they are shown
        // in MB/s, so 3145728 gives "3 MB/s".
        if (downUnit < 1024) {
            DownloadUnit = downUnit + " B/s";
        } else if (downUnit < 1048576) {
            // Both branches divide by a double and keep up to two decimals, so 1536 B/s shows as
            // "1.5 KB/s".
            DownloadUnit = this.df.format(downUnit / 1024.00) + " KB/s";
        } else if (downUnit >= 1048576) {
            DownloadUnit = this.df.format(downUnit / 1048576.00) + " MB/s";
        }

        if (upUnit < 1024) {
            UploadUnit = upUnit + " B/s";
        } else if (upUnit < 1048576) {
            UploadUnit = this.df.format(upUnit / 1024.00) + " KB/s";

        } else if (upUnit >= 1048576) {
            UploadUnit = this.df.format(upUnit / 1048576.00) + " MB/s";
        }


        dSpeed.setText(DownloadUnit);
        uSpeed.setText(UploadUnit);
        dSpeed.setTextSize(14f);
        uSpeed.setTextSize(14f);


    }

    public void liveData() {
        dateUpdate = new Thread(new Runnable() {
            @Override
            public void run() {
                while (!dateUpdate.getName().equals("stopped")) {
                    // The date is formatted on the loop thread; the comparison and the list
                    // updates run in the posted runnable on the handler's thread.
                    Calendar calendar = Calendar.getInstance();
                    final String temp_today = SDF.format(calendar.getTime());

                    vHandler.post(new Runnable() {
                        @Override
                        public void run() {

                            // On the same day, only row 0 and the totals change.
                            if (temp_today.equals(today_date)) {
                                monthData.set(0, todayData());
                                dataAdapter.notifyItemChanged(0);
                            } else {
                                // On a new day, or when todayData has not run yet, today's
                                // counters are zeroed so createList counts today from scratch. All
                                // 30 rows are rebuilt, so each day moves down one row.
                                today_wifi = 0.0;
                                today_mobile = 0.0;
                                monthData = createList(30);
                                // The adapter keeps its own reference, so the new list must be
                                // handed to it before notifyDataSetChanged.
                                dataAdapter.dataList = monthData;
                                dataAdapter.notifyDataSetChanged();
                                monthData.set(0, todayData());
                                dataAdapter.notifyItemChanged(0);

                            }
                            // Runs on every tick so the totals follow the growth that todayData
                            // adds.
                            totalData();
                        }
                    });
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        dateUpdate.setName("started");
        dateUpdate.start();
    }

    /**
     * Row 0 is today, from todayData; row i - 1 holds the day i - 1 days back, so i 2 is
     * yesterday. Callers must zero today_wifi and today_mobile first: the totals restart at 0 and
     * todayData adds only today's value minus those fields, so a leftover 50 MB with today now at
     * 52 MB would add 2 MB instead of 52.
     */
    public List<DataInfo> createList(int size) {
        List<DataInfo> result = new ArrayList<>();
        double wifi_data;
        double mobile_data;
        double total_data;
        String date;
        total_wifi = 0.0;
        total_mobile = 0.0;

        SharedPreferences mMonthPref = activity.getSharedPreferences("monthdata", Context.MODE_PRIVATE);

        for (int i = 1; i <= size; i++) {

            if (i == 1) {
                DataInfo data = todayData();
                result.add(data);
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_MONTH, 1 - i);
                date = SDF.format(calendar.getTime());

                List<String> list = new ArrayList<>();

                // A day with no stored entry shows zeros and adds nothing to the totals.
                if (mMonthPref.contains(date)) {
                    try {

                        String results = mMonthPref.getString(date, null);
                        // Each entry is a JSON object whose WIFI_DATA and MOBILE_DATA byte counts
                        // are read with getString and parsed as long. Dividing by 1048576 turns
                        // them into MB, so 1048576 bytes becomes 1.0.
                        JSONObject jsonObject = new JSONObject(results);
                        String wData = jsonObject.getString("WIFI_DATA");
                        String mData = jsonObject.getString("MOBILE_DATA");

                        long bytes = Long.parseLong(wData);
                        wifi_data = bytes / 1048576.00;

                        bytes = Long.parseLong(mData);
                        mobile_data = bytes / 1048576.00;

                        total_data = wifi_data + mobile_data;
                        list = dataFormate(wifi_data, mobile_data, total_data);
                        total_wifi += wifi_data;
                        total_mobile += mobile_data;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    list = dataFormate(0.0, 0.0, 0.0);

                }

                DataInfo data = new DataInfo();
                data.date = date;
                data.wifi = list.get(0);
                data.mobile = list.get(1);
                data.total = list.get(2);
                result.add(data);
            }
        }
        return result;
    }

    public DataInfo todayData() {
        List<String> list;
        double wifi_data = 0.0;
        double mobile_data = 0.0;
        double total_data;

        Calendar calendar = Calendar.getInstance();
        // Side effect: records today's date, which liveData compares against to spot a new day.
        today_date = SDF.format(calendar.getTime());

        try {
            SharedPreferences mTodayPref = activity.getSharedPreferences("todaydata", Context.MODE_PRIVATE);

            // Missing keys read as 0 bytes.
            long bytes = mTodayPref.getLong("WIFI_DATA", 0);
            wifi_data = bytes / 1048576.00;

            bytes = mTodayPref.getLong("MOBILE_DATA", 0);
            mobile_data = bytes / 1048576.00;
        } catch (Exception e) {
            e.printStackTrace();
        }
        total_data = wifi_data + mobile_data;

        list = dataFormate(wifi_data, mobile_data, total_data);
        // Adds only the growth since the last call. With 40 MB already counted and 45 MB stored
        // now, total_wifi rises by 5 and today_wifi becomes 45.
        total_wifi += (wifi_data - today_wifi);
        total_mobile += (mobile_data - today_mobile);
        today_wifi = wifi_data;
        today_mobile = mobile_data;

        DataInfo data = new DataInfo();
        data.date = "Today";
        data.wifi = list.get(0);
        data.mobile = list.get(1);
        data.total = list.get(2);

        return data;
    }

    public void totalData() {

        // Totals in MB, formatted the same way as each row.
        List<String> list = dataFormate(total_wifi, total_mobile, total_wifi + total_mobile);
        wTotal.setText(list.get(0));
        mTotal.setText(list.get(1));
        tTotal.setText(list.get(2));
    }

    /**
     * Returns three strings in the order wifi, mobile, total, which callers read by index 0, 1 and
     * 2. Inputs are in MB, so 1536 becomes "1.5 GB" while 900 stays "900 MB".
     */
    public List<String> dataFormate(double wifi_data, double mobile_data, double total_data) {
        List<String> list = new ArrayList<>();

        if (wifi_data < 1024.0) {
            list.add(df.format(wifi_data) + MEGABYTE);
        } else {
            list.add(df.format(wifi_data / 1024.0) + GIGABYTE);
        }

        if (mobile_data < 1024.0) {
            list.add(df.format(mobile_data) + MEGABYTE);
        } else {
            list.add(df.format(mobile_data / 1024.0) + GIGABYTE);
        }

        if (total_data < 1024.0) {
            list.add(df.format(total_data) + MEGABYTE);
        } else {
            list.add(df.format(total_data / 1024.0) + GIGABYTE);
        }

        return list;
    }

    void clearExtraData() {

        SharedPreferences mMonthPref = activity.getSharedPreferences("monthdata", Context.MODE_PRIVATE);

        SharedPreferences.Editor mEditor = mMonthPref.edit();
        String date;
        // Removes any entry dated 39 to 999 days ago (offset 1 - i). The 30 days the list shows
        // are kept, and entries older than 999 days are not checked.
        for (int i = 40; i <= 1000; i++) {

            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DAY_OF_MONTH, 1 - i);
            date = SDF.format(calendar.getTime());

            if (mMonthPref.contains(date)) {
                mEditor.remove(date);
            }
        }
        // apply writes to disk asynchronously, but the in-memory preferences reflect the removals
        // at once.
        mEditor.apply();
    }

    public void sharedPref() {

        // Clears all of "monthdata" and writes sample entries for even i only: yesterday, 3 days
        // ago, and so on up to 29 days ago.
        SharedPreferences mPref = activity.getSharedPreferences("monthdata", Context.MODE_PRIVATE);
        SharedPreferences.Editor mPrefEdit = mPref.edit();
        mPrefEdit.clear();

        for (int i = 1; i <= 30; i++) {
            if (!(i % 2 == 1)) {
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_MONTH, 1 - i);
                Date date = calendar.getTime();
                try {
                    String today = SDF.format(date);
                    JSONObject jsonObject = new JSONObject();
                    // These are int products; the largest, 40005002 * 30 = 1200150060, stays below
                    // Integer.MAX_VALUE. createList reads them back with getString and parses them
                    // as long.
                    jsonObject.put("WIFI_DATA", 10000906 * i);
                    jsonObject.put("MOBILE_DATA", 40005002 * i);
                    mPrefEdit.putString(today, jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        mPrefEdit.apply();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops both loops while the fragment is not resumed, so no chart or list updates run in
        // the background.
        dataUpdate.setName("stopped");
        dateUpdate.setName("stopped");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both threads were created in init, which onCreateView runs before the first onResume, so
        // neither field is null here.
        dataUpdate.setName("started");
        dateUpdate.setName("started");
        DataService.notification_status = true;


        // Renaming to "started" above lets threads still inside their last sleep carry on; a new
        // thread starts only for a loop whose thread has already exited.
        if (!dateUpdate.isAlive()) {
            liveData();
        }
        if (!dataUpdate.isAlive()) {
            liveData1();
        }
    }

    @Override
    public void onDestroy() {
        // Nothing more is needed here, because onPause, which runs first, has already told both
        // loops to stop.
        super.onDestroy();
    }
}
