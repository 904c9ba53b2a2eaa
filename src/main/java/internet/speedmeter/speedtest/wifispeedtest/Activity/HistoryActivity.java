/*
 * Shows the saved history list, or an empty-state panel when nothing is stored, and lets the user
 * wipe it. onCreate reads MyApplication.getHistoryData once: a non-empty array gets a
 * HistoryAdapter on the list, and an empty one hides the list. The clear icon opens a confirmation
 * dialog. Its Clear button stores an empty JSONArray and closes the screen. The gift icon pulses
 * through a self-reposting loop on the shared handler, and onDestroy cancels that loop.
 */
package internet.speedmeter.speedtest.wifispeedtest.Activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import internet.speedmeter.speedtest.wifispeedtest.Adapter.HistoryAdapter;
import internet.speedmeter.speedtest.wifispeedtest.MyApplication;
import internet.speedmeter.speedtest.wifispeedtest.R;
import internet.speedmeter.speedtest.wifispeedtest.Utils.AdManager;

import org.json.JSONArray;

public class HistoryActivity extends AppCompatActivity {

    private LinearLayout noHistory;
    private ListView historyList;
    ImageView cleanHistory, blackArrow, gift;

    private HistoryAdapter historyAdapter;
    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * its posts run on the main looper; kept as a field so onDestroy can drop the pending pulse.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        RelativeLayout relativeLayout = findViewById(R.id.layout_bannerAds);
        AdManager.bannerAds(relativeLayout);
        // Requests an interstitial with argument 1; the same call also runs on gift taps and on a
        // confirmed clear.
        AdManager.interstitialShow(1);

        noHistory = findViewById(R.id.noHistory);
        historyList = findViewById(R.id.historyList);
        cleanHistory = findViewById(R.id.cleanHistory);
        blackArrow = findViewById(R.id.blackArrow);
        gift = findViewById(R.id.gift);

        cleanHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearConfirmation();
            }
        });
        blackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        startAdAnim();

        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.interstitialShow(1);
            }
        });

        // History is checked only here and the list is never refreshed afterwards, which holds
        // because clearing finishes the activity instead of updating the views in place.
        if (MyApplication.getHistoryData().length() > 0) {
            historyAdapter = new HistoryAdapter(HistoryActivity.this);
            historyList.setAdapter(historyAdapter);
            historyList.setVisibility(View.VISIBLE);
            noHistory.setVisibility(View.GONE);
        } else {
            historyList.setVisibility(View.GONE);
            noHistory.setVisibility(View.VISIBLE);
        }
    }

    private void showClearConfirmation() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Clear History");
        alertDialogBuilder.setMessage("Are you sure you want to clear history?");
        alertDialogBuilder.setPositiveButton("Clear", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                AdManager.interstitialShow(1);
                // Replacing the stored data with an empty array sends the next visit down the
                // empty-state branch in onCreate.
                MyApplication.setHistoryData(new JSONArray());
                Toast.makeText(HistoryActivity.this, "History cleared.", Toast.LENGTH_LONG).show();
                dialog.dismiss();
                finish();
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Skips the dialog when the activity is already closing, since a dialog cannot attach to a
        // finishing window.
        if (!isFinishing()) {
            AlertDialog alert = alertDialogBuilder.create();
            alert.show();
        }
    }

    // Pulses the gift icon and schedules the next pulse two seconds later, until onDestroy
    private void startAdAnim() {
        // Scales from full size to 80% around the icon's centre over 500 ms, and one REVERSE
        // repeat scales it back, so a pulse lasts 1000 ms; with the next call posted 2000 ms after
        // the start, the icon rests about 1000 ms between pulses.
        final ScaleAnimation zoomInAnim = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoomInAnim.setDuration(500);
        zoomInAnim.setRepeatCount(1);
        zoomInAnim.setRepeatMode(Animation.REVERSE);
        HistoryActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gift.startAnimation(zoomInAnim);
                // Each call queues exactly one successor, so at most one delayed pulse is pending
                // at a time.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startAdAnim();
                    }
                }, 2000);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback on this handler, breaking the pulse chain so
        // it stops touching the gift view and no longer holds the activity.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
