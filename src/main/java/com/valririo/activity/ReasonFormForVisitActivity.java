/*
 * Shows a form where a visitor enters a name and a reason, then posts them to the server and moves
 * on to the waiting room. When the launching intent sets isFromSchemaMethod, onCreate reads the
 * room data, the schema code and the payment token from its extras, and initView fills the title,
 * note and caption from that room data. Pressing submit checks that the name is not blank and that
 * a network is available, shows a spinner and enqueues the request. The callback hides the spinner
 * and, on a successful reply, opens the waiting room with the reply attached; otherwise it shows a
 * snackbar.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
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
import com.valririo.resp.ReasonSubmitResp;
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

public class ReasonFormForVisitActivity extends BaseActivity {

    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDisplayNote)
    TextView tvDisplayNote;
    @BindView(R.id.tvRoomCaption)
    TextView tvRoomCaption;
    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etReason)
    EditText etReason;
    @BindView(R.id.btnSubmit)
    Button btnSubmit;
    /**
     * Room data from the launching screen; initView reads the room name, organisation name and
     * caption from it.
     */
    SRoomConnectResp sRoomConnectResp;
    boolean isFromSchemaMethod = false;
    /**
     * Sent as the code and cc_token fields of the submit request; both stay empty strings unless
     * the schema path overwrites them from the intent.
     */
    String schemaURLCode = "";
    String paymentToken = "";
    AlertMessages messages;
    /**
     * Created anew on each submit and dismissed by the response and failure callbacks.
     */
    KProgressHUD kProgressHUD;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to this
        // screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is printed and swallowed, so the activity stays open even if
        // binding or reading the intent fails.
        try {
            setContentView(R.layout.activity_reason_form_for_visit);
            ButterKnife.bind(this);
            isFromSchemaMethod = getIntent().getBooleanExtra("isFromSchemaMethod", false);
            Debug.e("call", "isFromSchemaMethod:" + isFromSchemaMethod);
            // Entries are appended to the shared static video log list only while the save-logs
            // preference is 1; the same check guards every log line below.
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Show Reason Form");
            }
            // Extras are read only on the schema path; otherwise these fields keep their defaults.
            if (isFromSchemaMethod) {
                sRoomConnectResp = (SRoomConnectResp) getIntent().getSerializableExtra("sRoomConnectResp");
                schemaURLCode = getIntent().getStringExtra("schemaURLCode");
                paymentToken = getIntent().getStringExtra("paymentToken");
                Debug.e("call", "ReasonForm schemaURLCode:" + schemaURLCode);
                // Only whether the token is present is logged, never its value.
                Debug.e("call", "ReasonForm paymentToken present:" + (paymentToken != null));
            }
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "ReasonFormForVisitActivity open" + " isFromSchemaMethod:" + isFromSchemaMethod);
            }
            messages = new AlertMessages(this);
            // initView runs after ButterKnife.bind, because it uses the bound view fields.
            initView();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void initView() {
        try {

            // Let the reason field scroll itself instead of its parent while focused
            etReason.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    // While the reason field has focus, the parent is told not to intercept
                    // touches, so a drag scrolls the text instead of the page. A scroll action
                    // releases that hold and is consumed. Returning false lets the EditText still
                    // handle the touch itself.
                    if (etReason.hasFocus()) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        switch (event.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_SCROLL:
                                v.getParent().requestDisallowInterceptTouchEvent(false);
                                return true;
                        }
                    }
                    return false;
                }
            });

            // Room name and organisation name are trimmed and joined around the title string with
            // single spaces, so room " A " and organisation "B " give "A <title> B".
            String title = sRoomConnectResp.getData().getRoomName().trim() + " " + getString(R.string.reason_form_title) + " " + sRoomConnectResp.getData().getOrgName().trim();
            tvTitle.setText(title);
            // The note pieces are joined with no added spaces, so any spacing must come from the
            // two string resources.
            String note = getString(R.string.reason_form_display_note1) + sRoomConnectResp.getData().getOrgName().trim() + getString(R.string.reason_form_display_note2);
            tvDisplayNote.setText(note);
            tvRoomCaption.setText(sRoomConnectResp.getData().getRoomCaption());

            // Auto activity tracking is turned off, and one screen-view hit is sent by hand with
            // the page and title set here.
            Tracker mTracker = PreferenceManager.getDefaultTracker();
            mTracker.enableAutoActivityTracking(false);
            mTracker.setScreenName("");
            mTracker.setPage(getString(R.string.tracker_page_reason_form));
            mTracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @OnClick(R.id.btnSubmit)
    public void OnClickSubmit() {
        try {
            // Both fields are trimmed. Only the name is required, so an empty reason is sent as an
            // empty string.
            String name = etName.getText().toString().trim();
            String reason = etReason.getText().toString().trim();

            if (Utils.isEmpty(name)) {
                Utils.getSnackBar(this, getString(R.string.reason_form_error_name)).show();
            } else if (Utils.isNetworkAvailable(this)) {
                kProgressHUD = KProgressHUD.create(this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "ReasonFormForVisitActivity Submit Reason API call");
                }
                // The request body is a JSON object with name, reason, cc_token and code. The last
                // two come from the intent on the schema path.
                JsonObject req = new JsonObject();
                req.addProperty("name", name);
                req.addProperty("reason", reason);
                req.addProperty("cc_token", paymentToken);
                req.addProperty("code", schemaURLCode);
                // The call is asynchronous. On Android, Retrofit delivers the result to
                // submitReasonFormForVisitDataResponse on the main thread, so the callback can
                // touch views.
                RetrofitClient.getClient().create(ApiInterface.class).submitReasonFormForVisitApiData(req).enqueue(submitReasonFormForVisitDataResponse);
            } else {
                Utils.getSnackBar(this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles the submit reply. It separates an HTTP failure, a reply whose body reports failure,
     * and a success.
     */
    private Callback<ReasonSubmitResp> submitReasonFormForVisitDataResponse = new Callback<ReasonSubmitResp>() {

        @Override
        public void onResponse(Call<ReasonSubmitResp> call, Response<ReasonSubmitResp> response) {
            try {
                // The spinner is dismissed first, whatever the outcome.
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    ReasonSubmitResp resp = response.body();
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "ReasonFormForVisitActivity Submit Reason API call resp success:" + (resp != null && resp.getSuccess()));
                    }
                    // A 2xx reply can still report failure in its body. In that case the server's
                    // msg is shown, or a generic message if the body is null.
                    if (resp != null && resp.getSuccess()) {
                        // On success the waiting room is opened with the whole reply as an extra.
                        // This activity is not finished, so back returns to the form.
                        Intent intent = new Intent(ReasonFormForVisitActivity.this, WaitingRoomActivity.class);
                        intent.putExtra("isFromSchemaMethod", true);
                        intent.putExtra("reasonSubmitResp", resp);
                        startActivity(intent);
                    } else {
                        Utils.getSnackBar(ReasonFormForVisitActivity.this, resp != null ? resp.getMsg() : getString(R.string.oops_error_msg)).show();
                    }
                } else {
                    Utils.getSnackBar(ReasonFormForVisitActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<ReasonSubmitResp> call, Throwable t) {
            t.printStackTrace();
            // The spinner is dismissed if it exists, then a generic request-failed message is
            // shown.
            if (kProgressHUD != null) {
                kProgressHUD.dismiss();
            }
            Utils.getSnackBar(ReasonFormForVisitActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    @OnClick(R.id.ivBack)
    public void OnClickBack() {
        // Closes the form without setting a result.
        finish();
    }
}
