/*
 * Collects card details for a visit payment, turns them into a payment token through Stripe's
 * v1/tokens endpoint, then passes that token on. Two intent flags choose one of three modes:
 * invite link, schema link, or the default upcoming-visit mode. The mode decides which serialized
 * response is read, what price and organisation details are shown, and where the flow goes next.
 * Submitting checks the three fields, builds the token URL and queues the request. The token
 * callback then either opens ReasonFormForVisitActivity or calls getStripePaymentData, whose
 * callback opens WaitingRoomActivity. Both requests share one progress HUD field.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.JsonObject;
import com.prolificinteractive.creditcard.android.CreditCardTextWatcher;
import com.squareup.picasso.Picasso;
import com.valririo.R;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.custviews.TwoDigitsCardTextWatcher;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.CommonResp;
import com.valririo.resp.GetPaymentResp;
import com.valririo.resp.SRoomConnectResp;
import com.valririo.resp.StartVisitProcessResp;
import com.valririo.resp.UpComingVisitInfo;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * <h>ReviewPaymentActivity class</h>
 * This class is used for take
 * user credit card details
 */
public class ReviewPaymentActivity extends BaseActivity {

    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivProfilePic)
    CircleImageView ivProfilePic;
    @BindView(R.id.tvDoctorName)
    TextView tvDoctorName;
    @BindView(R.id.tvStreet)
    TextView tvStreet;
    @BindView(R.id.tvCityStateZip)
    TextView tvCityStateZip;
    @BindView(R.id.tvPhoneNo)
    TextView tvPhoneNo;
    @BindView(R.id.tvWebsite)
    TextView tvWebsite;
    @BindView(R.id.tvPayment)
    TextView tvPayment;
    @BindView(R.id.etCCardNumber)
    EditText etCCardNumber;
    @BindView(R.id.etExpiryDate)
    EditText etExpiryDate;
    @BindView(R.id.etCvv)
    EditText etCvv;
    @BindView(R.id.btnSubmitVisitRequest)
    Button btnSubmitVisitRequest;
    @BindView(R.id.llOrgContainer)
    LinearLayout llOrgContainer;

    /**
     * Together these choose the mode: invite link, schema link, or the upcoming-visit mode when
     * both are false. Wherever both flags are checked, isInviteLink is tested first.
     */
    boolean isFromSchemaMethod, isInviteLink;
    /**
     * Visit code sent with the token in the link modes. It stays empty in the upcoming-visit mode,
     * where upComingVisitInfo supplies the code.
     */
    String schemaURLCode = "";

    /**
     * startVisitProcessResp and upComingVisitInfo are read only in the upcoming-visit mode, and
     * sRoomConnectResp only in the link modes. Whichever objects were read are passed unchanged to
     * the next screen.
     */
    StartVisitProcessResp startVisitProcessResp;
    UpComingVisitInfo upComingVisitInfo;
    SRoomConnectResp sRoomConnectResp;
    /**
     * Each request replaces this with a new HUD and that request's callback dismisses it. The
     * callbacks assume it is non-null, which holds because they run only after a request has set
     * it.
     */
    KProgressHUD kProgressHUD;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception in this block is only printed, and the activity stays open with whatever
        // was set before the exception.
        try {
            setContentView(R.layout.activity_review_payment);
            // Must come after setContentView, because binding looks up views in the inflated
            // layout and fails when a required id is missing.
            ButterKnife.bind(this);
            isFromSchemaMethod = getIntent().getBooleanExtra("isFromSchemaMethod", false);
            isInviteLink = getIntent().getBooleanExtra("isInviteLink", false);
            Debug.e("call", "isFromSchemaMethod:" + isFromSchemaMethod);
            Debug.e("call", "isInviteLink:" + isInviteLink);
            // When log saving is on (preference value 1), each step is added as text to the shared
            // static list Constants.LIST_VIDEO_LOGS. The same check repeats before each request
            // and response below.
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Show Review & Payment");
            }
            // The link modes hide the organisation block, because its contents come only from
            // upComingVisitInfo.
            if (isFromSchemaMethod || isInviteLink) {
                llOrgContainer.setVisibility(View.GONE);
                schemaURLCode = getIntent().getStringExtra("schemaURLCode");
                sRoomConnectResp = (SRoomConnectResp) getIntent().getSerializableExtra("sRoomConnectResp");
            } else {
                llOrgContainer.setVisibility(View.VISIBLE);
                startVisitProcessResp = (StartVisitProcessResp) getIntent().getSerializableExtra("startVisitProcessResp");
                upComingVisitInfo = (UpComingVisitInfo) getIntent().getSerializableExtra("upComingVisitInfo");
            }
            // Runs after all extras are read, because initView chooses its content from the same
            // flags and objects.
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        try {
            if (isFromSchemaMethod || isInviteLink) {
                if (sRoomConnectResp != null) {
                    if (sRoomConnectResp.getData() != null) {
                        // Invite links show the scheduled visit price and schema links show the
                        // waiting-room cost. For example, "25.00" is shown as "$25.00", and an
                        // empty value shows "$0.00".
                        if (isInviteLink) {
                            tvPayment.setText(Utils.isNotEmpty(sRoomConnectResp.getData().getScheduleVisitPrice()) ? "$" + sRoomConnectResp.getData().getScheduleVisitPrice() : "$0.00");

                        } else {
                            tvPayment.setText(Utils.isNotEmpty(sRoomConnectResp.getData().getWaitingRoomCost()) ? "$" + sRoomConnectResp.getData().getWaitingRoomCost() : "$0.00");

                        }
                    }
                }
            } else {
                if (upComingVisitInfo != null) {
                    // Shows a grey colour while the logo loads and if loading fails. This block
                    // calls getHealthcareOrg without a null check once upComingVisitInfo is
                    // present.
                    Picasso.get().load(upComingVisitInfo.getHealthcareOrg().getOrgLogo()).error(R.color.txt_gray_tran_20).placeholder(R.color.txt_gray_tran_20).into(ivProfilePic);
                    tvDoctorName.setText(Utils.isNotEmpty(upComingVisitInfo.getHealthcareOrg().getName()) ? upComingVisitInfo.getHealthcareOrg().getName() : "");
                    // Optional parts are joined with ", " only when they are present; street1 "12
                    // Main St" and street2 "Suite 4" give "12 Main St, Suite 4".
                    String streetText = "";
                    streetText = Utils.isNotEmpty(upComingVisitInfo.getHealthcareOrg().getStreet1()) ? upComingVisitInfo.getHealthcareOrg().getStreet1() : "";
                    streetText = Utils.isNotEmpty(upComingVisitInfo.getHealthcareOrg().getStreet2()) ? streetText + ", " + upComingVisitInfo.getHealthcareOrg().getStreet2() : streetText;
                    tvStreet.setText(Utils.isNotEmpty(streetText) ? streetText : "");
                    // City, state and zip follow the same pattern; "Springfield", "IL" and "62701"
                    // give "Springfield, IL, 62701".
                    String city = "";
                    city = Utils.isNotEmpty(upComingVisitInfo.getHealthcareOrg().getCity()) ? upComingVisitInfo.getHealthcareOrg().getCity() : "";
                    city = Utils.isNotEmpty(upComingVisitInfo.getHealthcareOrg().getState()) ? city + ", " + upComingVisitInfo.getHealthcareOrg().getState() : city;
                    city = Utils.isNotEmpty(upComingVisitInfo.getHealthcareOrg().getZip()) ? city + ", " + upComingVisitInfo.getHealthcareOrg().getZip() : city;
                    tvCityStateZip.setText(Utils.isNotEmpty(city) ? city : "");
                    tvPhoneNo.setText(Utils.isNotEmpty(upComingVisitInfo.getHealthcareOrg().getPhone()) ? upComingVisitInfo.getHealthcareOrg().getPhone() : "");
                    tvWebsite.setText(Utils.isNotEmpty(upComingVisitInfo.getHealthcareOrg().getHomeUrl()) ? upComingVisitInfo.getHealthcareOrg().getHomeUrl() : "");
                    tvPayment.setText(Utils.isNotEmpty(upComingVisitInfo.getFee()) ? "$" + upComingVisitInfo.getFee() : "$0.00");
                }
            }
            // The watchers are attached in every mode. On submit, the card number is read with
            // spaces removed and the expiry is split on "/".
            etCCardNumber.addTextChangedListener(new CreditCardTextWatcher());
            etExpiryDate.addTextChangedListener(new TwoDigitsCardTextWatcher(etExpiryDate));

            // Automatic activity tracking is turned off so that only this manually built
            // screen-view hit is sent. The page and a bracketed app title come from string
            // resources.
            Tracker t = PreferenceManager.getDefaultTracker();
            t.enableAutoActivityTracking(false);
            t.setScreenName("");
            t.setPage(getString(R.string.tracker_page_review_pymt));
            t.setTitle("["+getString(R.string.dis_app_name) + Constants.ANALYTICS_APP+"]");
            t.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes this screen without sending any request.
     */
    @OnClick(R.id.ivBack)
    public void OnClickBack() {
        finish();
    }

    /**
     * Checks the card number, expiry and CVV in that order and shows the message for only the
     * first field that fails. If all pass and the network is available, it requests a token.
     */
    @OnClick(R.id.btnSubmitVisitRequest)
    public void OnClickSubmitVisitRequest() {
        try {
            // Spaces are removed, so a number typed as "1234 5678 9012 3456" is sent as
            // "1234567890123456".
            String cNumber = etCCardNumber.getText().toString().replace(" ", "");
            String eDate = etExpiryDate.getText().toString().trim();   //month/year
            Debug.e("call", "expiryDate:" + eDate);
            String strCvv = etCvv.getText().toString().trim();
            if (cNumber.length() == 0) {
                Utils.getSnackBar(ReviewPaymentActivity.this, getString(R.string.review_payment_error_cardno)).show();
            } else if (eDate.length() == 0 || eDate.length() < 7) {
                Utils.getSnackBar(ReviewPaymentActivity.this, getString(R.string.review_payment_error_carddate)).show();
            } else if (strCvv.length() == 0 || strCvv.length() < 3) {
                Utils.getSnackBar(ReviewPaymentActivity.this, getString(R.string.review_payment_error_cvvno)).show();
            } else {
                // "04/2027" splits into month "04" and year "2027". Input without "/" makes get(1)
                // throw; the surrounding catch only prints it, so no request is sent.
                List<String> dateList = Arrays.asList(eDate.split("/"));
                String eMonth = dateList.get(0);
                String eYear = dateList.get(1);

                Debug.e("call", "month:" + eMonth);
                Debug.e("call", "year:" + eYear);

                // The card number, CVC, month and year go as query parameters on the tokens path,
                // along with a key parameter. The id in the response becomes the payment token.
                String postPaymentURL = Constants.getStripeUrl() + "v1/tokens?card[number]=" + cNumber + "&card[cvc]=" + strCvv + "&card[exp_month]=" + eMonth +"&card[exp_year]=" + eYear + "&key=YOUR_STRIPE_PUBLISHABLE_KEY";

                if (Utils.isNetworkAvailable(ReviewPaymentActivity.this)) {
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "API call submit payment card number information");
                    }
                    // Cancellable lets the user dismiss the spinner, but nothing here cancels the
                    // request.
                    kProgressHUD=KProgressHUD.create(ReviewPaymentActivity.this)
                            .setCancellable(true)
                            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                    kProgressHUD.show();
                    // The request runs asynchronously, and its result arrives in
                    // getPaymentTokenDataResponse.
                    RetrofitClient.getClient().create(ApiInterface.class).getPaymentTokenApiData(postPaymentURL).enqueue(getPaymentTokenDataResponse);
                } else {
                    Utils.getSnackBar(ReviewPaymentActivity.this, getString(R.string.error_internet)).show();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles the token reply. On success it routes the token according to the mode; otherwise it
     * shows the error message from the response body. A successful reply with a null body does
     * nothing further.
     */
    private Callback<GetPaymentResp> getPaymentTokenDataResponse = new Callback<GetPaymentResp>() {
        @Override
        public void onResponse(Call<GetPaymentResp> call, Response<GetPaymentResp> response) {
            try {
                // Dismissed first, so this HUD is closed before getStripePaymentData replaces the
                // field with a new one.
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    GetPaymentResp getPaymentResp = response.body();
                    if (getPaymentResp != null) {
                        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                            Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Success response payment information");
                        }
                        // The invite and upcoming-visit modes register the token with the backend
                        // now. Schema mode instead passes the token, with the link data, to
                        // ReasonFormForVisitActivity. No branch finishes this activity, so it
                        // stays on the back stack.
                        if (isInviteLink) {
                            getStripePaymentData(getPaymentResp.getId());
                        } else if (isFromSchemaMethod) {
                            Intent intent = new Intent(ReviewPaymentActivity.this, ReasonFormForVisitActivity.class);
                            intent.putExtra("isFromSchemaMethod", true);
                            intent.putExtra("sRoomConnectResp", sRoomConnectResp);
                            intent.putExtra("schemaURLCode", schemaURLCode);
                            intent.putExtra("paymentToken", getPaymentResp.getId());
                            startActivity(intent);
                        } else {
                            getStripePaymentData(getPaymentResp.getId());
                        }
                    }
                } else {
                    // Error bodies are read as JSON with an "error" object that holds "message";
                    // {"error":{"message":"Card declined"}} shows "Card declined". A body with any
                    // other shape throws, and the catch only prints it, so no message appears.
                    String s = response.errorBody().string();
                    JSONObject jsonObject = new JSONObject(s);
                    JSONObject errorObject = (JSONObject) jsonObject.get("error");
                    Debug.e("call", "==" + errorObject.get("message"));
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Error response payment information Error:" + errorObject.get("message"));
                    }
                    Utils.getSnackBar(ReviewPaymentActivity.this, "" + errorObject.get("message")).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<GetPaymentResp> call, Throwable t) {
            // Covers network or conversion failures: logs the error, dismisses the HUD and shows
            // the generic request-failed message.
            t.printStackTrace();
            Debug.e("call", "error");
            kProgressHUD.dismiss();
            Utils.getSnackBar(ReviewPaymentActivity.this, getString(R.string.error_request_failed)).show();
        }
    };


    /**
     * Sends the visit code and the payment token to the backend together with the saved login
     * token; the reply goes to getStripePaymentDataResponse. In this class it is called only from
     * the token callback.
     */
    public void getStripePaymentData(String token) {
        try {
            if (Utils.isNetworkAvailable(ReviewPaymentActivity.this)) {
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "API call for stripe token send");
                }
                kProgressHUD=KProgressHUD.create(ReviewPaymentActivity.this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();
                JsonObject params = new JsonObject();
                // The link modes use the code from the intent and the upcoming-visit mode uses the
                // visit's own code, so upComingVisitInfo must be non-null in that mode.
                params.addProperty("code", isFromSchemaMethod || isInviteLink ? schemaURLCode : upComingVisitInfo.getCode());
                params.addProperty("token", token);
                String strToken = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                RetrofitClient.getClient().create(ApiInterface.class).getStripePaymentData(strToken, params).enqueue(getStripePaymentDataResponse);
            } else {
                Utils.getSnackBar(ReviewPaymentActivity.this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles the backend's answer. A reply with success true opens WaitingRoomActivity, success
     * false shows the server's message, and an unsuccessful status shows a generic error.
     */
    private Callback<CommonResp> getStripePaymentDataResponse = new Callback<CommonResp>() {
        @Override
        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    CommonResp commonResp = response.body();
                    if (commonResp != null) {
                        if (commonResp.getSuccess()) {
                            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Success response stripe token send");
                            }
                                // Invite links pass the link response and the flag to the waiting
                                // room. Otherwise the visit objects from the intent are passed on;
                                // this class reaches that branch only in the upcoming-visit mode.
                                if (isInviteLink) {
                                    Intent intent = new Intent(ReviewPaymentActivity.this, WaitingRoomActivity.class);
                                    intent.putExtra("sRoomConnectResp", sRoomConnectResp);
                                    intent.putExtra("isInviteLink", isInviteLink);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(ReviewPaymentActivity.this, WaitingRoomActivity.class);
                                    intent.putExtra("startVisitProcessResp", startVisitProcessResp);
                                    intent.putExtra("upComingVisitInfo", upComingVisitInfo);
                                    startActivity(intent);
                                }
                        } else {
                            Utils.getSnackBar(ReviewPaymentActivity.this, commonResp.getMessage()).show();
                        }
                    }
                } else {
                    Utils.getSnackBar(ReviewPaymentActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<CommonResp> call, Throwable t) {
            // Recovers the same way as the token request: dismisses the HUD and shows the generic
            // failure message. Nothing is retried.
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(ReviewPaymentActivity.this, getString(R.string.error_request_failed)).show();
        }
    };
}
