/*
 * Shows a review screen for a visit request to a provider and submits it, charging a card first
 * when the provider takes card payments. The provider, visit details, patient, times, message and
 * files all arrive as Intent extras and are read again at submit time rather than stored. On
 * submit with card payment, the card fields are checked and a card token is requested; its
 * callback stores the token in ccToken and calls sendVisitRequest, which posts the visit and opens
 * VisitSuccessActivity on success. Without card payment, sendVisitRequest runs at once with
 * ccToken still empty. Each network call creates a fresh kProgressHUD that its own callback
 * dismisses.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
import com.valririo.resp.GetPreVisitDetailsInfo;
import com.valririo.resp.RetriveFamilyInfo;
import com.valririo.resp.RetriveFavOrgInfo;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReviewPaymentScheduleActivity extends BaseActivity {

  @BindView(R.id.ivProfilePic)
  ImageView ivProfilePic;
  @BindView(R.id.tvProviderName)
  TextView tvProviderName;
  @BindView(R.id.tvProviderDesc)
  TextView tvProviderDesc;
  @BindView(R.id.tvYourSelectedDate)
  TextView tvYourSelectedDate;
  @BindView(R.id.tvYourSelectedTime)
  TextView tvYourSelectedTime;
  @BindView(R.id.tvPayment)
  TextView tvPayment;
  @BindView(R.id.etCCardNumber)
  EditText etCCardNumber;
  @BindView(R.id.etExpiryDate)
  EditText etExpiryDate;
  @BindView(R.id.etCvv)
  EditText etCvv;
  @BindView(R.id.llPaymentContainer)
  LinearLayout llPaymentContainer;

  /**
   * Replaced by a new instance before each request, and the callbacks dismiss whichever instance
   * was created last, so only one request should be in flight at a time.
   */
  KProgressHUD kProgressHUD;
  /**
   * Starts empty and is always sent as cc_token; only a successful token response overwrites it,
   * so a visit sent without card payment carries the empty value.
   */
  String ccToken = "";
  /**
   * Set from the "provider" and "providerInfo" extras in initView, and read again on submit for
   * the provider id and the card-payment switch.
   */
  RetriveFavOrgInfo mProvider;
  GetPreVisitDetailsInfo mProviderInfo;

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wrapping the base context lets ViewPump intercept view inflation, and it has to happen here,
    // before setContentView inflates the layout.
    super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_review_payment_schedule);

    try {
      // Binding must follow setContentView because it looks up views in the inflated layout;
      // ReviewPaymentScheduleActivity_ViewBinding fills the @BindView fields and wires the click
      // handlers.
      ButterKnife.bind(this);

      // Session logging is on only when the stored PREF_SAVE_LOGS value equals 1; the same check
      // guards every log entry in this class.
      if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"ReviewPaymentScheduleActivity open");
      }

      initView();

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initView() {

    try {

      //get provider info

      mProvider = (RetriveFavOrgInfo) getIntent().getSerializableExtra("provider");

      mProviderInfo = (GetPreVisitDetailsInfo) getIntent().getSerializableExtra("providerInfo");


      // Picasso loads the logo asynchronously, showing the gray color while loading and on error;
      // with no URL the image view is left as it is.
      String logoUrl = mProvider.getOrgLogo();
      if (Utils.isNotEmpty(logoUrl)) {
        Picasso.get()
                .load(logoUrl)
                .error(R.color.txt_gray_tran_20)
                .placeholder(R.color.txt_gray_tran_20)
                .into(ivProfilePic);
      }

      tvProviderName.setText(Utils.isNotEmpty(mProvider.getName()) ? mProvider.getName(): "");
      StringBuilder information = new StringBuilder();
      // Each address part gets its own line only when present; the city line needs both city and
      // zip and then adds state as is, e.g. "Springfield, IL, 62701".
      if (Utils.isNotEmpty(mProvider.getStreet1())) {
        information.append(mProvider.getStreet1() + "\n");
      }
      if (Utils.isNotEmpty(mProvider.getCity()) && Utils.isNotEmpty(mProvider.getZip())) {
        information.append(mProvider.getCity() + ", " + mProvider.getState() + ", " + mProvider.getZip() + "\n");
      }
      if (Utils.isNotEmpty(mProvider.getPhone())) {
        information.append(mProvider.getPhone() + "\n");
      }
      if (Utils.isNotEmpty(mProvider.getHomeUrl())) {
        information.append(mProvider.getHomeUrl() + "\n");
      }
      tvProviderDesc.setText(information);

      Debug.e("call", "FromTime:"+getIntent().getStringExtra("fromTime"));
      Debug.e("call", "toTime:"+getIntent().getStringExtra("toTime"));

      // Utils formats the fromTime and toTime extras for display, while the raw values are later
      // sent unchanged as preStartTime1 and preEndTime1.
      String date = Utils.getYourAvailableDateFormat(getIntent().getStringExtra("fromTime"));
      tvYourSelectedDate.setText(date);
      date = Utils.getYourAvailableFromToTime(getIntent().getStringExtra("fromTime"), getIntent().getStringExtra("toTime"));
      tvYourSelectedTime.setText(date);

      // The same switch decides, in OnClickSubmitVisitRequest, whether a card token is requested;
      // without card payment the card fields are hidden and a fee of $0 is shown.
      if (mProviderInfo.isAcceptCardPayment()) {
        tvPayment.setText("$" + mProviderInfo.getFee());
      } else {
        tvPayment.setText("$0");
        llPaymentContainer.setVisibility(View.GONE);
      }

      //set Credit card pattern in edittext
      etCCardNumber.addTextChangedListener(new CreditCardTextWatcher());
      // The submit check later expects at least seven characters split by '/', such as 04/2027.
      etExpiryDate.addTextChangedListener(new TwoDigitsCardTextWatcher(etExpiryDate));

      /**
       * Screen Name - Tracker
       */
      Tracker mTracker = PreferenceManager.getDefaultTracker();
      // Auto tracking is off so that only this explicit screen-view hit, with page and title set,
      // is sent for the screen.
      mTracker.enableAutoActivityTracking(false);
      mTracker.setScreenName("");
      mTracker.setPage(getString(R.string.tracker_page_review_pymt));
      mTracker.setTitle("[" + getString(R.string.dis_app_name)  + Constants.ANALYTICS_APP + "]");
      mTracker.send(new HitBuilders.ScreenViewBuilder().build());

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @OnClick(R.id.ivBack)
  public void onBackClick() {
    // Delegates to normal back handling, so the back icon acts like the system back button.
    onBackPressed();
  }

  /**
   * Builds the visit JSON and posts it with mProvider's id; called directly when cards are not
   * accepted, or from the token callback once ccToken is set.
   */
  private void sendVisitRequest() {

    try {

      // Without network only a snackbar is shown and no HUD is created, so no callback needs to
      // dismiss one.
      if(Utils.isNetworkAvailable(ReviewPaymentScheduleActivity.this)) {

        // Unlike the token request's HUD, this one can be cancelled by the user.
        kProgressHUD = KProgressHUD.create(this)
                .setCancellable(true)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.show();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cc_token", ccToken);


        JsonObject patientData = new JsonObject();
        // The "patient" extra supplies the uuid, and together with the free-text "message" extra
        // and the raw from/to times it forms the patientData object.
        RetriveFamilyInfo patient = (RetriveFamilyInfo)getIntent().getSerializableExtra("patient");
        patientData.addProperty("patient_uuid", patient.getUuid());
        patientData.addProperty("reason", getIntent().getStringExtra("message"));

        patientData.addProperty("preStartTime1", getIntent().getStringExtra("fromTime"));
        patientData.addProperty("preEndTime1", getIntent().getStringExtra("toTime"));

        jsonObject.add("patientData", patientData);

        //Time zone
        TimeZone tz = Calendar.getInstance().getTimeZone();
        jsonObject.addProperty("time_zone_name", tz.getID());

        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("Z");
        String currentTimeZone = formatter.format(date);
        jsonObject.addProperty("time_zone_offset", currentTimeZone);

        // Gson turns the "files" extra into a JSON array for pre_uploads; with the raw ArrayList
        // type each element is serialized by its runtime type.
        ArrayList lstFiles = (ArrayList)getIntent().getSerializableExtra("files");
        JsonElement element = new GsonBuilder().create().toJsonTree(lstFiles);
        JsonArray jsonArray = element.getAsJsonArray();
        jsonObject.add("pre_uploads", jsonArray);

        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
          Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"ReviewPaymentScheduleActivity sendVisitRequest API call");
        }

        String loginToken = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
        // The stored login token goes with the request, and the provider id is turned into a
        // string by concatenating it with an empty string.
        RetrofitClient.getClient().create(ApiInterface.class).createVisitRequest(loginToken, jsonObject, "" + mProvider.getId()).enqueue(sendVisitRequestResponse);

      } else {
        Utils.getSnackBar(ReviewPaymentScheduleActivity.this, getString(R.string.error_internet)).show();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private Callback<CommonResp> sendVisitRequestResponse = new retrofit2.Callback<CommonResp>() {
    @Override
    public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {

      // Dismissed before anything else so the spinner closes on every response path, including an
      // unsuccessful HTTP status.
      kProgressHUD.dismiss();
      try {
        if (response.isSuccessful()) {
          CommonResp resp = response.body();
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
            Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"ReviewPaymentScheduleActivity sendVisitRequest API call resp success:"+(resp != null && resp.getSuccess()));
          }

          // Only a non-null body with success set opens VisitSuccessActivity; otherwise the
          // server's message is shown, or a generic error when the body is null.
          if (resp != null && resp.getSuccess()) {
            //success
            Intent intent = new Intent(ReviewPaymentScheduleActivity.this, VisitSuccessActivity.class);
            startActivity(intent);
          } else{
            Utils.getSnackBar(ReviewPaymentScheduleActivity.this, resp != null ? resp.getMessage() : getString(R.string.oops_error_msg)).show();
          }
        } else {
          // A non-2xx status shows the generic error without reading the error body.
          Utils.getSnackBar(ReviewPaymentScheduleActivity.this, getString(R.string.oops_error_msg)).show();
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onFailure(Call<CommonResp> call, Throwable t) {
      t.printStackTrace();
      kProgressHUD.dismiss();
      Utils.getSnackBar(ReviewPaymentScheduleActivity.this, getString(R.string.error_request_failed)).show();
    }
  };

  /**
   * With card payment the fields are checked in order (number, expiry, cvv) and only the first
   * failure is reported; the visit itself is sent later from the token callback.
   */
  @OnClick(R.id.btnSubmitVisitRequest)
  public void OnClickSubmitVisitRequest() {

    if (mProviderInfo.isAcceptCardPayment()) {
      //validate credit card details

      try {

        // Spaces from the card formatter are stripped, e.g. "4242 4242 4242 4242" becomes 16
        // digits; only an empty number is rejected here.
        String cardStr = etCCardNumber.getText().toString().replace(" ", "");
        String expiryDate = etExpiryDate.getText().toString().trim();
        Debug.e("call", "expiryDate:"+expiryDate);
        String cvv = etCvv.getText().toString().trim();

        if(cardStr.length() == 0) {
          Utils.getSnackBar(ReviewPaymentScheduleActivity.this, getString(R.string.review_payment_error_cardno)).show();
        } else if(expiryDate.length() == 0 || expiryDate.length() < 7) {
          Utils.getSnackBar(ReviewPaymentScheduleActivity.this, getString(R.string.review_payment_error_carddate)).show();
        } else if (cvv.length() == 0 || cvv.length() < 3) {
          Utils.getSnackBar(ReviewPaymentScheduleActivity.this, getString(R.string.review_payment_error_cvvno)).show();
        } else {
          //request a card token from Stripe

          List<String> expiryLst = Arrays.asList(expiryDate.split("/"));

          String expirMonth = expiryLst.get(0);
          String expirYear = expiryLst.get(1);

          Debug.e("call", "month:"+expirMonth);
          Debug.e("call", "year:"+expirYear);

          // The card number, cvc, month and year are appended as query parameters to the token
          // endpoint built from Constants.getStripeUrl().
          String postPaymentURL = Constants.getStripeUrl() + "v1/tokens?card[number]="+cardStr+"&card[cvc]="+cvv+"&card[exp_month]="+expirMonth+"&card[exp_year]="+expirYear+"&key=YOUR_STRIPE_PUBLISHABLE_KEY";

          if(Utils.isNetworkAvailable(ReviewPaymentScheduleActivity.this)) {

            // Not cancellable, so the spinner stays up until the token callback dismisses it.
            kProgressHUD = KProgressHUD.create(this)
                    .setCancellable(false)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
            kProgressHUD.show();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
              Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"ReviewPaymentScheduleActivity stripe API call");
            }
            RetrofitClient.getClient().create(ApiInterface.class).getPaymentTokenApiData(postPaymentURL).enqueue(getPaymentTokenDataResponse);

          } else {
            Utils.getSnackBar(ReviewPaymentScheduleActivity.this, getString(R.string.error_internet)).show();
          }
        }

      } catch (Exception e) {
        e.printStackTrace();
      }

    } else{
      sendVisitRequest();
    }
  }

  /**
   * Receives the token response and, on success, chains into sendVisitRequest, which creates its
   * own HUD.
   */
  private Callback<GetPaymentResp> getPaymentTokenDataResponse = new Callback<GetPaymentResp>() {
    @Override
    public void onResponse(Call<GetPaymentResp> call, Response<GetPaymentResp> response) {

      try {
        // Dismissal comes before chaining because sendVisitRequest overwrites kProgressHUD with a
        // new instance.
        kProgressHUD.dismiss();
        if (response.isSuccessful()) {
          GetPaymentResp getPaymentResp = response.body();
          // A successful status with a null body leaves ccToken unchanged and sends no visit
          // request.
          if (getPaymentResp != null) {
            ccToken = getPaymentResp.getId();
            sendVisitRequest();
          }
        } else {
          // The error body is expected to be JSON with an "error" object holding "message"; any
          // other shape throws and is caught below, leaving only the stack trace.
          JSONObject jObjError = new JSONObject(response.errorBody().string());
          JSONObject jsonObject = (JSONObject) jObjError.get("error");
          Debug.e("call", "=="+jsonObject.get("message"));
          Utils.getSnackBar(ReviewPaymentScheduleActivity.this, ""+jsonObject.get("message")).show();
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
            Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE+Constants.VIDEO_LOGS_SEPARATOR+Constants.VIDEO_LOGS_APP_NAME+"ReviewPaymentScheduleActivity stripe API call Error:"+jsonObject.get("message"));
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onFailure(Call<GetPaymentResp> call, Throwable t) {
      // Transport failures dismiss the non-cancellable HUD here and show a generic failure
      // message.
      t.printStackTrace();
      kProgressHUD.dismiss();
      Utils.getSnackBar(ReviewPaymentScheduleActivity.this, getString(R.string.error_request_failed)).show();
    }
  };
}
