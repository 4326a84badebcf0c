/*
 * Runs the code check between password sign-in and the main screen. onCreate binds the views,
 * fills in the phone text and sends a screen view, then sendOtp posts a request with the stored
 * login token. OnClickVerify posts the trimmed entered code with the same token. Both requests
 * report back through Retrofit callbacks, which first dismiss the shared progress dialog and then
 * show the outcome in a snackbar. A successful verify overwrites the stored log flag, uuid, token
 * and user name before starting MainActivity, while a change-number round trip through
 * onActivityResult updates only the shown phone text.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.valririo.R;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.CommonResp;
import com.valririo.resp.LoginResp;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Second sign-in step for accounts with two-factor on. Shows the "phone" extra, has a code sent to
 * it on open, and verifies the entered code; the right one stores the login like
 * SignInActivity does and opens the main screen. "Change number" opens ChangeMobileNoActivity and
 * shows the number it returns.
 */
public class TwoFactorAuthActivity extends BaseActivity {

    /**
     * Request code for the change-number screen; onActivityResult matches results against it, so
     * it must stay distinct from any other request code used here.
     */
    static final int RESULT_CHANGE_MOBILE_NO = 1111;

    @BindView(R.id.tvPhoneNo)
    TextView tvPhoneNo;
    @BindView(R.id.etOtp)
    EditText etOtp;

    /**
     * Shared by both requests: each new request replaces the dialog, and whichever callback runs
     * next dismisses the one held at that moment.
     */
    KProgressHUD kProgressHUD;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapped so ViewPump's inflation interceptors apply to this screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_two_factor_auth);
            ButterKnife.bind(this);
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "TwoFactorAuthActivity Open");
            }
            // The phone text is only shown; neither request sends it, since the server identifies
            // the account by the token.
            tvPhoneNo.setText(getIntent().getStringExtra("phone"));
            initView();
            // The code goes out as soon as the screen opens, so the user only has to type it.
            sendOtp();
        } catch (Exception e) {
            // A setup failure is only printed, and the screen keeps whatever was set up before it.
            e.printStackTrace();
        }
    }

    private void initView() {
        try {
            Tracker tracker = PreferenceManager.getDefaultTracker();
            // Automatic tracking is off, so this screen view is sent by hand.
            tracker.enableAutoActivityTracking(false);
            tracker.setScreenName("");
            tracker.setPage(getString(R.string.tracker_page_two_factor_auth));
            tracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server to send a code to the account's phone. The token stored by SignInActivity
     * names the account.
     */
    private void sendOtp() {
        try {
            if (Utils.isNetworkAvailable(this)) {
                kProgressHUD = KProgressHUD.create(this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "TwoFactorAuthActivity send otp API call");
                }
                // The token is read fresh for each call, so a token replaced by
                // ChangeMobileNoActivity is the one the next request uses.
                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                Call<CommonResp> call = RetrofitClient.getClient().create(ApiInterface.class).sendOTPApiData(token);
                // enqueue returns at once, and the answer arrives on sendOtpResponse, which
                // Retrofit on Android runs on the main thread.
                call.enqueue(sendOtpResponse);
            } else {
                // Offline, nothing is sent and no spinner appears; the snackbar is the only
                // feedback.
                Utils.getSnackBar(this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the server's message, whether the code was sent or refused.
     */
    private Callback<CommonResp> sendOtpResponse = new Callback<CommonResp>() {
        @Override
        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
            try {
                // The spinner is dismissed before anything else, so an exception later in this
                // block, caught below, does not leave it spinning.
                kProgressHUD.dismiss();
                // isSuccessful holds only for HTTP 2xx; any other status shows the generic error
                // without reading the error body.
                if (response.isSuccessful()) {
                    CommonResp resp = response.body();
                    // The success flag is not checked here and goes only to the log line below.
                    Utils.getSnackBar(TwoFactorAuthActivity.this, resp.getMessage()).show();
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "TwoFactorAuthActivity send otp API resp success:" + resp.getSuccess());
                    }
                } else {
                    Utils.getSnackBar(TwoFactorAuthActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<CommonResp> call, Throwable t) {
            // Network errors and failures to read the answer arrive here instead of onResponse;
            // the spinner goes and a generic message is shown.
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(TwoFactorAuthActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    @OnClick(R.id.btnVerify)
    public void OnClickVerify() {
        try {
            if (Utils.isNetworkAvailable(this)) {
                kProgressHUD = KProgressHUD.create(this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "TwoFactorAuthActivity verify otp API call");
                }
                // The code is checked by the server only; a wrong or empty one comes back with
                // its message.
                JsonObject object = new JsonObject();
                // Trimmed, so " 123456 " is sent as "123456"; an empty field is still posted.
                object.addProperty("otp", etOtp.getText().toString().trim());
                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                // The body is a one-key JSON object such as {"otp":"123456"}, and the token goes
                // as a separate argument.
                Call<LoginResp> call = RetrofitClient.getClient().create(ApiInterface.class).verifyOTPApiData(token, object);
                call.enqueue(verifyOtpResponse);
            } else {
                Utils.getSnackBar(this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A verified code stores what SignInActivity's password sign-in stores and opens the main
     * screen; anything else shows the server's message and keeps this screen.
     */
    private Callback<LoginResp> verifyOtpResponse = new Callback<LoginResp>() {
        @Override
        public void onResponse(Call<LoginResp> call, Response<LoginResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    LoginResp loginResp = response.body();
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "TwoFactorAuthActivity verify otp API resp success:" + loginResp.getSuccess());
                    }
                    // Both a true success flag and a data block are required; success without data
                    // falls through to the message branch.
                    if (loginResp.getSuccess() && loginResp.getData() != null) {
                        // The server's log flag replaces the stored one, so every log check from
                        // here on follows the account's setting.
                        PreferenceManager.putValueInt(Constants.PREF_SAVE_LOGS, loginResp.getData().getEnableLog());
                        PreferenceManager.putValue(Constants.PREF_LOGIN_UUID, loginResp.getData().getUuid());
                        // Overwrites the token this screen read for its own requests.
                        PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, loginResp.getData().getToken());
                        PreferenceManager.putValue(Constants.PREF_PRO_NAME, loginResp.getData().getUserName());

                        Intent mainIntent = new Intent(TwoFactorAuthActivity.this, MainActivity.class);
                        // Hands on the org-link flag SignInActivity passed, as its own main-screen start does.
                        mainIntent.putExtra("isFromSchemaRequestNewVisit", getIntent().getBooleanExtra("isFromSchemaRequestNewVisit", false));
                        // SignInActivity stays open under this screen, so the task is cleared to
                        // keep Back from returning to sign-in.
                        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(mainIntent);
                        finish();
                    } else {
                        // A wrong code keeps the screen open with the field as typed, so the user
                        // can correct it and tap verify again.
                        Utils.getSnackBar(TwoFactorAuthActivity.this, loginResp.getMessage()).show();
                    }
                } else {
                    Utils.getSnackBar(TwoFactorAuthActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<LoginResp> call, Throwable t) {
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(TwoFactorAuthActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    @OnClick(R.id.btnChangeNumber)
    public void OnClickChangeNumber() {
        try {
            // The answer comes back through onActivityResult under RESULT_CHANGE_MOBILE_NO, and
            // this screen stays open underneath in the meantime.
            startActivityForResult(new Intent(this, ChangeMobileNoActivity.class), RESULT_CHANGE_MOBILE_NO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // ChangeMobileNoActivity returns the new number only on RESULT_OK; its new token is
            // already stored.
            if (requestCode == RESULT_CHANGE_MOBILE_NO && resultCode == RESULT_OK && data != null) {
                // Only the displayed number changes; sendOtp is not called again on return.
                tvPhoneNo.setText(data.getStringExtra("phone"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
