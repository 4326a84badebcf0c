/*
 * Shows a landing screen for an incoming appointment link. It reads the link type, the link code
 * and two flags from the launching Intent, asks the server for the appointment's data, and then
 * starts the next screen chosen from the reply. The request is queued asynchronously, so the
 * spinner created before the call is dismissed in the callback field. The flags and the code are
 * copied into whichever screen follows. If the server refuses the link, the error text is shown
 * with a sign-in link that starts a fresh task, and while the saved log preference equals 1, each
 * step is appended to the shared log list.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valririo.R;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.SRoomConnectResp;
import com.valririo.utils.AlertMessages;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LandingPageActivity extends BaseActivity {

    @BindView(R.id.tvGoToSignIn)
    TextView tvGoToSignIn;

    @BindView(R.id.tvErrorMessage)
    TextView tvErrorMessage;

    /**
     * Both are overwritten in initView by the Intent extras, which are null when the launching
     * Intent lacks them; the request is made only when both pass the Utils.isNotEmpty check.
     */
    String schemaType = "";
    String schemaURLCode = "";

    /**
     * Read from Intent extras with a default of false and forwarded to the follow-up screen;
     * isSateLightVisitLink also picks the reason-form route when the reply asks for no form.
     */
    boolean isInviteLink;
    boolean isSateLightVisitLink;

    /**
     * Created anew for each request and dismissed in either callback branch; only onFailure checks
     * it for null first.
     */
    KProgressHUD kProgressHUD;

    protected void attachBaseContext(final Context context) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    AlertMessages messages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_landing_page);
            ButterKnife.bind(this);
            messages = new AlertMessages(this);
            // The sign-in link stays hidden until the server refuses the appointment link.
            tvGoToSignIn.setVisibility(View.GONE);
            // Logging is gated on the stored preference, which the response handler later
            // overwrites with the server's EnableLog value.
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE +
                        Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "LandingPageActivity open");
            }
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        try {
            isInviteLink = getIntent().getBooleanExtra("isInviteLink", false);
            isSateLightVisitLink = getIntent().getBooleanExtra("isSateLightVisitLink", false);

            Debug.e("call", "LandingPage isInviteLink:" + isInviteLink);
            Debug.e("call", "LandingPage isSateLightVisitLink:" + isSateLightVisitLink);

            schemaType = getIntent().getStringExtra("schemaType");
            schemaURLCode = getIntent().getStringExtra("schemaURLCode");
            // Without both values no request is made, so the screen shows nothing beyond the
            // layout while the analytics hit below is still sent.
            if (Utils.isNotEmpty(schemaType) && Utils.isNotEmpty(schemaURLCode)) {
                getSchemaURLAppointmentData(schemaType, schemaURLCode);
            }

            Tracker ga = PreferenceManager.getDefaultTracker();
            // Automatic tracking is turned off so that the screen view is reported once, here,
            // with the landing page name and a bracketed app title.
            ga.enableAutoActivityTracking(false);
            ga.setScreenName("");
            ga.setPage(getString(R.string.tracker_page_landing));
            ga.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            ga.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getSchemaURLAppointmentData(final String schemaType, final String schemaURLCode) {
        try {
            // When offline, only a snackbar is shown and no retry is scheduled.
            if (Utils.isNetworkAvailable(LandingPageActivity.this)) {
                // Cancellable, so the user can dismiss the spinner while the request is pending;
                // the reply still arrives afterwards and may start a screen.
                kProgressHUD = KProgressHUD.create(LandingPageActivity.this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR +
                            Constants.VIDEO_LOGS_APP_NAME + "LandingPageActivity getSchemaURLAppointmentData API call");
                }
                ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
                Call<SRoomConnectResp> call = apiService.getSchemaURLAppointmentApiData(schemaType, schemaURLCode);
                // enqueue sends the request in the background and hands the outcome to onResponse
                // or onFailure in the callback field below.
                call.enqueue(getSchemaURLAppointmentDataResponse);
            } else {
                Utils.getSnackBar(LandingPageActivity.this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles three outcomes: an HTTP error shows a generic snackbar; a reply with the success
     * flag starts a follow-up screen; a false flag or a null body writes the server message into
     * tvErrorMessage and shows the sign-in link.
     */
    private Callback<SRoomConnectResp> getSchemaURLAppointmentDataResponse = new Callback<SRoomConnectResp>() {
        @Override
        public void onResponse(Call<SRoomConnectResp> call, Response<SRoomConnectResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    SRoomConnectResp sRoomConnectResp = response.body();
                    if (sRoomConnectResp != null && sRoomConnectResp.getSuccess()) {

                        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                            Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR +
                                    Constants.VIDEO_LOGS_APP_NAME + "LandingPageActivity getSchemaURLAppointmentData API call resp "
                                    + "success:" + sRoomConnectResp.getSuccess());
                        }

                        if (sRoomConnectResp.getData() != null) {

                            // The stored log flag is replaced before the next check, so EnableLog
                            // 1 turns logging on from this point and 0 turns it off for later
                            // screens.
                            PreferenceManager.putValueInt(Constants.PREF_SAVE_LOGS, sRoomConnectResp.getData().getEnableLog());

                            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR +
                                        Constants.VIDEO_LOGS_APP_NAME + "LandingPageActivity getSchemaURLAppointmentData API call resp "
                                        + "EnableLog:" + sRoomConnectResp.getData().getEnableLog());
                            }

                            // The routes are checked in a fixed order: consent form, emergency
                            // form, card form, satellite visit reason form, and otherwise the
                            // waiting room. For example, a reply with both the consent and the
                            // card flags set goes to the consent form. Each Intent carries the
                            // reply, the link code and the flags.
                            if (sRoomConnectResp.getData().getShowConsentForm()) {
                                Intent i = new Intent(LandingPageActivity.this, WebViewConsentFormActivity.class);
                                i.putExtra("isFromSchemaMethod", true);
                                i.putExtra("sRoomConnectResp", sRoomConnectResp);
                                i.putExtra("schemaURLCode", schemaURLCode);
                                i.putExtra("isInviteLink", isInviteLink);
                                i.putExtra("isSateLightVisitLink", isSateLightVisitLink);
                                startActivity(i);
                            } else if (sRoomConnectResp.getData().getShowEmrgcyForm()) {
                                Intent i = new Intent(LandingPageActivity.this, WebViewEmergencyFormActivity.class);
                                i.putExtra("isFromSchemaMethod", true);
                                i.putExtra("sRoomConnectResp", sRoomConnectResp);
                                i.putExtra("schemaURLCode", schemaURLCode);
                                i.putExtra("isInviteLink", isInviteLink);
                                i.putExtra("isSateLightVisitLink", isSateLightVisitLink);
                                startActivity(i);
                            } else if (sRoomConnectResp.getData().getShowCcForm()) {
                                Intent i = new Intent(LandingPageActivity.this, ReviewPaymentActivity.class);
                                i.putExtra("isFromSchemaMethod", true);
                                i.putExtra("sRoomConnectResp", sRoomConnectResp);
                                i.putExtra("schemaURLCode", schemaURLCode);
                                i.putExtra("isInviteLink", isInviteLink);
                                i.putExtra("isSateLightVisitLink", isSateLightVisitLink);
                                startActivity(i);
                            } else if (isSateLightVisitLink) {
                                Intent i = new Intent(LandingPageActivity.this, ReasonFormForVisitActivity.class);
                                i.putExtra("isFromSchemaMethod", true);
                                i.putExtra("sRoomConnectResp", sRoomConnectResp);
                                i.putExtra("schemaURLCode", schemaURLCode);
                                // Unlike the other routes, this one passes an empty payment token
                                // and omits isInviteLink.
                                i.putExtra("paymentToken","");
                                i.putExtra("isSateLightVisitLink", isSateLightVisitLink);
                                startActivity(i);
                            }
                            else {
                                Intent i = new Intent(LandingPageActivity.this, WaitingRoomActivity.class);
                                i.putExtra("isFromSchemaMethod", true);
                                i.putExtra("sRoomConnectResp", sRoomConnectResp);
                                i.putExtra("schemaURLCode", schemaURLCode);
                                i.putExtra("isInviteLink", isInviteLink);
                                i.putExtra("isSateLightVisitLink", isSateLightVisitLink);
                                startActivity(i);
                            }
                        } else {
                            // A success flag with no data is treated as a notice: only the server
                            // message is shown, and the sign-in link stays hidden.
                            Utils.getSnackBar(LandingPageActivity.this, sRoomConnectResp.getMsg()).show();
                        }
                    } else {
                        String result = "";
                        // When the reply carries a schedule time, it is formatted and substituted
                        // for the $schedule_time$ placeholder in the message. If the trimmed
                        // result matches the bare expired sentence, ignoring case, the time is
                        // appended after a space.
                        if (sRoomConnectResp != null && sRoomConnectResp.getScheduleTime() != null && Utils.isNotEmpty(sRoomConnectResp.getScheduleTime())) {
                            String displayTime = Utils.getConflictDisplayDateFormat(sRoomConnectResp.getScheduleTime());
                            result = sRoomConnectResp.getMsg().replace("$schedule_time$", displayTime).trim();
                            if (result.equalsIgnoreCase("This appointment has expired. It took place on")) {
                                result = result + " " + displayTime;
                            }
                        } else {
                            // With no schedule time, the server message is shown as is, or the
                            // generic error text when the body is null.
                            result = sRoomConnectResp != null ? sRoomConnectResp.getMsg() : getString(R.string.oops_error_msg);
                        }

                        tvErrorMessage.setText(result);
                        tvGoToSignIn.setVisibility(View.VISIBLE);

                        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                            Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR +
                                    Constants.VIDEO_LOGS_APP_NAME + "LandingPageActivity getSchemaURLAppointmentData API call resp "
                                    + "error:" + result);
                        }
                    }
                } else {
                    Utils.getSnackBar(LandingPageActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<SRoomConnectResp> call, Throwable t) {
            t.printStackTrace();
            if (kProgressHUD != null) {
                kProgressHUD.dismiss();
            }
            // Network and conversion failures land here: only a snackbar appears, and the sign-in
            // link stays hidden.
            Utils.getSnackBar(LandingPageActivity.this, getString(R.string.error_request_failed)).show();
        }
    };


    @OnClick(R.id.tvGoToSignIn)
    public void OnClickGoToSignIn() {
        try {
            Intent signInActivity = new Intent(LandingPageActivity.this, SignInActivity.class);
            // NEW_TASK together with CLEAR_TASK removes this screen and every other activity in
            // the task, so pressing back does not return here.
            signInActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(signInActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
