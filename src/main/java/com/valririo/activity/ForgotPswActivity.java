/*
 * Lets the user request a password reset by email. The email is checked when the field loses focus
 * and again on submit. A valid address, with the network up, shows a spinner and enqueues
 * forgotPasswordApiData. forgotPswDataResponse dismisses the spinner; if the success flag is set
 * it shows an AlertMessages dialog whose positive button closes the screen through
 * dialogYesListener, and otherwise it shows the server message or a generic error. When the
 * save-logs preference is 1, entries are appended to the shared Constants.LIST_VIDEO_LOGS list.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valririo.R;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.CommonResp;
import com.valririo.utils.AlertMessages;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPswActivity extends BaseActivity {

    KProgressHUD kProgressHUD;
    /**
     * Created in onCreate, before any submit can happen, so the success path always has a dialog
     * helper.
     */
    AlertMessages messages;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_forgot_psw);
            ButterKnife.bind(this);
            messages = new AlertMessages(this);
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "ForgotPswActivity Open");
            }
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        try {
            //Tracker set
            Tracker tracker = PreferenceManager.getDefaultTracker();
            tracker.enableAutoActivityTracking(false);
            tracker.setScreenName("");
            tracker.setPage(getString(R.string.tracker_page_forgot_psw));
            tracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * OnFocus change listener for email
     *
     * @param hasFocus whether the email field has focus
     */
    @OnFocusChange(R.id.etEmail)
    void onFocusChanged(boolean hasFocus) {
        // Only leaving the field is checked; gaining focus does nothing. For example, tabbing away
        // from an empty field shows the email error snackbar.
        if (!hasFocus) {
            try {
                Debug.e("call", "Focus lose:" + hasFocus);
                // Trimming stops leading or trailing spaces from failing the email check.
                String email = etEmail.getText().toString().trim();
                if (Utils.isEmpty(email) || !Utils.isValidEmailAddress(email)) {
                    Utils.getSnackBar(this, getString(R.string.forgot_psw_error_email)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * OnClick back
     */
    @OnClick(R.id.ivBack)
    public void OnClickBack() {
        finish();
    }

    /**
     * OnClick submit button
     */
    @OnClick(R.id.btnSubmit)
    public void OnClickSubmit() {
        try {
            String email = etEmail.getText().toString().trim();
            // Uses the same test as the focus handler, written as its opposite. A non-empty, valid
            // address continues, and anything else shows the email error.
            if (!Utils.isEmpty(email) && Utils.isValidEmailAddress(email)) {
                if (Utils.isNetworkAvailable(this)) {
                    //Loader Init
                    kProgressHUD = KProgressHUD.create(this)
                            .setCancellable(true)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    kProgressHUD.show();

                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "ForgotPswActivity forgot password API call");
                    }
                    Call<CommonResp> call = RetrofitClient.getClient()
                            .create(ApiInterface.class)
                            .forgotPasswordApiData(email);
                    call.enqueue(forgotPswDataResponse);
                } else {
                    Utils.getSnackBar(this, getString(R.string.error_internet)).show();
                }
            } else {
                Utils.getSnackBar(this, getString(R.string.forgot_psw_error_email)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Retrofit response listener
     */
    private Callback<CommonResp> forgotPswDataResponse = new Callback<CommonResp>() {
        @Override
        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
            try {
                // Dismissed before the body is read, so the spinner closes even if reading the
                // body throws.
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    CommonResp resp = response.body();
                    // Success needs both a non-null body and a true success flag. The server's
                    // message is then shown in a dialog instead of a snackbar.
                    if (resp != null && resp.getSuccess()) {
                        messages.showCustomMessage(resp.getMessage(), dialogYesListener);
                    } else {
                        // With a body whose flag is false, the server's own message is shown. With
                        // no body, the generic error string is used.
                        Utils.getSnackBar(ForgotPswActivity.this, resp != null ? resp.getMessage() : getString(R.string.oops_error_msg)).show();
                    }
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        // Logs the success flag and server message from the body.
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "ForgotPswActivity forgot password API call resp success:" + resp.getSuccess() + " msg:" + resp.getMessage());
                    }
                } else {
                    // This branch covers a non-2xx HTTP status; the body is not read.
                    Utils.getSnackBar(ForgotPswActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<CommonResp> call, Throwable t) {
            t.printStackTrace();
            // Retrofit calls onFailure for network or conversion errors. The spinner is closed so
            // it does not stay on screen.
            kProgressHUD.dismiss();
            Utils.getSnackBar(ForgotPswActivity.this, getString(R.string.error_request_failed)).show();

        }
    };

    /**
     * Dialog yes listener
     */
    DialogInterface.OnClickListener dialogYesListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only the positive button closes the screen. Any other button leaves the user on the
            // form.
            if (which == DialogInterface.BUTTON_POSITIVE) {
                finish();
                // The dialog is dismissed as well, so it does not remain attached to the finishing
                // activity's window.
                dialog.dismiss();
            }
        }
    };
}
