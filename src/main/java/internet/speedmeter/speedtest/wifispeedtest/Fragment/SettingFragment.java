/*
 * Builds the settings page. A switch reads and writes the speed notification setting through Utils
 * under Constant.NOTIFICATION, and a row opens PrivacyPolicyActivity. A RecyclerView lists the
 * saved speed test summaries read from SummaryReportDatabase. That list is filled in onCreateView
 * and filled again whenever the page becomes visible. The host activity comes from the constructor
 * or, failing that, from getActivity.
 */
package internet.speedmeter.speedtest.wifispeedtest.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;

import internet.speedmeter.speedtest.wifispeedtest.Activity.PrivacyPolicyActivity;
import internet.speedmeter.speedtest.wifispeedtest.Adapter.SummaryAdapter;
import internet.speedmeter.speedtest.wifispeedtest.NetworkSpeedReport.Constant;
import internet.speedmeter.speedtest.wifispeedtest.NetworkSpeedReport.Utils;
import internet.speedmeter.speedtest.wifispeedtest.R;
import internet.speedmeter.speedtest.wifispeedtest.Utils.SummaryReportDatabase;

/**
 * Settings page: speed notification switch, privacy policy row and the saved speed test results.
 */
@SuppressLint("ValidFragment")
public class SettingFragment extends Fragment {

    View view;
    /**
     * Context for preferences, the database and intents; set by the one-argument constructor or
     * filled in by onCreateView.
     */
    Activity activity;
    private RecyclerView summaryRecycler;

    public SettingFragment() {
    }

    public SettingFragment(Activity this_activity) {
        this.activity = this_activity;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_setting, container, false);
        // After the no-argument constructor activity is null, so the attached activity is used
        // instead.
        if (activity == null) {
            activity = getActivity();
        }

        Switch notificationSwitch = view.findViewById(R.id.notificationSwitch);
        // The switch takes the stored setting before the listener is attached, so this call does
        // not write the setting back.
        notificationSwitch.setChecked(Utils.isEnabledNotification(activity, Constant.NOTIFICATION));
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle is saved at once; DataService reads the same setting on every tick
                // to show or drop its notification.
                Utils.EnableNotification(activity, Constant.NOTIFICATION, isChecked);
            }
        });

        view.findViewById(R.id.privacyPolicyTxt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, PrivacyPolicyActivity.class));
            }
        });

        summaryRecycler = view.findViewById(R.id.summaryRecycler);
        summaryRecycler.setLayoutManager(new LinearLayoutManager(activity));
        loadSummary();
        return view;
    }

    // The pager creates every page at start, so the list is read again each time this page is shown.
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint can arrive before onCreateView, while summaryRecycler is still null.
        if (isVisibleToUser && summaryRecycler != null) {
            loadSummary();
        }
    }

    private void loadSummary() {
        // Each call replaces the adapter with a new one built over a fresh read of every saved
        // summary.
        summaryRecycler.setAdapter(new SummaryAdapter(activity, new SummaryReportDatabase(activity).getSUMMARYdata()));
    }
}
