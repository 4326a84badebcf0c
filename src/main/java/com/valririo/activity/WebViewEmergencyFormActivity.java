/*
 * Shows the emergency disclaimer in a WebView and, when the user agrees, passes the visit data on
 * to payment or the next visit screen. onCreate reads the three link flags and uses them to pick
 * which serialized responses to read. initView loads the URL behind a spinner and dims the agree
 * button until the page finishes. OnClickAgreeContinue then picks the next screen. Unlike the
 * consent screen, it never routes to an emergency form.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valririo.R;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.SRoomConnectResp;
import com.valririo.resp.StartVisitProcessResp;
import com.valririo.resp.UpComingVisitInfo;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class WebViewEmergencyFormActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    TextView tvToolbarTitle;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.btnAgreeContinue)
    Button btnAgreeContinue;
    /**
     * schemaURLCode starts empty, but on link paths it is replaced by the Intent extra, which is
     * null if that extra is absent.
     */
    String documentUrl, schemaURLCode = "";
    boolean isFromSchemaMethod, isInviteLink, isSateLightVisitLink;
    KProgressHUD kProgressHUD;
    StartVisitProcessResp startVisitProcessResp;
    UpComingVisitInfo upComingVisitInfo;
    SRoomConnectResp sRoomConnectResp;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setup failures are only printed; the screen stays open in whatever state it reached.
        try {
            setContentView(R.layout.activity_web_view_request_process);
            ButterKnife.bind(this);
            isFromSchemaMethod = getIntent().getBooleanExtra("isFromSchemaMethod", false);
            isInviteLink = getIntent().getBooleanExtra("isInviteLink", false);
            isSateLightVisitLink = getIntent().getBooleanExtra("isSateLightVisitLink", false);
            Debug.e("call", "EmergencyForm isFromSchemaMethod:" + isFromSchemaMethod);
            Debug.e("call", "EmergencyForm isInviteLink:" + isInviteLink);
            Debug.e("call", "EmergencyForm isSateLightVisitLink:" + isSateLightVisitLink);
            // With log saving on (pref value 1), an entry for this screen is added to the shared
            // static log list.
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Show Emergency Form");
            }
            // Any one flag selects the room-connect extras and leaves the start-visit ones null,
            // and the reverse.
            if (isFromSchemaMethod || isInviteLink || isSateLightVisitLink) {
                sRoomConnectResp = (SRoomConnectResp) getIntent().getSerializableExtra("sRoomConnectResp");
                schemaURLCode = getIntent().getStringExtra("schemaURLCode");
            } else {
                startVisitProcessResp = (StartVisitProcessResp) getIntent().getSerializableExtra("startVisitProcessResp");
                upComingVisitInfo = (UpComingVisitInfo) getIntent().getSerializableExtra("upComingVisitInfo");
            }
            tvToolbarTitle.setText(R.string.webview_emergency_form);
            // Called after the extras are read, because the URL comes from them.
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        try {
            btnAgreeContinue.setVisibility(View.VISIBLE);
            // Half opacity marks the page as still loading until onPageFinished restores 1.0.
            btnAgreeContinue.setAlpha(0.5f);
            // The URL comes from the room response on schema or invite links and from the
            // start-visit response otherwise; a null response or null data leaves documentUrl
            // unset.
            if (isFromSchemaMethod || isInviteLink) {
                if (sRoomConnectResp != null && sRoomConnectResp.getData() != null) {
                    documentUrl = sRoomConnectResp.getData().getEmergencyDisclaimerUrl();
                }
            } else {
                if (startVisitProcessResp != null && startVisitProcessResp.getData() != null) {
                    documentUrl = startVisitProcessResp.getData().getEmergencyDisclaimerUrl();
                }
            }
            Debug.e("call", "documentUrl:" + documentUrl);
            // JavaScript and pinch zoom are on, with no zoom controls shown. File access is off.
            // The page is fitted to the screen width, and LOAD_NO_CACHE refetches it every time.
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setAllowFileAccess(false);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.loadUrl(documentUrl);
            // The spinner stays until onPageFinished dismisses it.
            kProgressHUD = KProgressHUD.create(this).setCancellable(false).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            kProgressHUD.show();
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    btnAgreeContinue.setAlpha(1.0f);
                    if (kProgressHUD.isShowing()) {
                        kProgressHUD.dismiss();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                }
            });

            // Automatic activity tracking is disabled and a single screen-view hit is sent with
            // the emergency-form page string and an app-name title.
            Tracker mTracker = PreferenceManager.getDefaultTracker();
            mTracker.enableAutoActivityTracking(false);
            mTracker.setScreenName("");
            mTracker.setPage(getString(R.string.tracker_page_emergency_form));
            mTracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ivBack)
    public void OnClickBack() {
        finish();
    }

    @OnClick(R.id.btnAgreeContinue)
    public void OnClickAgreeContinue() {
        try {
            if (isSateLightVisitLink) {
                if (sRoomConnectResp.getData().getShowCcForm()) {
                    Intent startVisitACT = new Intent(this, ReviewPaymentActivity.class);
                    // Every link-path Intent sets isFromSchemaMethod to true, so the next screen
                    // reads the room-connect extras.
                    startVisitACT.putExtra("isFromSchemaMethod", true);
                    startVisitACT.putExtra("sRoomConnectResp", sRoomConnectResp);
                    startVisitACT.putExtra("schemaURLCode", schemaURLCode);
                    startVisitACT.putExtra("isInviteLink", isInviteLink);
                    startVisitACT.putExtra("isSateLightVisitLink", isSateLightVisitLink);
                    startActivity(startVisitACT);
                } else {
                    Intent startVisitACT = new Intent(this, ReasonFormForVisitActivity.class);
                    startVisitACT.putExtra("isFromSchemaMethod", true);
                    startVisitACT.putExtra("sRoomConnectResp", sRoomConnectResp);
                    startVisitACT.putExtra("schemaURLCode", schemaURLCode);
                    startVisitACT.putExtra("paymentToken", "");
                    startVisitACT.putExtra("isSateLightVisitLink", isSateLightVisitLink);
                    startActivity(startVisitACT);
                }
            } else if (isFromSchemaMethod || isInviteLink) {
                if (sRoomConnectResp.getData().getShowCcForm()) {
                    Intent startVisitACT = new Intent(this, ReviewPaymentActivity.class);
                    startVisitACT.putExtra("isFromSchemaMethod", true);
                    startVisitACT.putExtra("sRoomConnectResp", sRoomConnectResp);
                    startVisitACT.putExtra("schemaURLCode", schemaURLCode);
                    startVisitACT.putExtra("isInviteLink", isInviteLink);
                    startVisitACT.putExtra("isSateLightVisitLink", isSateLightVisitLink);
                    startActivity(startVisitACT);
                } else {
                    Intent startVisitACT = new Intent(this, WaitingRoomActivity.class);
                    startVisitACT.putExtra("isFromSchemaMethod", true);
                    startVisitACT.putExtra("sRoomConnectResp", sRoomConnectResp);
                    startVisitACT.putExtra("schemaURLCode", schemaURLCode);
                    startVisitACT.putExtra("isInviteLink", isInviteLink);
                    startVisitACT.putExtra("isSateLightVisitLink", isSateLightVisitLink);
                    startActivity(startVisitACT);
                }
            } else {
                // The start-visit path forwards the start-visit response and upcoming-visit info
                // with no link flags set.
                if (startVisitProcessResp.getData().getShowCcForm()) {
                    Intent paymentIntent = new Intent(this, ReviewPaymentActivity.class);
                    paymentIntent.putExtra("startVisitProcessResp", startVisitProcessResp);
                    paymentIntent.putExtra("upComingVisitInfo", upComingVisitInfo);
                    startActivity(paymentIntent);
                } else {
                    Intent waitingRoomIntent = new Intent(this, WaitingRoomActivity.class);
                    waitingRoomIntent.putExtra("startVisitProcessResp", startVisitProcessResp);
                    waitingRoomIntent.putExtra("upComingVisitInfo", upComingVisitInfo);
                    startActivity(waitingRoomIntent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
