/*
 * Runs the account sign-up screen: it checks the entered fields locally, posts them as a JSON body
 * through the Retrofit API client, and on a successful reply stores the returned token and user
 * name before finishing with RESULT_OK. The views are injected in onCreate, so every handler
 * depends on the bind that runs after setContentView. Taps on the terms row or its label toggle a
 * boolean, which validation checks last, while the link part of the label opens the terms document
 * in DocumentViewActivity. A progress HUD is shown before the request is queued and is dismissed
 * in both callback paths.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.jaychang.st.OnTextClickListener;
import com.jaychang.st.Range;
import com.jaychang.st.SimpleText;
import com.valririo.R;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.SignUpResp;
import com.valririo.utils.AlertMessages;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends BaseActivity {

    /**
     * Created anew on each submit that passes validation; the shared callback dismisses whichever
     * instance was created last.
     */
    KProgressHUD kProgressHUD;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.etFullName)
    EditText etFullName;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.etPhoneNumber)
    EditText etPhoneNumber;
    @BindView(R.id.etPassword)
    EditText etPassword;
    @BindView(R.id.etConfirmPassword)
    EditText etConfirmPassword;
    @BindView(R.id.llTermsCondition)
    LinearLayout llTermsCondition;
    @BindView(R.id.ivCheckBoxTermsCondition)
    ImageView ivCheckBoxTermsCondition;
    @BindView(R.id.tvLblTerms)
    TextView tvLblTerms;
    @BindView(R.id.btnSignUp)
    Button btnSignUp;
    /**
     * Address of the terms document, set in initView; the link handler opens it only when it is
     * not empty.
     */
    String termsURL = "";

    AlertMessages alertMessages;
    boolean isFeaturesUpdate = false;
    /**
     * Flipped by OnClickTermsCondition; OnClickSignUp refuses to submit while it is false.
     */
    boolean isTermsAgree = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_signup);
            // Must follow setContentView so the @BindView lookups find views in this layout; any
            // exception here is only logged and leaves the screen partly set up.
            ButterKnife.bind(this);
            alertMessages = new AlertMessages(this);
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {

        try {
            // Automatic activity tracking is turned off, and one screen-view hit is sent by hand
            // with the page and title set here.
            Tracker tracker = PreferenceManager.getDefaultTracker();
            tracker.enableAutoActivityTracking(false);
            tracker.setScreenName("");
            tracker.setPage(getString(R.string.tracker_page_signup));
            tracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());

            termsURL = "https://staging-secure.clinic-portal.example/assets/documents/privacy.pdf?version=1.1";
            Debug.e("call", "termsURL:" + termsURL);

            // "terms and condition" part of the label opens the terms document
            final SimpleText lblTerms = SimpleText.from("I agree with the terms and condition").first("I agree with the").pressedTextColor(R.color.txt_smalt_blue).textColor(R.color.txt_smalt_blue).first("terms and condition").pressedTextColor(R.color.txt_blue).textColor(R.color.txt_blue).onClick(tvLblTerms, new OnTextClickListener() {
                @Override
                public void onClicked(CharSequence text, Range range, Object data) {
                    try {
                        // When the address is empty, a tap on the link does nothing.
                        if (Utils.isNotEmpty(termsURL)) {
                            Intent intent = new Intent(SignUpActivity.this, DocumentViewActivity.class);
                            // The document address is appended to an embedded viewer address, so
                            // DocumentViewActivity loads a page that renders the document rather
                            // than the raw file.
                            intent.putExtra("docUrl", "http://docs.google.com/gview?embedded=true&url=" + termsURL);
                            intent.putExtra("docTitle", "Terms and Condition");
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            tvLblTerms.setText(lblTerms);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.ivBack)
    public void OnClickBack(){
        // Finishes without calling setResult, so the starting activity receives the default
        // RESULT_CANCELED.
        finish();
    }

    @OnClick(R.id.btnSignUp)
    public void OnClickSignUp(){

        try{
            // Every input is trimmed, passwords included, so leading and trailing spaces are never
            // sent or counted.
            String fullName = etFullName.getText().toString().trim();
            String email = etEmail.getText().toString().trim();
            // Phone has no rule below and is sent as entered, even when empty.
            String phone = etPhoneNumber.getText().toString().trim();
            String password = etPassword.getText().toString().trim();
            String confirmPsw = etConfirmPassword.getText().toString().trim();

            // The rules run in order and only the first failing one shows a snackbar; for example,
            // an empty name together with a bad email reports only the name.
            if(Utils.isEmpty(fullName)){
                Utils.getSnackBar(SignUpActivity.this,getString(R.string.signup_error_name)).show();
            }else if(Utils.isEmpty(email) || !Utils.isValidEmailAddress(email)){
                Utils.getSnackBar(SignUpActivity.this,getString(R.string.signup_error_invaild_email)).show();
            }else if(Utils.isEmpty(password) || password.length() < 6){
                Utils.getSnackBar(SignUpActivity.this,getString(R.string.signup_error_psw)).show();
            }else if(Utils.isEmpty(confirmPsw) || confirmPsw.length() < 6){
                Utils.getSnackBar(SignUpActivity.this,getString(R.string.signup_error_confirm_psw)).show();
            }else if(!Utils.isEqualPassword(password,confirmPsw)){
                Utils.getSnackBar(SignUpActivity.this,getString(R.string.signup_error_psw_mismatch)).show();
            }else if(!isTermsAgree){
                Utils.getSnackBar(SignUpActivity.this,getString(R.string.signup_error_terms_condition)).show();
            } else{
                if (Utils.isNetworkAvailable(SignUpActivity.this)) {
                    // The HUD can be cancelled by the user; dismissing it does not cancel the
                    // queued call.
                    kProgressHUD = KProgressHUD.create(SignUpActivity.this)
                            .setCancellable(true)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    kProgressHUD.show();

                    JsonObject json = new JsonObject();
                    json.addProperty("name", fullName);
                    json.addProperty("email", email);
                    json.addProperty("phone", phone);
                    json.addProperty("password", password);
                    // dob is always sent as an empty string; this screen has no date field.
                    json.addProperty("dob", "");
                    // Sends the notification device token stored in preferences together with the
                    // account fields.
                    json.addProperty("device_token", PreferenceManager.getValue(Constants.PREF_DEVICE_TOKEN_NOTIFICATION));

                    ApiInterface apiInterface = RetrofitClient.getClient().create(ApiInterface.class);
                    Call<SignUpResp> call = apiInterface.signUpApiData(json);
                    // Runs asynchronously; Retrofit delivers the result to signUpDataResponse on
                    // the main thread.
                    call.enqueue(signUpDataResponse);
                }else{
                    Utils.getSnackBar(SignUpActivity.this,getString(R.string.error_internet)).show();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * A single callback shared by every sign-up request; it dismisses the HUD created in
     * OnClickSignUp, so it must be enqueued only after that HUD exists.
     */
    private Callback<SignUpResp> signUpDataResponse = new Callback<SignUpResp>() {
        @Override
        public void onResponse(Call<SignUpResp> call, Response<SignUpResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    SignUpResp registerResp = response.body();
                    // Success needs both a 2xx reply and a body whose success flag is true.
                    if (registerResp != null && registerResp.getSuccess()) {
                        // When the reply succeeds but has no data object, nothing happens: the
                        // screen stays open and no message is shown.
                        if (registerResp.getData() != null) {
                            PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, registerResp.getData().getToken());
                            PreferenceManager.putValue(Constants.PREF_PRO_NAME, registerResp.getData().getUserName());
                            // RESULT_OK tells the starting activity that a login token has just
                            // been stored.
                            setResult(RESULT_OK);
                            finish();
                        }
                    } else {
                        // Shows the server's message when a body exists, and a generic error
                        // otherwise.
                        Utils.getSnackBar(SignUpActivity.this,registerResp != null ? registerResp.getMessage() : getString(R.string.oops_error_msg)).show();
                    }
                } else {
                    // Every non-2xx reply shows the generic error; the error body is not read.
                    Utils.getSnackBar(SignUpActivity.this,getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<SignUpResp> call, Throwable t) {
            t.printStackTrace();
            // Called on network or conversion failure; the HUD is dismissed and a request-failed
            // message is shown.
            kProgressHUD.dismiss();
            Utils.getSnackBar(SignUpActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    @OnFocusChange(R.id.etEmail)
    void onFocusChanged(boolean focused) {
        // Validates only when focus leaves the field, giving early feedback with its own message;
        // submit runs the email check again.
        if (!focused) {
            Debug.e("call", "Focus lose:" + focused);
            String email = etEmail.getText().toString().trim();
            if (Utils.isEmpty(email) || !Utils.isValidEmailAddress(email)) {
                Utils.getSnackBar(SignUpActivity.this,getString(R.string.signup_error_email)).show();
            }
        }
    }

    /**
     * Bound to both the row and the label, so a tap on either one flips the same flag.
     */
    @OnClick({R.id.llTermsCondition, R.id.tvLblTerms})
    public void OnClickTermsCondition() {
        try {
            // Each tap flips agreement and swaps the checkbox icon to match.
            isTermsAgree = !isTermsAgree;
            ivCheckBoxTermsCondition.setImageResource(isTermsAgree ? R.drawable.ic_checked : R.drawable.ic_unchecked);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
