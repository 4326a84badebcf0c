/*
 * Displays a titled web page inside the app. onCreate inflates the layout and binds the views
 * through ButterKnife. It then sets the toolbar title and loads the URL taken from the launching
 * intent, and initView records one analytics screen view. The views must be bound before the title
 * and URL are applied, because both use the bound fields. Any failure during setup is only
 * printed, and the screen stays in whatever state it reached.
 */
package com.valririo.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valririo.R;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

/**
 * Shows the document of the "docUrl" extra in a WebView under the "docTitle" extra; back closes it.
 */
public class DocumentViewActivity extends BaseActivity {

    @BindView(R.id.tvToolbarTitle)
    TextView tvToolbarTitle;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapped so ViewPump's inflation interceptors apply to this screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_document_view);
            ButterKnife.bind(this);
            // An open entry is appended to the shared log list in Constants only when the stored
            // log flag equals 1; any other value skips it.
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "DocumentViewActivity Open");
            }
            tvToolbarTitle.setText(getIntent().getStringExtra("docTitle"));
            // The callers pass viewer pages (Google Docs viewer, support chat) that need
            // JavaScript.
            webView.getSettings().setJavaScriptEnabled(true);
            // With a client set, links inside the document open in this WebView, not in a
            // browser.
            webView.setWebViewClient(new WebViewClient());
            // Loading runs asynchronously, so initView is called right after without waiting for
            // the page.
            webView.loadUrl(getIntent().getStringExtra("docUrl"));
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
            // The screen name is blanked and the page and title are set instead, so the hit sent
            // next carries this screen's page string and a bracketed app title.
            tracker.setScreenName("");
            tracker.setPage(getString(R.string.tracker_page_document_view));
            tracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ivBack)
    public void OnClickBack() {
        // Finishing shows whatever activity sits below this one in the back stack.
        finish();
    }
}
