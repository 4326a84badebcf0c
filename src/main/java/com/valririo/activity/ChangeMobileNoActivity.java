/*
 * Lets a logged-in user send a new phone number and, on success, returns that number to the
 * calling screen as a result. The change button checks that the field is not empty and that a
 * network is available, shows a spinner, and posts new_phone with the stored login token. The
 * Retrofit callback hides the spinner, saves the token from the response, and shows a message
 * whose positive button finishes with RESULT_OK and a "phone" extra. sentPhoneNo and kProgressHUD
 * are shared between the click handler and the callback, and both are set before the request is
 * queued. While the log preference is 1, each step adds an entry to a shared log list.
 */
package com.valririo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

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
import com.valririo.resp.LoginResp;
import com.valririo.utils.AlertMessages;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeMobileNoActivity extends BaseActivity {

  @BindView(R.id.etPhoneNumber)
  EditText etPhoneNumber;
  @BindView(R.id.btnChange)
  Button btnChange;

  /**
   * Created again on each send; onResponse dismisses it without a null check, so it has to exist
   * before any response arrives.
   */
  KProgressHUD kProgressHUD;
  AlertMessages messages;
  /**
   * Set in OnClickChange just before the request is queued and read later by dialogYesListener.
   */
  String sentPhoneNo;

  @Override
  protected void attachBaseContext(Context base) {
    // Wrapping the base context makes views inflated by this activity go through ViewPump's
    // interceptors.
    super.attachBaseContext(ViewPumpContextWrapper.wrap(base));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Setup errors are printed and swallowed, so a failed layout or bind leaves the activity open
    // without initView having run.
    try {
      setContentView(R.layout.activity_change_mobile_no);
      ButterKnife.bind(this);
      if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR
            + Constants.VIDEO_LOGS_APP_NAME + "ChangeMobileNoActivity Open");
      }
      messages = new AlertMessages(this);
      initView();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void initView() {
    try {
      // Automatic activity tracking is switched off, so this screen is reported by the one manual
      // screen-view hit sent below.
      Tracker tracker = PreferenceManager.getDefaultTracker();
      tracker.enableAutoActivityTracking(false);
      tracker.setScreenName("");
      tracker.setPage(getString(R.string.tracker_page_change_mo_no));
      tracker.setTitle(
          "[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
      tracker.send(new HitBuilders.ScreenViewBuilder().build());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @OnClick(R.id.ivBack)
  public void OnClickBack() {
    finish();
  }

  @OnClick(R.id.btnChange)
  public void OnClickChange() {
    try {
      if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR
            + Constants.VIDEO_LOGS_APP_NAME
            + "ChangeMobileNoActivity click on change button");
      }
      // Trimmed before the check, so leading and trailing spaces are neither checked nor sent; no
      // format check is done beyond emptiness.
      String phoneNo = etPhoneNumber.getText().toString().trim();
      if (Utils.isEmpty(phoneNo)) {
        Utils.getSnackBar(this, getString(R.string.change_mobile_error_phoneno_not_valid)).show();
      } else if (Utils.isNetworkAvailable(this)) {
        // Because the spinner is cancellable, the user can close it while the request keeps
        // running, and the callback still fires.
        kProgressHUD = KProgressHUD.create(this)
            .setCancellable(true)
            .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        kProgressHUD.show();

        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
          Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR
              + Constants.VIDEO_LOGS_APP_NAME + "ChangeMobileNoActivity "
              + "change mobile no API call");
        }
        JsonObject body = new JsonObject();
        body.addProperty("new_phone", phoneNo);
        sentPhoneNo = phoneNo;

        String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
        ApiInterface apiService = RetrofitClient.getClient().create(ApiInterface.class);
        Call<LoginResp> call = apiService.changeMobileNoApiData(token, body);
        // enqueue runs the request in the background, and Retrofit delivers the callback on the
        // main thread, so the callback can update the UI.
        call.enqueue(changeMobileNoDataResponse);
      } else {
        Utils.getSnackBar(this, getString(R.string.error_internet)).show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private Callback<LoginResp> changeMobileNoDataResponse = new Callback<LoginResp>() {
    @Override
    public void onResponse(Call<LoginResp> call, Response<LoginResp> response) {
      try {
        kProgressHUD.dismiss();
        // Only HTTP 2xx reaches this branch; a 2xx reply with success false shows the server's
        // message, or a generic one if the body is empty.
        if (response.isSuccessful()) {
          LoginResp loginResp = response.body();
          if (loginResp != null && loginResp.getSuccess()) {
            // The token in the response replaces the stored login token, so later requests use it.
            PreferenceManager.putValue(Constants.PREF_LOGIN_TOKEN, loginResp.getData().getToken());
            messages.showCustomMessage(loginResp.getMessage(), dialogYesListener);
          } else {
            Utils.getSnackBar(ChangeMobileNoActivity.this,
                loginResp != null ? loginResp.getMessage() : getString(R.string.oops_error_msg)).show();
          }
          if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
            Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR
                + Constants.VIDEO_LOGS_APP_NAME
                + "ChangeMobileNoActivity change mobile no API resp success:" + loginResp.getSuccess());
          }
        } else {
          Utils.getSnackBar(ChangeMobileNoActivity.this,
              getString(R.string.oops_error_msg)).show();
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }

    @Override
    public void onFailure(Call<LoginResp> call, Throwable t) {
      t.printStackTrace();
      if (kProgressHUD != null) {
        kProgressHUD.dismiss();
      }
      Utils.getSnackBar(ChangeMobileNoActivity.this,
          getString(R.string.error_request_failed)).show();
    }
  };

  DialogInterface.OnClickListener dialogYesListener = new DialogInterface.OnClickListener() {
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
      // Only the positive button returns the result and closes the screen; any other button does
      // nothing here.
      if (i == DialogInterface.BUTTON_POSITIVE) {
        Intent returnIntent = new Intent();
        // The number sent to the server, whatever the field holds by now.
        returnIntent.putExtra("phone", sentPhoneNo);
        // The result is set before finish so the caller receives RESULT_OK together with the phone
        // extra.
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
        dialogInterface.dismiss();
      }
    }
  };
}
