/*
 * Builds an exit-confirmation dialog that holds a native ad, and closes the hosting MainActivity
 * when the user confirms. The constructor builds the dialog at once through preLoadExitDialog,
 * which asks LoadAds to fill the ad slot so the ad can load before the dialog is needed.
 * show_exit_dialog later shows that prepared dialog, or finishes the activity directly when no
 * dialog was assigned.
 */
package internet.speedmeter.speedtest.wifispeedtest.Advertize;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import internet.speedmeter.speedtest.wifispeedtest.Activity.MainActivity;
import internet.speedmeter.speedtest.wifispeedtest.R;

public class ExitAdDialog {

    Context mContext;


    private Dialog exit_ad_dialog;
    private final MainActivity mainActivity;
    private final LoadAds loadAds;

    public ExitAdDialog(Context context) {

        mContext = context;
        // The context must be a MainActivity; any other context makes this cast throw, and the
        // activity is needed later for finish.
        mainActivity = (MainActivity) context;
        loadAds = new LoadAds(context);
        // Preloading here gives the native ad request time to finish before the user asks to
        // leave.
        preLoadExitDialog();

    }




    public void preLoadExitDialog(){

        // Any exception during setup is caught and ignored; show_exit_dialog then only checks
        // whether exit_ad_dialog was assigned.
        try {

            exit_ad_dialog = new Dialog(mContext);
            exit_ad_dialog.setCancelable(true);
            exit_ad_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            exit_ad_dialog.setContentView(R.layout.exit_ad_dialog);
            exit_ad_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            exit_ad_dialog.getWindow().getAttributes().windowAnimations = R.style.confirmDeleteAnimation;
            exit_ad_dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            FrameLayout nativeAds = exit_ad_dialog.findViewById(R.id.loutNativeAds);

            // Passing true selects the app-install branch of loadAdvanceNative, which inflates the
            // exit-dialog native layout into loutNativeAds.
            loadAds.loadAdvanceNative(nativeAds, R.layout.native_exit_dialog, true);

            TextView cancel = exit_ad_dialog.findViewById(R.id.cancel);
            TextView exitApp = exit_ad_dialog.findViewById(R.id.exitApp);

            exitApp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The dialog is dismissed before finish so it does not outlive its activity
                    // window.
                    exit_ad_dialog.dismiss();
                    mainActivity.finish();

                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    exit_ad_dialog.dismiss();
                }
            });

        } catch (Exception e) {

        }

    }

    public void show_exit_dialog(){

        // A null dialog means setup failed before the assignment, so leaving goes ahead without
        // asking.
        if(exit_ad_dialog != null) {
            exit_ad_dialog.show();
        } else {
            mainActivity.finish();
        }

    }

}
