/*
 * Collects a star rating and a comment after a call and posts them with the room's resource id.
 * onCreate reads the call info and two entry-mode flags from the intent and sends a screen view.
 * OnClickSubmit builds the JSON body and enqueues it, and the callback moves on through
 * startNextActivity only when the server reports success. Back calls startNextActivity directly,
 * so the flags read in onCreate decide the destination on both routes.
 */
package com.valririo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RatingBar;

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
import com.valririo.resp.JoinVideoCallInfo;
import com.valririo.utils.Constants;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shown after every end of a video visit: a rating and a comment about the call, posted as the
 * survey. Submitting (or Back, which skips it) leaves for the main screen, or for sign-in when the
 * call was entered from a link.
 */
public class VideoFeedbackActivity extends BaseActivity {

    @BindView(R.id.rbRating)
    RatingBar rbRating;
    @BindView(R.id.etComment)
    EditText etComment;

    KProgressHUD kProgressHUD;
    /**
     * Comes from the launching intent, and its resource id identifies the call in the survey, so
     * submitting needs that extra present.
     */
    JoinVideoCallInfo joinVideoCallInfo;
    /**
     * Both default to false when their extras are missing, which makes the main screen the next
     * destination.
     */
    boolean isFromSchemaMethod, isInviteLink;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapped so ViewPump's inflation interceptors apply to this screen's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_video_feedback);
            ButterKnife.bind(this);
            joinVideoCallInfo = (JoinVideoCallInfo) getIntent().getSerializableExtra("joinVideoCallInfo");
            isFromSchemaMethod = getIntent().getBooleanExtra("isFromSchemaMethod", false);
            isInviteLink = getIntent().getBooleanExtra("isInviteLink", false);
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VideoFeedbackActivity Open isFromSchemaMethod:" + isFromSchemaMethod + " isInviteLink:" + isInviteLink);
            }
            // Automatic tracking is turned off, so this manual hit is the only screen view sent
            // for the page.
            Tracker mTracker = PreferenceManager.getDefaultTracker();
            mTracker.enableAutoActivityTracking(false);
            mTracker.setScreenName("");
            mTracker.setPage(getString(R.string.tracker_page_video_feedback));
            mTracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the survey for the call's room (resource id) with the token stored at sign-in, which
     * is empty for link entries.
     */
    @OnClick(R.id.btnSubmit)
    public void OnClickSubmit() {
        try {
            if (Utils.isNetworkAvailable(this)) {
                kProgressHUD = KProgressHUD.create(this).setCancellable(true).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("resource_id", joinVideoCallInfo.getResourceId());
                // The rating is truncated to an int, so 3.5 stars becomes 3 and 0.5 becomes 0, and
                // half stars are dropped.
                jsonObject.addProperty("rating", (int) rbRating.getRating());
                // The comment is trimmed, and an empty field posts an empty string; the server
                // decides whether that is accepted.
                jsonObject.addProperty("comment", etComment.getText().toString().trim());
                if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                    Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "VideoFeedbackActivity survey API call");
                }
                String token = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);
                // A rating of 4 with the comment "Clear audio" goes as
                // {"rating":4,"comment":"Clear audio"} beside resource_id, with the token passed
                // separately; the answer arrives on feedbackSubmitResponse.
                RetrofitClient.getClient().create(ApiInterface.class).FeedbackSubmitApiData(token, jsonObject).enqueue(feedbackSubmitResponse);
            } else {
                Utils.getSnackBar(this, getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves only after the server took the survey; a refusal shows its message and stays.
     */
    private Callback<CommonResp> feedbackSubmitResponse = new Callback<CommonResp>() {
        @Override
        public void onResponse(Call<CommonResp> call, Response<CommonResp> response) {
            try {
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    CommonResp commonResp = response.body();
                    // A 2xx answer with no body shows nothing and stays on this screen, with the
                    // spinner already gone.
                    if (commonResp != null) {
                        if (commonResp.getSuccess()) {
                            startNextActivity();
                        } else {
                            Utils.getSnackBar(VideoFeedbackActivity.this, commonResp.getMessage()).show();
                        }
                    }
                } else {
                    // A non-2xx status shows the generic error, and the user can submit again or
                    // press Back to skip.
                    Utils.getSnackBar(VideoFeedbackActivity.this, getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Call<CommonResp> call, Throwable t) {
            t.printStackTrace();
            // A network failure also leaves the user here, free to retry or skip.
            kProgressHUD.dismiss();
            Utils.getSnackBar(VideoFeedbackActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * Schema and invite-link entries return to sign-in, the rest to main, as the waiting room's
     * close does. Both clear the task, so the call screens do not stay on the back stack.
     */
    private void startNextActivity() {
        try {
            // For example, isFromSchemaMethod false and isInviteLink true gives SignInActivity,
            // while both false gives MainActivity.
            Intent intent = new Intent(this, isFromSchemaMethod || isInviteLink ? SignInActivity.class : MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // This activity is never finished explicitly; FLAG_ACTIVITY_CLEAR_TASK removes it
            // together with the rest of the task.
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back skips the survey.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so this screen closes only when the new activity
        // clears the task.
        startNextActivity();
    }
}
