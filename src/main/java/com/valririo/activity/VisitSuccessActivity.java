/*
 * Confirmation screen shown after a visit request is submitted. On open it logs when saved logs
 * are enabled and sends one manual analytics screen view. Both the dismiss button and the back key
 * start MainActivity in a new task that replaces this one.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valririo.R;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class VisitSuccessActivity extends BaseActivity {


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set outside the try, so an inflation failure propagates instead of being
        // printed and ignored.
        setContentView(R.layout.activity_visit_success);
        try {
            ButterKnife.bind(this);
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VisitSuccessActivity open");
            }
            Tracker mTracker = PreferenceManager.getDefaultTracker();
            mTracker.enableAutoActivityTracking(false);
            mTracker.setScreenName("");
            mTracker.setPage(this.getString(R.string.tracker_page_visit_req_submit));
            mTracker.setTitle("[" + this.getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            // Send a screen view.
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.btnDismiss)
    public void OnDismissClick() {
        try {
            Intent intent = new Intent(VisitSuccessActivity.this, MainActivity.class);
            // NEW_TASK with CLEAR_TASK removes every activity in the current task, so MainActivity
            // becomes the only entry in the back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        OnDismissClick();
    }
}
