/*
 * Shows a consent document in a WebView and, when the user taps agree, forwards the visit data to
 * the next screen of the visit flow. onCreate reads three link flags from the launching Intent,
 * and these decide which extras are read: the room-connect response and schema code, or the
 * start-visit response and upcoming-visit info. The same flags later pick the document URL in
 * initView and the branch taken in OnClickAgreeContinue. The agree button starts dimmed and goes
 * to full opacity once the page finishes, which is also when the progress spinner is dismissed.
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

public class WebViewConsentFormActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvToolbarTitle)
    TextView tvToolbarTitle;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.btnAgreeContinue)
    Button btnAgreeContinue;
    String documentUrl;
    /**
     * Each flag defaults to false when its extra is absent; if none is set, the start-visit path
     * is used throughout.
     */
    boolean isFromSchemaMethod, isInviteLink, isSateLightVisitLink;
    String schemaURLCode;
    KProgressHUD kProgressHUD;
    StartVisitProcessResp startVisitProcessResp;
    UpComingVisitInfo upComingVisitInfo;
    SRoomConnectResp sRoomConnectResp;

    /**
     * Wraps the base context with ViewPump so views inflated by this activity pass through its
     * interceptors.
     */
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is only printed, so the activity stays on screen with
        // whatever was set before the failure.
        try {
            setContentView(R.layout.activity_web_view_request_process);
            // Must run before any of the bound view fields are used below, or they are still null.
            ButterKnife.bind(this);
            isInviteLink = getIntent().getBooleanExtra("isInviteLink", false);
            isFromSchemaMethod = getIntent().getBooleanExtra("isFromSchemaMethod", false);
            isSateLightVisitLink = getIntent().getBooleanExtra("isSateLightVisitLink", false);
            Debug.e("call", "ConsentForm isFromSchemaMethod:" + isFromSchemaMethod);
            Debug.e("call", "ConsentForm isInviteLink:" + isInviteLink);
            Debug.e("call", "ConsentForm isSateLightVisitLink:" + isSateLightVisitLink);
            // When log saving is switched on (pref value 1), a line for this screen is appended to
            // the shared static log list.
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Show Consent Form");
            }
            // Any one flag selects the room-connect extras and leaves the start-visit ones null,
            // and the reverse; a missing extra also reads as null.
            if (isFromSchemaMethod || isInviteLink || isSateLightVisitLink) {
                sRoomConnectResp = (SRoomConnectResp) getIntent().getSerializableExtra("sRoomConnectResp");
                schemaURLCode = getIntent().getStringExtra("schemaURLCode");
            } else {
                startVisitProcessResp = (StartVisitProcessResp) getIntent().getSerializableExtra("startVisitProcessResp");
                upComingVisitInfo = (UpComingVisitInfo) getIntent().getSerializableExtra("upComingVisitInfo");
            }
            tvToolbarTitle.setText(R.string.webview_consent_form);
            // Runs after the extras are read, because it picks the document URL from them.
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        try {
            btnAgreeContinue.setVisibility(View.VISIBLE);
            // Half opacity marks the page as still loading until onPageFinished sets it back to
            // 1.0.
            btnAgreeContinue.setAlpha(0.5f);
            if (isFromSchemaMethod || isInviteLink || isSateLightVisitLink) {
                // If the chosen response or its data is null, documentUrl keeps its previous
                // value, which is null on first run.
                if (sRoomConnectResp != null && sRoomConnectResp.getData() != null) {
                    documentUrl = sRoomConnectResp.getData().getConsentFormUrl();
                }
            } else {
                if (startVisitProcessResp != null && startVisitProcessResp.getData() != null) {
                    documentUrl = startVisitProcessResp.getData().getConsentFormUrl();
                }
            }
            Debug.e("call", "documentUrl:" + documentUrl);
            // JavaScript and pinch zoom are on, with no on-screen zoom controls. File access is
            // off. Wide viewport plus overview mode fits the page to the screen width, and
            // LOAD_NO_CACHE fetches the document from the network each time.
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
            // The spinner is built non-cancellable and stays up until onPageFinished dismisses it.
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
            // Automatic activity tracking is turned off and one screen-view hit is sent by hand.
            // The hit has a blank screen name, the consent-form page string, and a title built
            // from the app name plus the analytics suffix.
            Tracker mTracker = PreferenceManager.getDefaultTracker();
            mTracker.enableAutoActivityTracking(false);
            mTracker.setScreenName("");
            mTracker.setPage(getString(R.string.tracker_page_consent_form));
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
                if (sRoomConnectResp.getData().getShowEmrgcyForm()) {
                    Intent startVisitACT = new Intent(this, WebViewEmergencyFormActivity.class);
                    startVisitACT.putExtra("isFromSchemaMethod", true);
                    startVisitACT.putExtra("sRoomConnectResp", sRoomConnectResp);
                    startVisitACT.putExtra("schemaURLCode", schemaURLCode);
                    startVisitACT.putExtra("isInviteLink", isInviteLink);
                    startVisitACT.putExtra("isSateLightVisitLink", isSateLightVisitLink);
                    startActivity(startVisitACT);
                } else if (sRoomConnectResp.getData().getShowCcForm()) {
                    Intent startVisitACT = new Intent(this, ReviewPaymentActivity.class);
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
                    // This branch reaches the reason form without a payment step, so an empty
                    // token is passed.
                    startVisitACT.putExtra("paymentToken", "");
                    startVisitACT.putExtra("isSateLightVisitLink", isSateLightVisitLink);
                    startActivity(startVisitACT);
                }
            } else if (isFromSchemaMethod || isInviteLink) {
                if (sRoomConnectResp.getData().getShowEmrgcyForm()) {
                    Intent startVisitACT = new Intent(this, WebViewEmergencyFormActivity.class);
                    startVisitACT.putExtra("isFromSchemaMethod", true);
                    startVisitACT.putExtra("sRoomConnectResp", sRoomConnectResp);
                    startVisitACT.putExtra("schemaURLCode", schemaURLCode);
                    startVisitACT.putExtra("isInviteLink", isInviteLink);
                    startActivity(startVisitACT);
                } else if (sRoomConnectResp.getData().getShowCcForm()) {
                    Intent startVisitACT = new Intent(this, ReviewPaymentActivity.class);
                    startVisitACT.putExtra("isFromSchemaMethod", true);
                    startVisitACT.putExtra("sRoomConnectResp", sRoomConnectResp);
                    startVisitACT.putExtra("schemaURLCode", schemaURLCode);
                    startVisitACT.putExtra("isInviteLink", isInviteLink);
                    startActivity(startVisitACT);
                } else {
                    // With neither the emergency form nor the card form required, schema and
                    // invite visits go straight to the waiting room.
                    Intent startVisitACT = new Intent(this, WaitingRoomActivity.class);
                    startVisitACT.putExtra("isFromSchemaMethod", true);
                    startVisitACT.putExtra("sRoomConnectResp", sRoomConnectResp);
                    startVisitACT.putExtra("schemaURLCode", schemaURLCode);
                    startVisitACT.putExtra("isInviteLink", isInviteLink);
                    startActivity(startVisitACT);
                }
            } else {
                // The start-visit path forwards the start-visit response and upcoming-visit info
                // with no link flags.
                if (startVisitProcessResp.getData().getShowEmrgcyForm()) {
                    Intent emergencyIntent = new Intent(this, WebViewEmergencyFormActivity.class);
                    emergencyIntent.putExtra("startVisitProcessResp", startVisitProcessResp);
                    emergencyIntent.putExtra("upComingVisitInfo", upComingVisitInfo);
                    startActivity(emergencyIntent);
                } else if (startVisitProcessResp.getData().getShowCcForm()) {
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
