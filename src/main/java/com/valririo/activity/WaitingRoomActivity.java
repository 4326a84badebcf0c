/*
 * Shows a waiting screen while it asks the server whether a video visit can be joined, and opens
 * VideoActivity once a successful response carries call data. onCreate picks one of three sources
 * for the request URL from the intent flags. initView starts a 15-second timer that reveals the
 * close button and makes the first request. Each response either shows the server's message or,
 * when it asks for polling, sets refreshPeriod and arms a Handler loop that repeats the request.
 * The lifecycle methods stop and re-arm that loop, and camera and microphone permission gates the
 * launch of the call screen.
 */
package com.valririo.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.valririo.R;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.JoinVideoCallResp;
import com.valririo.resp.ReasonSubmitResp;
import com.valririo.resp.SRoomConnectResp;
import com.valririo.resp.StartVisitProcessResp;
import com.valririo.resp.UpComingVisitInfo;
import com.valririo.twilio.VideoActivity;
import com.valririo.utils.AlertMessages;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WaitingRoomActivity extends BaseActivity {

    /**
     * onCreate fills only one group of these response fields, chosen by the intent flags; the
     * others stay null.
     */
    StartVisitProcessResp startVisitProcessResp;
    UpComingVisitInfo upComingVisitInfo;
    KProgressHUD kProgressHUD;
    AlertMessages messages;
    @BindView(R.id.tvErrorMessage)
    TextView tvErrorMessage;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    CountDownTimer closeBtnCountDownTimer;
    private Handler mHandler = null;
    private Runnable mRunnable = null;
    /**
     * Polling interval in seconds, taken from the last polling response; it is 0 until one
     * arrives, and 0 also stops a running loop.
     */
    int refreshPeriod;
    /**
     * startUpcomingTimerCall sets this false once it arms a loop, and responses arm a loop only
     * while it is true.
     */
    public boolean isInitUpcomingTimer = true;
    boolean isInviteLink;
    boolean isFromSchemaMethod;
    ReasonSubmitResp reasonSubmitResp;
    SRoomConnectResp sRoomConnectResp;
    /**
     * Starts true and turns false when onResume finds camera or microphone missing; while it is
     * false, a joinable response does not open VideoActivity.
     */
    boolean isPermissionGranted = true;

    /**
     * Sum of the periods from every polling response, logged in onDestroy; for example, three
     * responses with period 10 give 30.
     */
    int totSecWaitingRoom = 0;
    /**
     * Counts close-timer ticks, then grows by refreshPeriod at each request, so the logs get a
     * rough count of seconds spent here.
     */
    int totSecCount = 0;

    /**
     * onRequestPermissionsResult matches this code to recognise the camera and microphone request.
     */
    private static final int CAMERA_MIC_PERMISSION_REQUEST_CODE = 22222;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that view inflation in this activity passes
        // through its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_waiting_room);
            // Binding must come before initView, whose timer and response callback use ivClose and
            // tvErrorMessage.
            ButterKnife.bind(this);

            //Get Intent Data
            isFromSchemaMethod = getIntent().getBooleanExtra("isFromSchemaMethod", false);
            // Both flags default to false when the extra is missing, which selects the ordinary
            // visit path.
            isInviteLink = getIntent().getBooleanExtra("isInviteLink", false);
            Debug.e("call",
                "waitingRoom isFromSchemaMethod:" + isFromSchemaMethod);
            Debug.e("call",
                "waitingRoom isInviteLink:" + isInviteLink);

            // Log lines are kept only when the saved-logs preference is exactly 1, and the same
            // check guards every log entry in this class.
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE
                    + Constants.VIDEO_LOGS_SEPARATOR +
                    Constants.VIDEO_LOGS_APP_NAME + "In Waiting Room");
            }

            // The invite link is checked before the schema flag, so if both are set only
            // sRoomConnectResp is read.
            if (isInviteLink) {
                sRoomConnectResp = (SRoomConnectResp) getIntent().getSerializableExtra(
                    "sRoomConnectResp");
            } else if (isFromSchemaMethod) {
                reasonSubmitResp = (ReasonSubmitResp) getIntent().getSerializableExtra(
                    "reasonSubmitResp");
            } else {
                startVisitProcessResp = (StartVisitProcessResp) getIntent().getSerializableExtra(
                    "startVisitProcessResp");
                upComingVisitInfo = (UpComingVisitInfo) getIntent().getSerializableExtra(
                    "upComingVisitInfo");
            }

            messages = new AlertMessages(this);

            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        try {
            // Counts down 15000 ms in 1000 ms steps, and onFinish then reveals the close button,
            // so the user can leave only after about 15 seconds.
            closeBtnCountDownTimer = new CountDownTimer(15000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    totSecCount++;
                }

                @Override
                public void onFinish() {
                    //Show Close Btn
                    ivClose.setVisibility(View.VISIBLE);
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE
                            + Constants.VIDEO_LOGS_SEPARATOR +
                            Constants.VIDEO_LOGS_APP_NAME + "Show Close Button totSecCount:" + totSecCount);
                    }
                }
            }.start();
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE
                    + Constants.VIDEO_LOGS_SEPARATOR +
                    Constants.VIDEO_LOGS_APP_NAME + "Start Close Button Timer Counter");
            }
            //Start Calling API based on visit process response
            startAPICallingMethod();

            //Set Tracker
            Tracker mTracker = PreferenceManager.getDefaultTracker();
            // Automatic screen tracking is off, so the only screen view sent here is this one,
            // with the page and title set below.
            mTracker.enableAutoActivityTracking(false);
            mTracker.setScreenName("");
            mTracker.setPage(getString(R.string.tracker_page_waiting_room));
            mTracker.setTitle("[" + getString(R.string.dis_app_name)
                + Constants.ANALYTICS_APP + "]");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.ivClose)
    public void OnClickClose() {
        try {
            // Link flows go to the sign-in screen and others go to the main screen; either way
            // NEW_TASK with CLEAR_TASK drops the existing task, this activity included.
            if (isFromSchemaMethod || isInviteLink) {
                Intent intentLogin = new Intent(WaitingRoomActivity.this, SignInActivity.class);
                intentLogin.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentLogin);
            } else {
                Intent intentMain = new Intent(WaitingRoomActivity.this, MainActivity.class);
                intentMain.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intentMain);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startAPICallingMethod() {
        try {
            // Link flows request at once; the ordinary flow requests only when the visit-start
            // response says no polling, and makes no request when that response is missing or asks
            // for polling.
            if (isFromSchemaMethod || isInviteLink) {
                joinVideoCallAPICall();
            } else {
                if (startVisitProcessResp != null) {
                    boolean isPolling = startVisitProcessResp.getPolling();
                    if (!isPolling) {
                        joinVideoCallAPICall();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void joinVideoCallAPICall() {
        try {
            // Without a network only a snackbar is shown; a running poll loop still reposts and
            // tries again on its next tick.
            if (Utils.isNetworkAvailable(this)) {
                //Progress HUD
                // One still up for an earlier request goes first, as responses dismiss the current one.
                if (kProgressHUD != null) {
                    kProgressHUD.dismiss();
                }
                kProgressHUD = KProgressHUD.create(this)
                    .setCancellable(true)
                    .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
                kProgressHUD.show();

                String authToken = PreferenceManager.getValue(Constants.PREF_LOGIN_TOKEN);

                // Adds the seconds waited since the previous request, which is 0 on the first call
                // because refreshPeriod starts at 0.
                totSecCount = totSecCount + refreshPeriod;
                Call<JoinVideoCallResp> call;
                // The URL comes from the source loaded in onCreate: the room's video URL for an
                // invite link, an API path built from the patient id for the schema flow, and the
                // visit-start response's video URL otherwise.
                if (isInviteLink) {
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE
                            + Constants.VIDEO_LOGS_SEPARATOR +
                            Constants.VIDEO_LOGS_APP_NAME + "API call for Join Video Call if totSecCount:" + totSecCount);
                    }
                    call = RetrofitClient.getClient().create(ApiInterface.class).getJoinVideoCallData(
                        sRoomConnectResp.getData().getVideoUrl(), authToken);
                } else if (isFromSchemaMethod) {
                    // For example, a patient id P1 gives the API base URL followed by
                    // wr-patient-visit-video/P1.
                    String fetchAPIUrl = Constants.getApiUrl() + "wr-patient-visit-video/"
                        + reasonSubmitResp.getData().getPatientUuid();
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE
                            + Constants.VIDEO_LOGS_SEPARATOR +
                            Constants.VIDEO_LOGS_APP_NAME + "Fetch Video call data URL elseif totSecCount:" + totSecCount);
                    }
                    call = RetrofitClient.getClient().create(ApiInterface.class).getJoinVideoCallData(fetchAPIUrl,
                        authToken);
                } else {
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE
                            + Constants.VIDEO_LOGS_SEPARATOR +
                            Constants.VIDEO_LOGS_APP_NAME + "Fetch Video call data URL else totSecCount:" + totSecCount);
                    }
                    call = RetrofitClient.getClient().create(ApiInterface.class).getJoinVideoCallData(
                        startVisitProcessResp.getData().getVideoUrl(), authToken);
                }
                // The result arrives asynchronously in getJoinVideoCallDataResponse, after this
                // method has returned.
                call.enqueue(getJoinVideoCallDataResponse);
            } else {
                Utils.getSnackBar(this,
                    getString(R.string.error_internet)).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles every join request, whether from the first call or a poll tick, and branches first
     * on the schema flag, then on success and then on polling.
     */
    private Callback<JoinVideoCallResp> getJoinVideoCallDataResponse = new Callback<JoinVideoCallResp>() {
        @Override
        public void onResponse(@NonNull Call<JoinVideoCallResp> call,
            @NonNull Response<JoinVideoCallResp> response) {
            try {
                // Dismissed before anything else, so the spinner goes away even when the body is
                // empty or a later step throws.
                kProgressHUD.dismiss();
                if (response.isSuccessful()) {
                    JoinVideoCallResp joinVideoCallResp = response.body();
                    // A successful status with an empty body does nothing beyond hiding the
                    // spinner.
                    if (joinVideoCallResp != null) {
                        // Only the schema flow checks a polling flag after success; the
                        // invite-link and ordinary flows go to the call on any success.
                        if (isFromSchemaMethod) {
                            if (joinVideoCallResp.getSuccess()) {
                                if (joinVideoCallResp.getPolling()) {
                                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE
                                            + Constants.VIDEO_LOGS_SEPARATOR +
                                            Constants.VIDEO_LOGS_APP_NAME + "Join Video Call Data Polling:"
                                            + joinVideoCallResp.getPolling() + " totSecCount:" + totSecCount);
                                    }
                                    tvErrorMessage.setText(joinVideoCallResp.getMsg());
                                    // A blank pollingFrequency gives 0, which arms no loop; for
                                    // example, "10" gives a 10-second interval.
                                    refreshPeriod = Utils.isNotEmpty(
                                        joinVideoCallResp.getPollingFrequency()) ? Integer.parseInt(
                                        joinVideoCallResp.getPollingFrequency()) : 0;

                                    totSecWaitingRoom = totSecWaitingRoom + refreshPeriod;
                                    // Only the first nonzero period arms the loop. A running loop
                                    // reads refreshPeriod at each repost, so later responses
                                    // change its interval, and a period of 0 ends it.
                                    if (refreshPeriod != 0 && isInitUpcomingTimer) {
                                        //Start Listener Here
                                        startUpcomingTimerCall();
                                    }
                                } else {
                                    // Without camera and microphone permission the call is not
                                    // opened; once permission is granted,
                                    // onRequestPermissionsResult requests again.
                                    if (isPermissionGranted) {
                                        if (joinVideoCallResp.getData() != null) {
                                            Intent intent = new Intent(WaitingRoomActivity.this,
                                                VideoActivity.class);
                                            // Hands the call end time, the group flag (1 means
                                            // group) and the call data to VideoActivity;
                                            // isFromSchemaMethod is passed as a literal true,
                                            // matching this branch.
                                            intent.putExtra("videoEndSeconds",
                                                joinVideoCallResp.getVideoEndSeconds());
                                            intent.putExtra("isGroupCall",
                                                joinVideoCallResp.getIsGroupCall() == 1);
                                            intent.putExtra("joinVideoCallInfo",
                                                joinVideoCallResp.getData());
                                            intent.putExtra("isFromSchemaMethod", true);
                                            intent.putExtra("isInviteLink", isInviteLink);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            } else {
                                String message;
                                // The message may carry a $schedule_time$ placeholder, which is
                                // replaced by the formatted schedule time; a null or empty
                                // schedule time leaves the message as sent.
                                if (joinVideoCallResp.getScheduleTime() != null
                                    && Utils.isNotEmpty(
                                    joinVideoCallResp.getScheduleTime())) {
                                    String dateTime = Utils.getConflictDisplayDateFormat(
                                        joinVideoCallResp.getScheduleTime());
                                    message = joinVideoCallResp.getMsg()
                                        .replace("$schedule_time$", dateTime)
                                        .trim();
                                    // If the replaced and trimmed message is exactly this
                                    // sentence, ignoring case, the date is appended after a space,
                                    // so the sentence ends with dateTime.
                                    if (message.equalsIgnoreCase(
                                        "This appointment has expired. It took place on")) {
                                        message = message + " " + dateTime;
                                    }
                                } else {
                                    message = joinVideoCallResp.getMsg();
                                }

                                tvErrorMessage.setText(message);

                                Debug.e("call", "Jordan 11");
                                // A failed response can still ask for polling, so the screen keeps
                                // retrying while it shows the message.
                                if (joinVideoCallResp.getPolling()) {
                                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE
                                            + Constants.VIDEO_LOGS_SEPARATOR +
                                            Constants.VIDEO_LOGS_APP_NAME + "Join Video Call Data Polling:"
                                            + joinVideoCallResp.getPolling() + " totSecCount:" + totSecCount);
                                    }
                                    refreshPeriod = Utils.isNotEmpty(
                                        joinVideoCallResp.getPollingFrequency()) ? Integer.parseInt(
                                        joinVideoCallResp.getPollingFrequency()) : 0;

                                    totSecWaitingRoom = totSecWaitingRoom + refreshPeriod;
                                    if (refreshPeriod != 0 && isInitUpcomingTimer) {
                                        //Start Listener Here
                                        startUpcomingTimerCall();
                                    }
                                }

                            }
                        } else {
                            // Here success alone opens the call, whatever the polling flag says.
                            if (joinVideoCallResp.getSuccess()) {
                                if (isPermissionGranted) {
                                    if (joinVideoCallResp.getData() != null) {
                                        Intent intent = new Intent(WaitingRoomActivity.this,
                                            VideoActivity.class);
                                        intent.putExtra("videoEndSeconds",
                                            joinVideoCallResp.getVideoEndSeconds());
                                        intent.putExtra("isGroupCall",
                                            joinVideoCallResp.getIsGroupCall() == 1);
                                        intent.putExtra("joinVideoCallInfo",
                                            joinVideoCallResp.getData());
                                        intent.putExtra("isInviteLink", isInviteLink);
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                Debug.e("call", "Jordan 22");

                                String message;
                                if (joinVideoCallResp.getScheduleTime() != null
                                    && Utils.isNotEmpty(
                                    joinVideoCallResp.getScheduleTime())) {
                                    String dateTime = Utils.getConflictDisplayDateFormat(
                                        joinVideoCallResp.getScheduleTime());
                                    message = joinVideoCallResp.getMsg()
                                        .replace("$schedule_time$", dateTime)
                                        .trim();
                                    if (message.equalsIgnoreCase(
                                        "This appointment has expired. It took place on")) {
                                        message = message + " " + dateTime;
                                    }
                                } else {
                                    message = joinVideoCallResp.getMsg();
                                }

                                tvErrorMessage.setText(message);

                                if (joinVideoCallResp.getPolling()) {
                                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE
                                            + Constants.VIDEO_LOGS_SEPARATOR +
                                            Constants.VIDEO_LOGS_APP_NAME + "Join Video Call Data Polling:"
                                            + joinVideoCallResp.getPolling() + " totSecCount:" + totSecCount);
                                    }
                                    refreshPeriod = Utils.isNotEmpty(
                                        joinVideoCallResp.getPollingFrequency()) ? Integer.parseInt(
                                        joinVideoCallResp.getPollingFrequency()) : 0;

                                    totSecWaitingRoom = totSecWaitingRoom + refreshPeriod;
                                    if (refreshPeriod != 0 && isInitUpcomingTimer) {
                                        //Start Listener Here
                                        startUpcomingTimerCall();
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // A non-2xx status gets only a generic error snackbar, and an armed loop keeps
                    // polling.
                    Utils.getSnackBar(WaitingRoomActivity.this,
                        getString(R.string.oops_error_msg)).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(@NonNull Call<JoinVideoCallResp> call, @NonNull Throwable t) {
            // A transport failure hides the spinner and shows a snackbar; there is no retry here
            // beyond the poll loop.
            t.printStackTrace();
            kProgressHUD.dismiss();
            Utils.getSnackBar(WaitingRoomActivity.this,
                getString(R.string.error_request_failed)).show();
        }
    };

    /**
     * Arms a self-reposting runnable that requests every refreshPeriod seconds until the period
     * turns 0 or onStop or onDestroy removes it. Each call replaces mHandler and mRunnable, and
     * only the current pair is removed later, so call it only when no loop is posted.
     */
    public void startUpcomingTimerCall() {
        try {
            //Create code for trigger Join Call API
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE
                    + Constants.VIDEO_LOGS_SEPARATOR +
                    Constants.VIDEO_LOGS_APP_NAME + "Init Timer Join Video Call Data refresh Period:"
                    + refreshPeriod + " totSecCount:" + totSecCount);
            }
            // With a period of 0, as before any polling response, nothing is armed and
            // isInitUpcomingTimer stays true.
            if (refreshPeriod != 0) {
                // define a handler and a runnable
                Debug.e("call", "Init startUpcomingTimer :" + refreshPeriod);
                mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                            // When logging is on, each tick first saves the collected log lines.
                            saveCaptureVisitLogsVideoLogs();
                        }

                        Debug.e("call",
                            "API call log size:" + Constants.LIST_VIDEO_LOGS.size());

                        joinVideoCallAPICall();

                        // recursively start the handler again after the refresh period; a period
                        // of 0 arms no further tick, as it arms no loop
                        if (refreshPeriod != 0) {
                            // For example, a refreshPeriod of 10 reposts after 10000 ms.
                            mHandler.postDelayed(this, refreshPeriod * 1000);
                        }
                    }
                };
                // new Handler() binds to the calling thread's looper, which is the main thread for
                // onStart and for Retrofit callbacks on Android.
                mHandler = new Handler();
                mHandler.postDelayed(mRunnable, refreshPeriod * 1000);
                isInitUpcomingTimer = false;
                Debug.e("call", "isInitUpcomingTimer:" + isInitUpcomingTimer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume; a missing permission clears isPermissionGranted before the
        // request, so responses that arrive meanwhile do not open the call.
        if (!checkPermissionForCameraAndMicrophone()) {
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE
                    + Constants.VIDEO_LOGS_SEPARATOR +
                    Constants.VIDEO_LOGS_APP_NAME + "Ask Camera & Microphone Permission onResume");
            }
            isPermissionGranted = false;
            requestPermissionForCameraAndMicrophone();
        }
    }

    @Override
    protected void onStart() {
        Debug.e("call", "onStart Waiting Room");
        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
            Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE
                + Constants.VIDEO_LOGS_SEPARATOR +
                Constants.VIDEO_LOGS_APP_NAME + "Start Timer Join Video Call Data onStart");
        }
        //Add timer call here
        startUpcomingTimerCall();

        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE
                    + Constants.VIDEO_LOGS_SEPARATOR +
                    Constants.VIDEO_LOGS_APP_NAME + "Stop Timer Join Video Call onStop");
            }
            //Remove UpcomingCall Timer
            if (mRunnable != null) {
                // Removes the pending tick but keeps mRunnable, so onDestroy can still remove it,
                // and the next onStart builds a fresh one.
                mHandler.removeCallbacks(mRunnable);
                Debug.e("call", "onStop  Waiting Room");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

        try {
            if (closeBtnCountDownTimer != null) {
                // Cancelling keeps onFinish from touching ivClose after the activity is gone.
                closeBtnCountDownTimer.cancel();
                closeBtnCountDownTimer = null;
                Debug.e("call", "onDestroy: closeBtnCountDownTimer");
            }
            if (mRunnable != null) {
                // mHandler is set whenever mRunnable is, because startUpcomingTimerCall assigns
                // both together.
                mHandler.removeCallbacks(mRunnable);
                mHandler = null;
                mRunnable = null;
                Debug.e("call", "onDestroy: mRunnable | mHandler");
            }
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE
                    + Constants.VIDEO_LOGS_SEPARATOR +
                    Constants.VIDEO_LOGS_APP_NAME
                    + "Count total second in waiting room :" + totSecWaitingRoom);
            }
            Debug.e("call onDestroy", "Waiting Room");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled in the waiting room
    }

    /*
     * Checks whether both camera and microphone permissions are granted.
     */
    private boolean checkPermissionForCameraAndMicrophone() {
        int resultCamera = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int resultMic = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);

        // Both must be granted; if either is missing, onResume requests both.
        return (resultCamera == PackageManager.PERMISSION_GRANTED
            && resultMic == PackageManager.PERMISSION_GRANTED);
    }

    private void requestPermissionForCameraAndMicrophone() {
        try {
            ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                CAMERA_MIC_PERMISSION_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
        @NonNull int[] grantResults) {
        if (requestCode == CAMERA_MIC_PERMISSION_REQUEST_CODE) {
            try {
                // Starts true and ANDs in each result, so any denial makes it false; an empty
                // grantResults array leaves it true.
                boolean cameraAndMicPermissionGranted = true;

                for (int grantResult : grantResults) {
                    cameraAndMicPermissionGranted &=
                        grantResult == PackageManager.PERMISSION_GRANTED;
                }

                if (cameraAndMicPermissionGranted) {
                    isPermissionGranted = true;
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(Constants.VIDEO_LOGS_SOURCE
                            + Constants.VIDEO_LOGS_SEPARATOR +
                            Constants.VIDEO_LOGS_APP_NAME + "Camera & Microphone Permission Granted");
                    }
                    // Repeats the initial request, so a call that was held back while permission
                    // was missing can now open.
                    startAPICallingMethod();
                } else {
                    // On denial only a toast is shown, and isPermissionGranted stays false until a
                    // later grant.
                    Toast.makeText(this,
                        R.string.permissions_needed,
                        Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
