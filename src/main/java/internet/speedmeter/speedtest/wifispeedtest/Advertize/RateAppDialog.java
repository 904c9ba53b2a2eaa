/*
 * Shows a rate-the-app dialog until the user chooses to rate, and opens the app's store listing
 * when they do. showDialog checks the rated flag kept by MyApplication and builds a new dialog on
 * each call. It sets that flag only from the rate button, so cancelling lets the prompt appear
 * again on a later call. RateApp logs an Answers event and then launches a view intent for the
 * listing, built from the package name.
 */
package internet.speedmeter.speedtest.wifispeedtest.Advertize;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import internet.speedmeter.speedtest.wifispeedtest.MyApplication;
import internet.speedmeter.speedtest.wifispeedtest.R;

public class RateAppDialog {

    Context mContext;

    public RateAppDialog(Context context) {

        this.mContext = context;

    }


    public void showDialog(){

        // Once the flag is set, every later call returns without showing anything.
        if (!MyApplication.isRatedApp()) {

            final Dialog rateAppDialog = new Dialog(mContext);
            rateAppDialog.setCancelable(true);
            rateAppDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            rateAppDialog.setContentView(R.layout.rateapp_layout);
            rateAppDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            rateAppDialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
            // Shown before the views are looked up; findViewById works on the content view set
            // above either way.
            rateAppDialog.show();

            AppCompatImageView appCompatImageView = rateAppDialog.findViewById(R.id.material_design_icon);

            // Lollipop and later get the vector icon; older versions get the non-vector drawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

                appCompatImageView.setImageResource(R.drawable.rateus_icons);

            } else {

                appCompatImageView.setImageResource(R.drawable.rateus_icons_not_vector);

            }

            TextView moreApp = rateAppDialog.findViewById(R.id.moreApp);
            TextView cancel = rateAppDialog.findViewById(R.id.cancel);
            TextView rateApp = rateAppDialog.findViewById(R.id.rateApp);
            // The more-apps button is hidden, leaving only rate and cancel.
            moreApp.setVisibility(View.GONE);
            rateApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    RateApp(mContext); //Open the app's Play Store page
                    // The flag is set right after the launch attempt even if the store page did
                    // not open, because RateApp catches its own errors.
                    MyApplication.setRatedApp(true);
                    rateAppDialog.dismiss();

                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    rateAppDialog.dismiss();
                }
            });

        }

    }


    public static void RateApp(Context context)  {

        //Log the rating click as an Answers event
        try {
            // An analytics failure is only printed and does not stop the store launch below.
            Answers.getInstance().logCustom(new CustomEvent("RateApp"));
        } catch (Exception e) {
            e.printStackTrace();
        }


        // Any failure to start the activity, such as no app being able to handle the link, is
        // caught and ignored.
        try {
            //Link to Play Store App Detail
            String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(link));
            context.startActivity(intent);

        } catch (Exception e) {

        }
    }

}
