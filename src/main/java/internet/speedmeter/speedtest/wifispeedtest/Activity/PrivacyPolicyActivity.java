/*
 * Loads a fixed policy page into a WebView when a connection is reported, and shows a toast
 * instead when ConnectionDetector returns "not". The back icon closes the screen, the gift icon
 * requests an interstitial, and the gift pulses through a self-reposting handler loop that
 * onDestroy cancels.
 */
package internet.speedmeter.speedtest.wifispeedtest.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import internet.speedmeter.speedtest.wifispeedtest.R;
import internet.speedmeter.speedtest.wifispeedtest.Utils.AdManager;
import internet.speedmeter.speedtest.wifispeedtest.Utils.ConnectionDetector;

public class PrivacyPolicyActivity extends AppCompatActivity {

    WebView webView;
    ImageView gift;
    /**
     * Main-thread handler that carries the pulse loop; kept as a field so onDestroy can cancel it.
     */
    private final Handler handlerAnim = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        gift = this.findViewById(R.id.gift);

        gift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdManager.interstitialShow(1);
            }
        });

        webView = findViewById(R.id.webview);

        // Connectivity is checked once. After a "not" result the WebView stays blank and nothing
        // retries when the network returns; any other returned string leads to the page load.
        if (new ConnectionDetector(PrivacyPolicyActivity.this).isConnectingToInternet().equals("not")) {
            Toast.makeText(PrivacyPolicyActivity.this, "No network available", Toast.LENGTH_SHORT).show();
        } else
            webView.loadUrl("https://privacy.example/policy.html");

        startAdAnim();
    }

    // Pulses the gift icon and schedules the next pulse two seconds later, until onDestroy
    private void startAdAnim() {
        // Shrinks to 80% over 500 ms and a reversed repeat brings it back, so each 2000 ms cycle
        // is about 1000 ms of motion and 1000 ms still.
        final ScaleAnimation zoomInAnim = new ScaleAnimation(1.0f, 0.8f, 1.0f, 0.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoomInAnim.setDuration(500);
        zoomInAnim.setRepeatCount(1);
        zoomInAnim.setRepeatMode(Animation.REVERSE);
        PrivacyPolicyActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                gift.startAnimation(zoomInAnim);
                handlerAnim.postDelayed(new Runnable() {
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
        // A null token removes every pending callback, ending the pulse chain when the screen is
        // destroyed.
        handlerAnim.removeCallbacksAndMessages(null);
    }
}
