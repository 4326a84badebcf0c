/*
 * Runs the sign-in screen: it validates email and password, posts them to the login API through
 * Retrofit, stores the returned uuid, token and name in PreferenceManager, and then opens the
 * main, two-factor or update screen. A connectivity receiver triggers an app-version check,
 * guarded by isCheckNetworkStatus so that only one check runs at a time. When the check finds no
 * update and the activity was started for one-click sign-in, it clicks the sign-in button itself,
 * sending the code from the intent. Fingerprint sign-in reads PREF_FINGER_PRINT: at 1 the dialog
 * on resume refills the stored credentials and clicks sign-in; at 0, after a manual sign-in, the
 * user is asked whether to enable it.
 */
package com.valririo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.marcoscg.fingerauth.FingerAuth;
import com.marcoscg.fingerauth.FingerAuthDialog;
import com.valririo.R;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.CheckAppVersionResp;
import com.valririo.resp.LoginResp;
import com.valririo.utils.AlertMessages;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.NetworkStateReceiver;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInActivity extends BaseActivity implements NetworkStateReceiver.NetworkStateReceiverListener {

    /**
     * Request code for the sign-up screen; onActivityResult goes on to the main screen only when
     * this code comes back with RESULT_OK.
     */
    static final int RESULT_SIGN_UP = 1111;

    /* ---- Declare Views ---- */
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.btnSignIn)
    Button btnSignIn;
    @BindView(R.id.btnSignUp)
    Button btnSignUp;
    @BindView(R.id.tvForgotPsw)
    TextView tvForgotPsw;
    @BindView(R.id.tvLblDoNotHaveAccount)
    TextView tvLblDoNotHaveAccount;
    @BindView(R.id.etSetBaseURL)
    EditText etSetBaseURL;
    @BindView(R.id.btnSetBaseURL)
    Button btnSetBaseURL;
    @BindView(R.id.btnClearBaseURL)
    Button btnClearBaseURL;
    @BindView(R.id.tvNameVersion)
    TextView tvNameVersion;

    AlertMessages messages;
    KProgressHUD kProgressHUD;
    String deviceDetail;
    NetworkStateReceiver networkStateReceiver;
    /**
     * Gate for the version check: networkAvailable clears it before calling the API, and both
     * version callbacks set it back, so repeated connectivity broadcasts cannot start overlapping
     * checks.
     */
    boolean isCheckNetworkStatus = true;
    /**
     * Only passed through as an extra to MainActivity or TwoFactorAuthActivity; this screen does
     * not otherwise act on it.
     */
    boolean isFromSchemaRequestNewVisit;
    /**
     * When true, field validation and the fingerprint dialog are skipped, and the request carries
     * oneClickCode as oneclick_code.
     */
    boolean isOneClickSignIn;
    String oneClickCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_signin);
            // Binding must follow setContentView and precede initView, which reads the bound
            // fields.
            ButterKnife.bind(SignInActivity.this);

            /* ---- Network State Receiver ---- */
            networkStateReceiver = new NetworkStateReceiver();
            networkStateReceiver.addListener(this);
            // The receiver reports connectivity through networkAvailable/networkUnavailable;
            // onDestroy removes the listener and unregisters it.
            this.registerReceiver(networkStateReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

            /* ---- Get Intent Value ---- */
            isFromSchemaRequestNewVisit = getIntent().getBooleanExtra("isFromSchemaRequestNewVisit", false);

            isOneClickSignIn = getIntent().getBooleanExtra("isOneClickSignIn", false);
            Debug.e("call", "onCreate isOneClickSignIn:" + isOneClickSignIn);

            if (isOneClickSignIn) {
                // Read only for one-click starts; if the extra is missing this stays null and is
                // still added to the login request.
                oneClickCode = getIntent().getStringExtra("oneClickCode");
                Debug.e("call", "onCreate oneClickCode received");
            }

            /* ---- Init --- */
            messages = new AlertMessages(SignInActivity.this);

            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* ---------- Init View ---------- */
    private void initView() {
        try {
            // Prefills the last email saved by startMainActivity or startTwoFactorAuthActivity, or
            // leaves the field empty.
            etEmail.setText(Utils.isNotEmpty(PreferenceManager.getValue(Constants.PREF_LOGIN_EMAIL)) ? PreferenceManager.getValue(Constants.PREF_LOGIN_EMAIL) : "");

            /* ---- Set App Version ---- */
            try {
                PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
                String version = pInfo.versionName;
                // For example, versionName "2.3" shows as "v2.3"; deviceDetail below reads that
                // text back, so this line must come first.
                tvNameVersion.setText("v" + version);

                //deviceDetail
                deviceDetail = "VERSION.RELEASE : " + Build.VERSION.RELEASE
                        + "\nVERSION.SDK.NUMBER : " + Build.VERSION.SDK_INT
                        + "\nBRAND : " + Build.BRAND
                        + "\nMANUFACTURER : " + Build.MANUFACTURER
                        + "\nMODEL : " + Build.MODEL
                        + "\nPRODUCT : " + Build.PRODUCT
                        + "\nAPP VERSION : " + tvNameVersion.getText().toString().trim();
                Debug.e("call", "Device Detail:" + deviceDetail);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            //[START] analytics
            Tracker tracker = PreferenceManager.getDefaultTracker();
            // Automatic activity tracking is off, so this one screen-view hit, sent on every
            // onCreate, is the only tracking for this screen.
            tracker.enableAutoActivityTracking(false);
            tracker.setScreenName("");
            tracker.setPage(getString(R.string.tracker_page_signin));
            tracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            // Screen view with the build screen view hit.
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
            //[END] analytics
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* ---------- Finger auth alert show ---------- */
    private void showFingerAuthAlertDialog() {
        try {
            // A non-cancelable dialog that allows up to three failed fingerprint attempts; the
            // Cancel listener takes no action of its own.
            new FingerAuthDialog(this)
                    .setTitle("Sign in")
                    .setCancelable(false)
                    .setMaxFailedCount(3)
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setOnFingerAuthListener(new FingerAuth.OnFingerAuthListener() {
                        @Override
                        public void onSuccess() {
                            // Rechecks the preference at success time, then refills the stored
                            // email and password and goes through the same click handler as a
                            // manual sign-in.
                            if (PreferenceManager.getValueInt(Constants.PREF_FINGER_PRINT) == 1) {
                                etEmail.setText(PreferenceManager.getValue(Constants.PREF_LOGIN_EMAIL));
                                etPassword.setText(PreferenceManager.getValue(Constants.PREF_LOGIN_PSW));
                                btnSignIn.performClick();
                            }
                        }

                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onFailure() {
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Debug.e("call", "onResume: isOneClickSignIn=" + isOneClickSignIn);
        // Runs on every resume, so coming back to this screen shows the fingerprint dialog again
        // while the preference is 1; one-click starts never show it.
        if (!isOneClickSignIn && PreferenceManager.getValueInt(Constants.PREF_FINGER_PRINT) == 1) {
            if (FingerAuth.hasFingerprintSupport(this)) {
                showFingerAuthAlertDialog();
            }
        }
    }

    /* ---------- check app version call ---------- */
    private void checkAppVersion() {
        try {
            if (Utils.isNetworkAvailable(SignInActivity.this)) {
                // Stays the empty string if the package lookup fails, and the check is still sent.
                String appversion = "";
                try {
                    /* ---- Get App Version ---- */
                    PackageInfo pInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
                    appversion = pInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                Call<CheckAppVersionResp> call = RetrofitClient.getClient().create(ApiInterface.class).checkAppVersionApiData(
                        appversion,
                        "android",
                        "com.medisprout.wmgpatient",
                        "patient");
                // The request runs asynchronously; the outcome arrives in
                // checkAppVersionDataResponse.
                call.enqueue(checkAppVersionDataResponse);
            } else {
                Utils.getSnackBar(SignInActivity.this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* ----- Check App Version API call ----- */
    private Callback<CheckAppVersionResp> checkAppVersionDataResponse = new Callback<CheckAppVersionResp>() {
        @Override
        public void onResponse(Call<CheckAppVersionResp> call, Response<CheckAppVersionResp> response) {
            try {
                // Reopens the gate whatever the outcome, so the next connectivity event can run a
                // new check.
                isCheckNetworkStatus = true;

                if (response.isSuccessful()) {
                    CheckAppVersionResp checkAppVersionResp = response.body();
                    if (checkAppVersionResp != null) {
                        // When an update is available, the response is handed to UpdateAppActivity
                        // and this screen finishes; otherwise a one-click start signs in
                        // automatically, so one-click sign-in waits for this check to succeed.
                        if (checkAppVersionResp.getUpdateAvailable()) {
                            Intent intent = new Intent(SignInActivity.this, UpdateAppActivity.class);
                            intent.putExtra("checkAppVersionResp", checkAppVersionResp);
                            startActivity(intent);
                            finish();
                        } else {
                            if (isOneClickSignIn) {
                                btnSignIn.performClick();
                            }
                        }
                    }
                } else {
                    // A non-2xx reply only shows a generic error; a one-click start then does not
                    // sign in until a later check succeeds.
                    Utils.getSnackBar(SignInActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<CheckAppVersionResp> call, Throwable t) {
            t.printStackTrace();
            isCheckNetworkStatus = true;
            Utils.getSnackBar(SignInActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    /* ---- On Click Sign In ---- */
    @OnClick(R.id.btnSignIn)
    public void OnClickSignIn() {
        try {
            Debug.e("call", "======================= OnClick:" + isOneClickSignIn);
            String strEmail = etEmail.getText().toString().trim();
            String strPsw = etPassword.getText().toString().trim();
            // Email and password checks apply only to manual sign-in; for example, "abc" fails the
            // address check and shows the email error without calling the API.
            if ((!isOneClickSignIn && Utils.isEmpty(strEmail)) || (!isOneClickSignIn && !Utils.isValidEmailAddress(strEmail))) {
                Utils.getSnackBar(SignInActivity.this, getString(R.string.signin_error_email)).show();
            } else if (!isOneClickSignIn && Utils.isEmpty(strPsw)) {
                Utils.getSnackBar(SignInActivity.this, getString(R.string.signin_error_psw)).show();
            } else {
                if (Utils.isNetworkAvailable(SignInActivity.this)) {
                    // A new cancellable spinner is created for each attempt; both login callbacks
                    // dismiss it.
                    kProgressHUD = KProgressHUD.create(SignInActivity.this)
                            .setCancellable(true)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    kProgressHUD.show();

                    JsonObject mJsonObject = new JsonObject();
                    mJsonObject.addProperty("email", strEmail);
                    mJsonObject.addProperty("password", strPsw);
                    // The stored notification device token is sent with every login, including
                    // one-click.
                    mJsonObject.addProperty("device_token", PreferenceManager.getValue(Constants.PREF_DEVICE_TOKEN_NOTIFICATION));
                    if (isOneClickSignIn) {
                        // For one-click the email and password may be empty strings; the code
                        // carries the sign-in.
                        mJsonObject.addProperty("oneclick_code", oneClickCode);
                    }

                    Call<LoginResp> call = RetrofitClient.getClient().create(ApiInterface.class).loginApiData(mJsonObject);
                    call.enqueue(loginDataResponse);
                } else {
                    Utils.getSnackBar(SignInActivity.this, getString(R.string.error_internet)).show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnFocusChange(R.id.etEmail)
    void onFocusChanged(boolean isFocused) {
        // Checks the email only when the field loses focus, and only shows a message; it blocks
        // nothing.
        if (!isFocused) {
            Debug.e("call", "Focus lose:" + isFocused);
            String strEmail = etEmail.getText().toString().trim();
            if (Utils.isEmpty(strEmail) || !Utils.isValidEmailAddress(strEmail)) {
                Utils.getSnackBar(SignInActivity.this, getString(R.string.signin_error_email)).show();
            }
        }
    }

    /* ----- Signin API call ----- */
    private Callback<LoginResp> loginDataResponse = new Callback<LoginResp>() {
        @Override
        public void onResponse(Call<LoginResp> call, Response<LoginResp> response) {
            try {
                // kProgressHUD was assigned before the request was queued, so it is set here.
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    LoginResp loginResp = response.body();
                    if (loginResp != null) {
                        if (loginResp.getSuccess()) {
                            if (loginResp.getData() != null) {
                                // The server's enable_log value is stored first; only at 1 are
                                // this device's details added to the shared log list.
                                PreferenceManager.putValueInt(Constants.PREF_SAVE_LOGS, loginResp.getData().getEnableLog());
                                Debug.e("call", "SAVE LOGS enable_log:" + PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS));
                                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "SignInActivity Device Info: " + deviceDetail);
                                }

                                // The one-click path stores the session and opens MainActivity
                                // directly: it does not save the email, pass
                                // isFromSchemaRequestNewVisit, or offer fingerprint.
                                if (isOneClickSignIn) {
                                    PreferenceManager.putValue(Constants.PREF_LOGIN_UUID, loginResp.getData().getUuid());
                                    PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, loginResp.getData().getToken());
                                    PreferenceManager.putValue(Constants.PREF_PRO_NAME, loginResp.getData().getUserName());

                                    Intent mainIntent = new Intent(SignInActivity.this, MainActivity.class);
                                    startActivity(mainIntent);
                                    finish();
                                } else {
                                    PreferenceManager.putValue(Constants.PREF_LOGIN_UUID, loginResp.getData().getUuid());
                                    PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, loginResp.getData().getToken());
                                    PreferenceManager.putValue(Constants.PREF_PRO_NAME, loginResp.getData().getUserName());
                                    // Kept only while fingerprint sign-in is on; the dialog below stores it when it is turned on.
                                    PreferenceManager.putValue(Constants.PREF_LOGIN_PSW, PreferenceManager.getValueInt(Constants.PREF_FINGER_PRINT) == 1 ? etPassword.getText().toString() : "");

                                    Debug.e("call", "FINGER_PRINT:" + PreferenceManager.getValueInt(Constants.PREF_FINGER_PRINT));
                                    // PREF_FINGER_PRINT is 0 when never asked, 1 when enabled and
                                    // -1 when declined (see dialogYesNoListener), so the prompt
                                    // appears only at 0 and only on supported hardware.
                                    if (PreferenceManager.getValueInt(Constants.PREF_FINGER_PRINT) == 0) {
                                        boolean hasFingerprint = FingerAuth.hasFingerprintSupport(SignInActivity.this);
                                        Debug.e("call", "hasFingerprintSupport:" + hasFingerprint);
                                        if (hasFingerprint) {
                                            //Show Dialog
                                            AskFingerPrintEnableDisableAlertDialog();
                                        } else {
                                            startMainActivity();
                                        }
                                    } else {
                                        startMainActivity();
                                    }
                                }
                            } else {
                                // success true with no data shows the server message and stays on
                                // this screen.
                                Utils.getSnackBar(SignInActivity.this, loginResp.getMessage()).show();
                            }
                        } else {
                            if (loginResp.getData() != null) {
                                // A failed login that requires two-factor auth stores the token,
                                // name and log flag but not the uuid, then opens
                                // TwoFactorAuthActivity with the phone; any server message is
                                // still shown below.
                                if (loginResp.getData().getEnable2pa()) {
                                    PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, loginResp.getData().getToken());
                                    PreferenceManager.putValue(Constants.PREF_PRO_NAME, loginResp.getData().getUserName());
                                    PreferenceManager.putValueInt(Constants.PREF_SAVE_LOGS, loginResp.getData().getEnableLog());
                                    startTwoFactorAuthActivity(loginResp.getData().getPhone());
                                }
                            }
                            if (Utils.isNotEmpty(loginResp.getMessage())) {
                                Utils.getSnackBar(SignInActivity.this, loginResp.getMessage()).show();
                            }
                        }
                    }
                } else {
                    // A non-2xx login reply shows a generic error and leaves the fields as typed.
                    Utils.getSnackBar(SignInActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<LoginResp> call, Throwable t) {
            t.printStackTrace();
            // Guarded because the request may fail before a spinner exists on this path.
            if (kProgressHUD != null) {
                kProgressHUD.dismiss();
            }
            Utils.getSnackBar(SignInActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    @OnClick(R.id.tvForgotPsw)
    public void OnClickForgotPsw() {
        try {
            startActivity(new Intent(SignInActivity.this, ForgotPswActivity.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.btnSignUp)
    public void OnClickSignUp() {
        try {
            // The result comes back through onActivityResult with RESULT_SIGN_UP.
            startActivityForResult(new Intent(SignInActivity.this, SignUpActivity.class), RESULT_SIGN_UP);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* ----- Finger print enable disable Alert Dialog ----- */
    private void AskFingerPrintEnableDisableAlertDialog() {
        try {
            messages.showCustomMessageYesNo(
                    getString(R.string.signin_finger_print_title)
                    , getString(R.string.signin_finger_print_msg)
                    , dialogYesNoListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Yes stores 1 together with the current email and password, for use by the fingerprint
     * dialog; No stores -1, so the prompt is not shown again. Any other button does nothing.
     */
    DialogInterface.OnClickListener dialogYesNoListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    PreferenceManager.putValueInt(Constants.PREF_FINGER_PRINT, 1);
                    PreferenceManager.putValue(Constants.PREF_LOGIN_EMAIL, etEmail.getText().toString());
                    PreferenceManager.putValue(Constants.PREF_LOGIN_PSW, etPassword.getText().toString());
                    startMainActivity();
                    // Dismissed after startMainActivity, which has already called finish on this
                    // activity.
                    dialog.dismiss();
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    PreferenceManager.putValueInt(Constants.PREF_FINGER_PRINT, -1);
                    startMainActivity();
                    dialog.dismiss();
                    break;
            }
        }
    };

    /* ----- Start Main Activity ----- */
    private void startMainActivity() {
        try {
            //Set value in preferences
            PreferenceManager.putValue(Constants.PREF_LOGIN_EMAIL, etEmail.getText().toString());
            Intent mainIntent = new Intent(SignInActivity.this, MainActivity.class);
            // Tells MainActivity whether the sign-in began from the request-new-visit intent.
            mainIntent.putExtra("isFromSchemaRequestNewVisit", isFromSchemaRequestNewVisit);
            startActivity(mainIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* ----- Start Two Factor Auth Activity ----- */
    private void startTwoFactorAuthActivity(String phone) {
        try {
            //Set value in preferences
            PreferenceManager.putValue(Constants.PREF_LOGIN_EMAIL, etEmail.getText().toString());
            Intent twoFactorAuthIntent = new Intent(SignInActivity.this, TwoFactorAuthActivity.class);
            twoFactorAuthIntent.putExtra("phone", phone);
            twoFactorAuthIntent.putExtra("isFromSchemaRequestNewVisit", isFromSchemaRequestNewVisit);
            // Unlike startMainActivity, this does not finish, so going back from two-factor auth
            // returns here.
            startActivity(twoFactorAuthIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            Debug.e("call SignIn", "onActivityResult: reqCode:" + requestCode + " resCode:" + resultCode);
            // Only RESULT_OK together with RESULT_SIGN_UP acts; any other pair is ignored.
            switch (resultCode) {
                case RESULT_OK:
                    switch (requestCode) {
                        case RESULT_SIGN_UP:
                            /* ---- Start MainActivity ---- */
                            startMainActivity();
                            break;
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void networkAvailable() {
        // Returns at once while a check is in flight; the version callbacks reset the flag.
        if (isCheckNetworkStatus) {
            Debug.e("call", "networkAvailable");
            isCheckNetworkStatus = false;
            checkAppVersion();
        }
    }

    public void networkUnavailable() {
        // Nothing is cancelled or disabled when connectivity drops; this only logs.
        Debug.e("call", "networkUnavailable");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Wrapped in try because unregistering throws if onCreate failed before the receiver
            // was registered.
            networkStateReceiver.removeListener(this);
            this.unregisterReceiver(networkStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
