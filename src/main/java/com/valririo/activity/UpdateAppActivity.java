/*
 * Presents the version check's message with a single action. onCreate binds the message view,
 * reads the serialized version-check answer from the intent and shows its message, then initView
 * sends one analytics screen view. The only bound click opens the store listing, and no other
 * navigation is defined here, so Back follows the default activity behaviour.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valririo.R;
import com.valririo.resp.CheckAppVersionResp;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Shown instead of sign-in when the version check reports an update: shows the server's message
 * from the "checkAppVersionResp" extra, and its button opens the app's store page.
 */
public class UpdateAppActivity extends BaseActivity {

    @BindView(R.id.tvMessage)
    TextView tvMessage;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapped so ViewPump's inflation interceptors apply to this screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_update_app);
            ButterKnife.bind(this);
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "UpdateAppActivity Open");
            }
            // The extra must hold a CheckAppVersionResp; otherwise the cast throws, the exception
            // is caught and printed below, and the message is left unset.
            CheckAppVersionResp checkAppVersionResp = (CheckAppVersionResp) getIntent().getSerializableExtra("checkAppVersionResp");
            tvMessage.setText(checkAppVersionResp.getMessage());
            // initView runs last, so a failure while reading the extra also skips the screen-view
            // hit.
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        try {
            Tracker tracker = PreferenceManager.getDefaultTracker();
            // Automatic tracking is off, so this screen view is sent by hand.
            tracker.enableAutoActivityTracking(false);
            tracker.setScreenName("");
            tracker.setPage(getString(R.string.tracker_page_update_app));
            tracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btnUpdate)
    public void OnClickUpdate() {
        try {
            // The answer names no address, so the store page of this app is opened.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
