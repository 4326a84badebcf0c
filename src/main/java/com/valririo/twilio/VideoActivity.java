/*
 * Runs a video visit on the Twilio Video SDK. onCreate reads the call details from the intent,
 * builds the local microphone, camera and data tracks and wires the controls. Each onResume reads
 * codec and bitrate settings and connects to the room named by the resource id, unless a room is
 * already held. Room and participant listeners choose which remote video fills the primary view,
 * keep the local camera in a draggable thumbnail and post join, leave and network notices. Chat
 * goes to a clinic endpoint and, once accepted, onto the data track; documents are listed and
 * uploaded over REST. Any room disconnect releases the tracks and opens the feedback screen.
 */
package com.valririo.twilio;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jaiselrahman.filepicker.activity.FilePickerActivity;
import com.jaiselrahman.filepicker.config.Configurations;
import com.jaiselrahman.filepicker.model.MediaFile;
import com.twilio.audioswitch.AudioDevice;
import com.twilio.audioswitch.AudioSwitch;
import com.twilio.video.AudioCodec;
import com.twilio.video.BandwidthProfileOptions;
import com.twilio.video.CameraCapturer;
import com.twilio.video.ConnectOptions;
import com.twilio.video.EncodingParameters;
import com.twilio.video.G722Codec;
import com.twilio.video.H264Codec;
import com.twilio.video.IsacCodec;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalAudioTrackPublication;
import com.twilio.video.LocalDataTrack;
import com.twilio.video.LocalDataTrackPublication;
import com.twilio.video.LocalParticipant;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.LocalVideoTrackPublication;
import com.twilio.video.NetworkQualityConfiguration;
import com.twilio.video.NetworkQualityLevel;
import com.twilio.video.NetworkQualityVerbosity;
import com.twilio.video.OpusCodec;
import com.twilio.video.PcmaCodec;
import com.twilio.video.PcmuCodec;
import com.twilio.video.RemoteAudioTrack;
import com.twilio.video.RemoteAudioTrackPublication;
import com.twilio.video.RemoteDataTrack;
import com.twilio.video.RemoteDataTrackPublication;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.RemoteVideoTrack;
import com.twilio.video.RemoteVideoTrackPublication;
import com.twilio.video.Room;
import com.twilio.video.TrackPriority;
import com.twilio.video.TwilioException;
import com.twilio.video.Video;
import com.twilio.video.VideoBandwidthProfileOptions;
import com.twilio.video.VideoCodec;
import com.twilio.video.VideoRenderer;
import com.twilio.video.VideoTrack;
import com.twilio.video.VideoTrackPublication;
import com.twilio.video.VideoView;
import com.twilio.video.Vp8Codec;
import com.twilio.video.Vp9Codec;
import com.valririo.R;
import com.valririo.activity.BaseActivity;
import com.valririo.activity.VideoFeedbackActivity;
import com.valririo.adapter.ChatVideoAdapter;
import com.valririo.adapter.DocumentVideoAdapter;
import com.valririo.connection.ApiInterface;
import com.valririo.connection.RetrofitClient;
import com.valririo.loading.KProgressHUD;
import com.valririo.resp.CommonResp;
import com.valririo.resp.JoinVideoCallInfo;
import com.valririo.resp.VideoChatInfo;
import com.valririo.resp.VideoDocResp;
import com.valririo.utils.AlertMessages;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import info.hoang8f.android.segmented.SegmentedGroup;

import io.github.hyuwah.draggableviewlib.Draggable;
import io.github.hyuwah.draggableviewlib.DraggableListener;
import io.github.hyuwah.draggableviewlib.DraggableUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static com.valririo.utils.Constants.LIST_VIDEO_LOGS;
import static com.valririo.utils.Constants.PATIENT;
import static com.valririo.utils.Constants.PREF_LOGIN_TOKEN;
import static com.valririo.utils.Constants.PREF_SAVE_LOGS;
import static com.valririo.utils.Constants.UPLOAD_FILE_LIMIT;
import static com.valririo.utils.Constants.VIDEO_CHAT_SOURCE;
import static com.valririo.utils.Constants.VIDEO_LOGS_APP_NAME;
import static com.valririo.utils.Constants.VIDEO_LOGS_SEPARATOR;
import static com.valririo.utils.Constants.VIDEO_LOGS_SOURCE;

/**
 * The activity is its own listener twice. As the SegmentedGroup's RadioGroup listener it switches
 * between the chat and document panels. As the DraggableListener for the thumbnail it receives
 * each drag position, which it stores and may clamp.
 */
public class VideoActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, DraggableListener
{
    /**
     * Shared-preference key for the sender's maximum audio bitrate. getEncodingParameters reads it
     * as a string and parses it with Integer.parseInt, so a stored value must be a plain decimal
     * integer like the default "0".
     */
    public static final String PREF_SENDER_MAX_AUDIO_BITRATE = "sender_max_audio_bitrate";
    public static final String PREF_SENDER_MAX_AUDIO_BITRATE_DEFAULT = "0";

    /**
     * Key and default for the sender's maximum video bitrate. It is parsed the same way as the
     * audio value and paired with it in one EncodingParameters object on every onResume.
     */
    public static final String PREF_SENDER_MAX_VIDEO_BITRATE = "sender_max_video_bitrate";
    public static final String PREF_SENDER_MAX_VIDEO_BITRATE_DEFAULT = "0";

    private static final String TAG = "VideoActivity";

    /**
     * Track names given to the local microphone and camera tracks. Every recreation of the camera
     * track in onResume reuses the same name.
     */
    private static final String LOCAL_AUDIO_TRACK_NAME = "mic";
    private static final String LOCAL_VIDEO_TRACK_NAME = "camera";

    /**
     * The large view. It shows the remote track held in mCurrentVideoTrack, or the local camera
     * after moveLocalVideoToPrimaryView has hidden the thumbnail.
     */
    private VideoView primaryVideoView;
    /**
     * Small draggable view for the local camera while remote video fills the primary view. Its
     * visibility is the flag that the move methods and the switch-camera handler check to learn
     * where local video is drawn.
     */
    private VideoView thumbnailVideoView;
    private ProgressBar reconnectingProgressBar;
    /**
     * Layout marker view. Its X and Y give the resting spot for the thumbnail after rotation. Its
     * Y is also the lowest the thumbnail may sit while the bottom buttons are shown.
     */
    View tempViewRightBottomPoint;

    /**
     * Remote track currently attached to primaryVideoView. The listener paths that switch the
     * primary view remove the renderer from this track before attaching a new one, so the old
     * video stops drawing there.
     */
    VideoTrack mCurrentVideoTrack;
    /**
     * Participant whose enabled video onDominantSpeakerChanged last put in the primary view.
     * onVideoTrackSubscribed uses it to bring the primary view back to that speaker after drawing
     * another participant's newly subscribed track.
     */
    RemoteParticipant lastDominantSpeakerRemoteParticipant;

    /**
     * Set by onDestroy right after it disconnects a live room. onDisconnected reads it to skip the
     * audio deactivation and view move, which only matter while the screen is still in use.
     */
    private boolean disconnectedFromOnDestroy;

    /*
     * Token identifying the user to the Twilio Video SDK.
     */
    String TWILIO_ACCESS_TOKEN = "";

    /*
     * A Room represents communication between a local participant and one or more participants.
     */
    private Room room;
    /**
     * Set in onConnected and cleared in onDisconnected. A non-null value is how onResume, onPause
     * and clearAllVideoAudioData tell that tracks are published in a live room and must be
     * published or unpublished as well as created or released.
     */
    private LocalParticipant localParticipant;
    /**
     * Read from preferences on each onResume. connectToRoom applies it after the fixed true in the
     * builder chain, so it is the last value set.
     */
    private boolean enableAutomaticSubscription;
    /**
     * Volume stream in use before this screen switched to the voice-call stream. onDestroy hands
     * it back to setVolumeControlStream.
     */
    private int savedVolumeControlStream;

    /*
     * A VideoView receives frames from a local or remote video track and renders them
     * to an associated view.
     */
    private VideoRenderer localVideoView;

    /**
     * The speaker label shows the name part of the identity of whoever fills the primary view. The
     * two quality labels are switched by the network-quality callbacks. The common label carries
     * short timed notices through showCommonErrorMessage.
     */
    TextView tvDominantSpeakerName;
    TextView tvRemotePartErrorMsg;
    TextView tvLocalPartErrorMsg;
    TextView tvCommonErrorMsg;

    /*
     * Android shared preferences used for settings
     */
    private SharedPreferences preferences;

    /*
     * Audio and video tracks can be created with names. This feature is useful for categorizing
     * tracks of participants. For example, if one participant publishes a video track with
     * ScreenCapturer and CameraCapturer with the names "screen" and "camera" respectively then
     * other participants can use RemoteVideoTrack#getName to determine which video track is
     * produced from the other participant's screen or camera.
     */
    private LocalAudioTrack localAudioTrack;
    private LocalVideoTrack localVideoTrack;

    /**
     * Rebuilt from preferences on every onResume. connectToRoom then passes each one as the single
     * preferred codec of its kind.
     */
    private AudioCodec audioCodec;
    private VideoCodec videoCodec;

    /**
     * Last sender bitrate limits taken from preferences. onResume compares it with a fresh read to
     * decide whether a republished camera track needs setEncodingParameters, then overwrites it.
     * connectToRoom passes it to the connect options.
     */
    private EncodingParameters encodingParameters;

    /*
     * Currently supported data track constants and variables.
     */
    private static final int FILE_REQUEST_CODE = 111;
    /**
     * Request code used to start the file picker. onActivityResult handles only results that
     * return with it.
     */
    private static final String DATA_TRACK_MESSAGE_THREAD_NAME = "DataTrackMessages";
    /**
     * Background thread started in onCreate and quit in onDestroy. Remote data tracks get their
     * message listeners set from work posted to its Handler, not from the main thread.
     */
    private final HandlerThread dataTrackMessageThread = new HandlerThread(DATA_TRACK_MESSAGE_THREAD_NAME);
    private LocalDataTrack localDataTrack;
    private Handler dataTrackMessageThreadHandler;
    /**
     * True between onCreate or onResume and the next onPause. Listeners register a remote data
     * track only while it is true, so a data track subscribed while the screen is paused gets no
     * message listener.
     */
    boolean isRunningDataTrackMessageThread = false;
    /**
     * Links each registered remote data track to the participant that published it. It is filled
     * in addRemoteDataTrack on the data-track thread.
     */
    private final Map<RemoteDataTrack, RemoteParticipant> dataTrackRemoteParticipantMap = new HashMap<>();

    /*
     * Android shared preferences used for settings
     */
    public static final String PREF_AUDIO_CODEC = "audio_codec";
    public static final String PREF_AUDIO_CODEC_DEFAULT = "opus";

    public static final String PREF_VIDEO_CODEC = "video_codec";
    public static final String PREF_VIDEO_CODEC_DEFAULT = "VP8";

    /**
     * The simulcast flag is read only when the stored video codec name is "VP8"; the other codec
     * names ignore it.
     */
    public static final String PREF_VP8_SIMULCAST = "vp8_simulcast";
    public static final boolean PREF_VP8_SIMULCAST_DEFAULT = false;

    /**
     * When this preference is false, connectToRoom asks the SDK not to subscribe to remote tracks
     * automatically. The copied note in connectToRoom says this takes effect only in group rooms.
     */
    public static final String PREF_ENABLE_AUTOMATIC_SUBSCRIPTION = "enable_automatic_subscription";
    public static final boolean PREF_ENABLE_AUTOMATIC_SUBSCRIPTION_DEFAULT = true;

    /**
     * Present only when log saving was on at creation. The handler reposts mRunnableSaveLogs every
     * 15 seconds until onDestroy removes it.
     */
    private Handler mHandlerSaveLogs;
    private Runnable mRunnableSaveLogs;

    boolean USE_TOKEN_SERVER = false;

    /**
     * Call-length timer built from videoEndSeconds. It is cancelled and set to null in onDestroy
     * so that it cannot disconnect after the screen is gone.
     */
    CountDownTimer countDownTimer;
    /**
     * 15 second timer that hides the bottom buttons. The overlay tap handler restarts it.
     */
    CountDownTimer countDownTimerBottomBtns;
    /**
     * Allowed call length in seconds, taken from the intent with a default of three hours.
     */
    long videoEndSeconds;
    long displayCallSecs = 0;

    /*
     * Maximum number of video tracks in the bandwidth profile
     */
    long MAX_TRACKS = 6;

    /*
     * UI
     */
    RelativeLayout relVideoMenuIconContainer;
    /**
     * Bottom control icons: switch camera, hang up, camera toggle, microphone toggle, plus the
     * menu close icon and the unread-message dot.
     */
    ImageView ivSwitchCamera, ivCallDisconnect, ivCameraOnOff, ivMicroPhoneOnOff, ivCloseMenu, ivUnreadMsgRedCircle;
    LinearLayout llMenuContainer, llDocumentContainer, llBottomActionBtnContainer;
    RelativeLayout llChatContainer;
    SegmentedGroup segmentGroup;
    RadioButton rbtnDocument, rbtnChat;

    RecyclerView rvChat;
    EditText etChatSendTxt;
    TextView tvChatSendTxt;

    RecyclerView rvDocument;
    TextView tvRefreshDocument, tvUploadDocument;

    /**
     * Full-screen overlay made visible when the bottom buttons hide. One tap on it brings the
     * buttons back and restarts their timer.
     */
    FrameLayout frameLayoutOnClick;
    /**
     * Slide animations for the bottom button bar. animHide carries a listener that makes the bar
     * INVISIBLE when the animation ends.
     */
    private Animation animShow, animHide;

    /*
     * Adapter
     */
    DocumentVideoAdapter adptDocument;
    ChatVideoAdapter adptChat;
    /**
     * The chat text of the request in flight, shown locally and sent on the data track once the
     * clinic took it.
     */
    String sentChatMessage;

    /*
     * Common
     */
    KProgressHUD kProgressHUD;
    /**
     * Built in onCreate; nothing else in this class calls it.
     */
    AlertMessages messages;
    /**
     * Created once in createAudioAndVideoTracks and reused for every camera track, including the
     * ones onResume recreates. Its current camera source decides the mirror flag whenever local
     * video moves between views.
     */
    private CameraCapturerCompat cameraCapturerCompat;

    /**
     * Intent flags. isFromSchemaMethod and isInviteLink both block the document tab and document
     * upload. isGroupCall hides the upload button and starts the microphone track disabled.
     */
    boolean isFromSchemaMethod;
    boolean isInviteLink;
    boolean isGroupCall;

    /**
     * Copied from joinVideoCallInfo. resourceId is both the room name and the visit id in the
     * chat, document and upload requests. displayName is expected to hold "name__suffix", because
     * the chat sender cuts it at "__".
     */
    String joinCode;
    String resourceId;
    String displayName;

    /**
     * Kept whole so that startVideoFeedBackActivity can pass it on to the feedback screen.
     */
    JoinVideoCallInfo joinVideoCallInfo;

    /**
     * Last thumbnail position reported by the drag listener. The overlay tap handler reuses it to
     * re-clamp the thumbnail when the buttons reappear.
     */
    float currDragXPos, currDragYPos;

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // The move is posted 500 ms later rather than done at once, so it reads the marker's
        // coordinates as they are at that moment. Both orientation branches place the thumbnail on
        // the marker's X and Y and differ only in their log text. Any other orientation value
        // leaves the thumbnail where it is.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
                {
                    // Every log entry in this class has the same shape: resourceId, source,
                    // separator and app name, followed by the event text. Entries go into the
                    // shared LIST_VIDEO_LOGS only while the PREF_SAVE_LOGS value is 1; otherwise
                    // nothing is recorded.
                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Device Landscape Mode");
                    }

                    thumbnailVideoView.setX(tempViewRightBottomPoint.getX());
                    thumbnailVideoView.setY(tempViewRightBottomPoint.getY());
                }
                else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
                {
                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Device Portrait Mode");
                    }

                    thumbnailVideoView.setX(tempViewRightBottomPoint.getX());
                    thumbnailVideoView.setY(tempViewRightBottomPoint.getY());
                }
            }
        }, 500);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before setContentView inflates the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_twilio_video);

        // All setup runs inside one try block. If any step throws, the exception is printed and
        // the rest of onCreate is skipped, leaving later views unbound and their listeners unset.
        try
        {
            /*
             * Keep screen on
             */
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Each flag defaults to false when the launching intent does not carry it.
            isFromSchemaMethod = getIntent().getBooleanExtra("isFromSchemaMethod", false);
            isInviteLink = getIntent().getBooleanExtra("isInviteLink", false);
            isGroupCall = getIntent().getBooleanExtra("isGroupCall", false);

            Debug.e("call", "isFromSchemaMethod:" + isFromSchemaMethod);
            Debug.e("call", "isInviteLink:" + isInviteLink);
            Debug.e("call", "isGroupCall:" + isGroupCall);

            messages = new AlertMessages(this);

            // Call length in seconds. The default is 3 * 60 * 60 = 10800 seconds, which is three
            // hours.
            videoEndSeconds = getIntent().getLongExtra("videoEndSeconds", 3 * 60 * 60);
            Debug.e("call", "videoEndSeconds:" + videoEndSeconds);

            // Without joinVideoCallInfo, the join code, resource id and display name stay null and
            // the token keeps its field initializer. The room would then be named null.
            joinVideoCallInfo = (JoinVideoCallInfo) getIntent().getSerializableExtra("joinVideoCallInfo");

            if (joinVideoCallInfo != null)
            {
                joinCode = joinVideoCallInfo.getJoinCode();
                resourceId = joinVideoCallInfo.getResourceId();
                TWILIO_ACCESS_TOKEN = joinVideoCallInfo.getToken();
                displayName = joinVideoCallInfo.getDisplayName();
            }

            Debug.e("call", "joinCode:" + joinCode);
            Debug.e("call", "resourceId:" + resourceId);
            Debug.e("call", "displayName:" + displayName);

            if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
            {
                LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "isGroupCall:" + isGroupCall);
                LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "video End Seconds:" + videoEndSeconds);
            }

            // Counts the call length down in milliseconds with one tick per second; for example,
            // 10800 seconds becomes 10,800,000 ms. Ticks only log. When the timer finishes, a held
            // room is disconnected, which leads through onDisconnected to the feedback screen.
            // With no room held, it does nothing.
            countDownTimer = new CountDownTimer(videoEndSeconds * 1000, 1000)
            {
                @Override
                public void onTick(long millisUntilFinished)
                {
                    // remaining seconds
                    Debug.e("call", "seconds remaining:" + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish()
                {
                    Debug.e("call", "Time Up!");

                    if (room != null)
                    {
                        if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                        {
                            LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Time Up & Room Disconnect");
                        }

                        room.disconnect();
                    }
                }
            }.start();

            // With log saving on, a runnable calls saveCaptureVisitLogsVideoLogs every 15 seconds
            // and then reposts itself. The runnable is created before the Handler is assigned, but
            // it first runs only after the post below, when mHandlerSaveLogs is already set.
            if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
            {
                mRunnableSaveLogs = new Runnable()
                {
                    public void run()
                    {
                        saveCaptureVisitLogsVideoLogs();
                        mHandlerSaveLogs.postDelayed(mRunnableSaveLogs, 15 * 1000);
                    }
                };

                mHandlerSaveLogs = new Handler();
                mHandlerSaveLogs.postDelayed(mRunnableSaveLogs, 15 * 1000);
            }

            /*
             * Bind the UI views
             */
            tempViewRightBottomPoint = findViewById(R.id.tempViewRightBottomPoint);
            tvDominantSpeakerName = findViewById(R.id.tvDominantSpeakerName);
            tvRemotePartErrorMsg = findViewById(R.id.tvRemotePartErrorMsg);
            tvLocalPartErrorMsg = findViewById(R.id.tvLocalPartErrorMsg);
            tvCommonErrorMsg = findViewById(R.id.tvCommonErrorMsg);
            primaryVideoView = findViewById(R.id.primary_video_view);
            thumbnailVideoView = findViewById(R.id.thumbnail_video_view);
            reconnectingProgressBar = findViewById(R.id.reconnecting_progress_bar);

            frameLayoutOnClick = findViewById(R.id.frameLayoutOnClick);
            llBottomActionBtnContainer = findViewById(R.id.llBottomActionBtnContainer);
            ivCloseMenu = findViewById(R.id.ivCloseMenu);
            ivUnreadMsgRedCircle = findViewById(R.id.ivUnreadMsgRedCircle);
            relVideoMenuIconContainer = findViewById(R.id.relVideoMenuIconContainer);
            ivSwitchCamera = findViewById(R.id.ivSwitchCamera);
            ivCallDisconnect = findViewById(R.id.ivCallDisconnect);
            ivCameraOnOff = findViewById(R.id.ivCameraOnOff);
            ivMicroPhoneOnOff = findViewById(R.id.ivMicroPhoneOnOff);

            segmentGroup = findViewById(R.id.segmentGroup);
            rbtnDocument = findViewById(R.id.rbtnDocument);
            rbtnChat = findViewById(R.id.rbtnChat);
            llMenuContainer = findViewById(R.id.llMenuContainer);
            llChatContainer = findViewById(R.id.llChatContainer);
            llDocumentContainer = findViewById(R.id.llDocumentContainer);

            // The menu starts hidden with the chat tab checked. The group listener is registered
            // further down, so this first check does not run onCheckedChanged.
            llMenuContainer.setVisibility(View.GONE);
            rbtnChat.setChecked(true);

            /*
             * Chat
             */
            rvChat = findViewById(R.id.rvChat);
            etChatSendTxt = findViewById(R.id.etChatSendTxt);
            tvChatSendTxt = findViewById(R.id.tvChatSendTxt);

            /*
             * Document
             */
            tvRefreshDocument = findViewById(R.id.tvRefreshDocument);
            tvUploadDocument = findViewById(R.id.tvUploadDocument);
            rvDocument = findViewById(R.id.rvDocument);

            // Group calls lose the upload button; the document list can still be opened from the
            // tab.
            tvUploadDocument.setVisibility(isGroupCall ? View.GONE : View.VISIBLE);

            segmentGroup.setOnCheckedChangeListener(this);

            // The single local data track. It goes into the connect options and carries outgoing
            // chat after the server accepts each message.
            localDataTrack = LocalDataTrack.create(this);

            adptChat = new ChatVideoAdapter(this);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            rvChat.setLayoutManager(llm);
            rvChat.setAdapter(adptChat);

            // Only trimmed text is sent; blank input shows a snackbar and nothing is sent. The
            // input box is not cleared here. The chat response handler clears it after the server
            // accepts the message.
            tvChatSendTxt.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    try
                    {
                        String chatMsg = etChatSendTxt.getText().toString().trim();
                        if (Utils.isNotEmpty(chatMsg))
                        {
                            sendChatMessage(chatMsg);
                        }
                        else
                        {
                            // Error
                            Utils.getSnackBar(VideoActivity.this, getString(R.string.video_activity_error_enter_text)).show();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            adptDocument = new DocumentVideoAdapter(this);
            LinearLayoutManager llmDocument = new LinearLayoutManager(this);
            rvDocument.setLayoutManager(llmDocument);
            rvDocument.setAdapter(adptDocument);

            // Refreshing asks the server for the visit's documents again and passes the result to
            // the document adapter.
            tvRefreshDocument.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    try
                    {
                        getVideoDocumentList();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            /*
             * Get shared preferences to read settings
             */
            preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this);

            /*
             * Setup the AudioDeviceSelector for Audio Device Selection
             */
            audioDeviceSelector = new AudioSwitch(getApplicationContext());

            /*
             * Set the initial state of the UI
             */
            savedVolumeControlStream = getVolumeControlStream();
            // The previous stream is saved first so that onDestroy can restore it when the screen
            // goes away.
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

            // Tracks are built here, before any connect. The first onResume then passes them to
            // connectToRoom in the connect options.
            createAudioAndVideoTracks();

            // Closing the menu also clears the unread dot, so a message counts as read once the
            // panel has been dismissed.
            ivCloseMenu.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    try
                    {
                        ivUnreadMsgRedCircle.setVisibility(View.GONE);

                        llMenuContainer.setVisibility(View.GONE);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            // Schema and invite-link visits get a snackbar instead of the picker. Otherwise the
            // picker allows one document or image, may capture a photo, skips zero-byte files and
            // returns to onActivityResult under FILE_REQUEST_CODE.
            tvUploadDocument.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    try
                    {
                        if (isFromSchemaMethod || isInviteLink)
                        {
                            Utils.getSnackBar(VideoActivity.this, getString(R.string.video_error_file_upload_feature)).show();
                        }
                        else
                        {
                            Intent intent = new Intent(VideoActivity.this, FilePickerActivity.class);
                            intent.putExtra("CONFIGS", new Configurations.Builder()
                                    .setCheckPermission(true)
                                    .enableVideoCapture(false)
                                    .setShowVideos(false)
                                    .setShowAudios(false)
                                    .enableImageCapture(true)
                                    .setShowImages(true)
                                    .setShowFiles(true)
                                    .setSuffixes("pdf", "doc", "docx", ".png", ".jpg", ".jpeg")
                                    .setSingleClickSelection(true)
                                    .setMaxSelection(1)
                                    .setSkipZeroSizeFiles(true)
                                    .build());
                            startActivityForResult(intent, FILE_REQUEST_CODE);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            // Opening the menu always selects the chat tab. That runs onCheckedChanged, which
            // shows the chat panel and hides the document panel.
            relVideoMenuIconContainer.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        Debug.e("call", "OnClickMenu");
                        try
                        {
                            llMenuContainer.setVisibility(View.VISIBLE);
                            rbtnChat.setChecked(true);
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            // Nothing happens until createAudioAndVideoTracks has built the capturer.
            ivSwitchCamera.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        Debug.e("call", "OnClickSwitchCamera");

                        if (cameraCapturerCompat != null)
                        {
                            if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                            {
                                LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Switch Camera");
                            }

                            // The source is read before switchCamera, so it names the camera being
                            // left. Leaving the back camera means the front one is now live and
                            // the view is mirrored; leaving the front camera turns mirroring off.
                            // The flag goes to whichever view shows local video, judged by the
                            // thumbnail's visibility.
                            CameraCapturer.CameraSource cameraSource = cameraCapturerCompat.getCameraSource();
                            cameraCapturerCompat.switchCamera();
                            if (thumbnailVideoView.getVisibility() == View.VISIBLE)
                            {
                                thumbnailVideoView.setMirror(cameraSource == CameraCapturer.CameraSource.BACK_CAMERA);
                            }
                            else
                            {
                                primaryVideoView.setMirror(cameraSource == CameraCapturer.CameraSource.BACK_CAMERA);
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            ivCallDisconnect.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        Debug.e("call", "OnClickCallDisconnect");

                        if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                        {
                            LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Click on call disconnect Button");
                        }

                        // Disconnecting does not finish the activity here. Teardown and the move
                        // to the feedback screen happen when the room listener's onDisconnected
                        // fires.
                        if (room != null)
                        {
                            /*
                             * Disconnect from room
                             */
                            room.disconnect();
                        }
                        else
                        {
                            // No room after a failed connect: the call ends as a disconnect would.
                            clearAllVideoAudioData();
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            // The handler does nothing until the camera track exists.
            ivCameraOnOff.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        Debug.e("call", "OnClickCameraOnOff");

                        if (localVideoTrack != null)
                        {
                            // Toggles the enabled state rather than releasing the track, so the
                            // track stays published while off. The switch-camera icon is hidden
                            // while video is off and returns when it is turned back on.
                            boolean enable = !localVideoTrack.isEnabled();
                            localVideoTrack.enable(enable);
                            int icon;
                            if (enable)
                            {
                                if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                                {
                                    LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Camera On :" + enable);
                                }

                                icon = R.drawable.ic_video_on;
                                ivSwitchCamera.setVisibility(View.VISIBLE);
                            }
                            else
                            {
                                if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                                {
                                    LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Camera Off :" + enable);
                                }

                                icon = R.drawable.ic_video_off;
                                ivSwitchCamera.setVisibility(View.INVISIBLE);
                            }
                            ivCameraOnOff.setImageResource(icon);
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            ivMicroPhoneOnOff.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        Debug.e("call", "OnClickMicroPhoneOnOff");

                        if (localAudioTrack != null)
                        {
                            // Same toggle for the microphone. The icon follows the new state, and
                            // the track stays published either way.
                            boolean enable = !localAudioTrack.isEnabled();
                            localAudioTrack.enable(enable);
                            int icon = enable ? R.drawable.ic_audio_on : R.drawable.ic_audio_off;
                            ivMicroPhoneOnOff.setImageResource(icon);

                            if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                            {
                                if (enable)
                                {
                                    LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Audio On :" + enable);
                                }
                                else
                                {
                                    LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Audio Off :" + enable);
                                }
                            }
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            });

            /*
             * Start the thread where data messages are received
             */
            dataTrackMessageThread.start();
            // Set together with starting the thread. The Handler below is built on the thread's
            // looper, so work posted to it runs off the main thread.
            isRunningDataTrackMessageThread = true;
            dataTrackMessageThreadHandler = new Handler(dataTrackMessageThread.getLooper());

            animShow = AnimationUtils.loadAnimation(this, R.anim.view_show);
            animHide = AnimationUtils.loadAnimation(this, R.anim.view_hide);

            // Once the bottom buttons have been on screen for 15 seconds, they slide out with
            // animHide and the overlay becomes visible to catch the next tap. Each overlay tap
            // starts this timer again.
            countDownTimerBottomBtns = new CountDownTimer(15 * 1000, 1000)
            {
                @Override
                public void onTick(long millisUntilFinished)
                {
                    // remaining seconds
                    Debug.e("call", "Bottom Btns seconds remaining:" + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish()
                {
                    Debug.e("call", "Bottom Btns Time Up!");

                    llBottomActionBtnContainer.startAnimation(animHide);
                    frameLayoutOnClick.setVisibility(View.VISIBLE);
                }
            }.start();

            // The bar is set INVISIBLE only when the hide animation ends, so it stays drawn while
            // it slides. INVISIBLE keeps its layout space, unlike GONE.
            animHide.setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation)
                {

                }

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    llBottomActionBtnContainer.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation)
                {

                }
            });

            // Hides the overlay and slides the buttons in. If the thumbnail was last dropped below
            // the marker, it is pulled up to the marker's Y at its last X before the timer
            // restarts.
            frameLayoutOnClick.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Debug.e("call", "OnClick For Visible Bottom Btns");

                    frameLayoutOnClick.setVisibility(View.GONE);
                    llBottomActionBtnContainer.startAnimation(animShow);
                    llBottomActionBtnContainer.setVisibility(View.VISIBLE);

                    if (currDragYPos > tempViewRightBottomPoint.getY())
                    {
                        thumbnailVideoView.setX(currDragXPos);
                        thumbnailVideoView.setY(tempViewRightBottomPoint.getY());
                    }

                    countDownTimerBottomBtns.start();
                }
            });

            // The thumbnail sticks to the X axis after a drag, and each position change is
            // reported to onPositionChanged on this activity.
            DraggableUtils.makeDraggable(thumbnailVideoView, Draggable.STICKY.AXIS_X, true, this);

            // Sends one screen-view hit with a fixed page and title. Automatic activity tracking
            // is turned off so that this is the only hit for the screen.
            Tracker tracker = PreferenceManager.getDefaultTracker();
            tracker.enableAutoActivityTracking(false);
            tracker.setScreenName("");
            tracker.setPage(getString(R.string.tracker_page_twillio_video));
            tracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Records the thumbnail position on every drag step. While the bottom buttons are visible, a
     * drop below the marker's Y is pulled back up. For example, with the marker at Y 1500 and a
     * drop at X 40, Y 1700, the thumbnail ends at X 40, Y 1500.
     */
    @Override
    public void onPositionChanged(View view) {
        currDragXPos = view.getX();
        currDragYPos = view.getY();
        if (llBottomActionBtnContainer.getVisibility() == View.VISIBLE)
        {
            if (currDragYPos > tempViewRightBottomPoint.getY())
            {
                thumbnailVideoView.setX(currDragXPos);
                thumbnailVideoView.setY(tempViewRightBottomPoint.getY());
            }
        }
    }

    /**
     * Blank messages are ignored. Each call shows the text and posts its own hide 5 seconds later.
     * Earlier pending hides are not removed, so the label disappears 5 seconds after the oldest
     * notice still waiting to be hidden.
     */
    private void showCommonErrorMessage(String errorMessage)
    {
        try
        {
            if (Utils.isNotEmpty(errorMessage))
            {
                tvCommonErrorMsg.setVisibility(View.VISIBLE);
                tvCommonErrorMsg.setText(errorMessage);
                tvCommonErrorMsg.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        tvCommonErrorMsg.setVisibility(View.GONE);
                    }
                }, 5 * 1000);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
     * Response of the document upload request
     * */
    private Callback<CommonResp> uploadVideoDocumentDataResponse = new Callback<CommonResp>()
    {
        // Dismisses the spinner created by uploadVideoDocument, then shows the server's message.
        // On success the document list is requested again so the new file appears. A null body
        // falls back to the generic error text, and so does an unsuccessful HTTP status.
        @Override
        public void onResponse(@NonNull Call<CommonResp> call, @NonNull Response<CommonResp> response)
        {
            try
            {
                kProgressHUD.dismiss();

                if (response.isSuccessful())
                {
                    CommonResp commonResp = response.body();

                    if (commonResp != null && commonResp.getSuccess())
                    {
                        Utils.getSnackBar(VideoActivity.this, commonResp.getMessage()).show();
                        getVideoDocumentList();
                    }
                    else
                    {
                        Utils.getSnackBar(VideoActivity.this, commonResp != null ? commonResp.getMessage() : getString(R.string.oops_error_msg)).show();
                    }
                }
                else
                {
                    Utils.getSnackBar(VideoActivity.this, getString(R.string.oops_error_msg)).show();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(@NonNull Call<CommonResp> call, @NonNull Throwable t)
        {
            t.printStackTrace();
            Utils.getSnackBar(VideoActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    /*
     * Input for Multipart Form Data post params
     * */
    private RequestBody getRequestParam(String value)
    {
        // Wraps a string as a text/plain multipart body; it is used for the appointment_id form
        // field.
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }

    /*
     * Upload the selected document
     * */
    private void uploadVideoDocument(File file, Uri fileUri)
    {
        try
        {
            // Offline, the method only shows a snackbar and sends nothing. Online, a new
            // cancellable spinner replaces the kProgressHUD field, and the upload callback
            // dismisses it.
            if (Utils.isNetworkAvailable(this))
            {
                kProgressHUD = KProgressHUD.create(this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);

                kProgressHUD.show();

                MultipartBody.Part filePart = null;

                if (file != null)
                {
                    // The MIME type comes from the picker's content Uri, not from the file name.
                    // The part is named visit-file and carries the file's own name. With a null
                    // file, the request goes out without a file part.
                    String documentType = getContentResolver().getType(fileUri);
                    RequestBody fileBody = RequestBody.create(MediaType.parse(documentType), file);
                    filePart = MultipartBody.Part.createFormData("visit-file", file.getName(), fileBody);
                }

                HashMap<String, RequestBody> hashmap = new HashMap<>();
                // The visit's resourceId is sent as the appointment_id field, next to the file
                // part.
                hashmap.put("appointment_id", getRequestParam(resourceId));

                // The login token saved in preferences goes with the request, as it does for chat
                // and the document list.
                String token = PreferenceManager.getValue(PREF_LOGIN_TOKEN);

                // send the request to the API in a single call
                RetrofitClient.getClient().create(ApiInterface.class).uploadVideoDocumentApiData(token, hashmap, filePart).enqueue(uploadVideoDocumentDataResponse);
            }
            else
            {
                Utils.getSnackBar(VideoActivity.this, getString(R.string.error_internet)).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
     * Response of the chat message request
     * */
    private Callback<String> sendChatMessageDataResponse = new Callback<String>()
    {
        // Only a body equal to "true", ignoring case, counts as accepted. The message is then
        // added as the user's own line, sent to the other participants over the data track, and
        // the input box is cleared. Any other successful body only dismisses the spinner.
        @Override
        public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response)
        {
            try
            {
                kProgressHUD.dismiss();

                if (response.isSuccessful())
                {
                    String respString = response.body();

                    if (respString != null && respString.equalsIgnoreCase("true"))
                    {
                        Debug.e("call", "respString:" + respString);

                        VideoChatInfo videoChatInfo = new VideoChatInfo();
                        videoChatInfo.displayTime = Utils.getCurrentTimeForChat();
                        videoChatInfo.displayName = Constants.YOU;
                        // The text is the msg that was posted, so edits made while the request was
                        // in flight are not shown or sent.
                        videoChatInfo.message = sentChatMessage;
                        videoChatInfo.isYou = true;

                        adptChat.addItem(videoChatInfo);

                        /*
                         * Make sure the data track hasn't been released before sending a message
                         */
                        if (localDataTrack != null)
                        {
                            // The data-track copy uses only the part of displayName before "__".
                            // With displayName "Name__42" and text "hi", the track sends "Name :
                            // hi", while the server received "Name__42 : hi".
                            String chatMsg = displayName.substring(0, displayName.indexOf("__")) + " : " + sentChatMessage;
                            Debug.e("call pt app", "Send Msg:" + chatMsg);

                            localDataTrack.send(chatMsg);
                        }
                        else
                        {
                            Log.e(TAG, "Ignoring touch event because data track is release");
                        }

                        // Scrolls to the newly added last row.
                        rvChat.scrollToPosition(adptChat.getItemCount() - 1);
                        etChatSendTxt.setText("");
                    }
                }
                else
                {
                    Utils.getSnackBar(VideoActivity.this, getString(R.string.oops_error_msg)).show();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(@NonNull Call<String> call, @NonNull Throwable t)
        {
            t.printStackTrace();
            Utils.getSnackBar(VideoActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    /*
     * Chat
     * */
    private void sendChatMessage(String msg)
    {
        try
        {
            // Offline input is dropped with a snackbar and the text stays in the box. Online, a
            // spinner shows until sendChatMessageDataResponse runs.
            if (Utils.isNetworkAvailable(this))
            {
                kProgressHUD = KProgressHUD.create(this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);

                kProgressHUD.show();

                // The server receives the full displayName with the text. sentChatMessage keeps
                // the bare text for the response handler to show and pass on.
                String chatMsg = displayName + " : " + msg;
                sentChatMessage = msg;
                /*
                 * send the request to the API in a single call
                 * */
                String token = PreferenceManager.getValue(PREF_LOGIN_TOKEN);

                // The chat URL is built per visit: clinic base URL + "visit/" + resourceId +
                // "/chat".
                String reqUrl = Constants.getClinicUrl() + "visit/" + resourceId + "/chat";

                // VIDEO_CHAT_SOURCE travels with the request to mark where the message came from;
                // the reply is handled by sendChatMessageDataResponse.
                RetrofitClient.getClient().create(ApiInterface.class).sendVideoChatMessageData(reqUrl, token, VIDEO_CHAT_SOURCE, chatMsg).enqueue(sendChatMessageDataResponse);
            }
            else
            {
                Utils.getSnackBar(VideoActivity.this, getString(R.string.error_internet)).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
     * Response of the document list request
     * */
    private Callback<VideoDocResp> getVideoDocumentDataResponse = new Callback<VideoDocResp>()
    {
        @Override
        public void onResponse(@NonNull Call<VideoDocResp> call, @NonNull Response<VideoDocResp> response)
        {
            try
            {
                kProgressHUD.dismiss();

                if (response.isSuccessful())
                {
                    VideoDocResp resp = response.body();

                    if (resp != null && resp.getSuccess())
                    {
                        if (resp.getData() != null && resp.getData().size() > 0)
                        {
                            adptDocument.addAll(resp.getData());
                        }
                    }
                    else
                    {
                        Utils.getSnackBar(VideoActivity.this, resp.getMessage()).show();
                    }
                }
                else
                {
                    Utils.getSnackBar(VideoActivity.this, getString(R.string.oops_error_msg)).show();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(@NonNull Call<VideoDocResp> call, @NonNull Throwable t)
        {
            t.printStackTrace();
            Utils.getSnackBar(VideoActivity.this, getString(R.string.error_request_failed)).show();
        }
    };

    /*
     * Document
     * */
    private void getVideoDocumentList()
    {
        try
        {
            if (Utils.isNetworkAvailable(this))
            {
                kProgressHUD = KProgressHUD.create(this)
                        .setCancellable(true)
                        .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);

                kProgressHUD.show();

                /*
                 * send the request to the API in a single call
                 * */
                String token = PreferenceManager.getValue(PREF_LOGIN_TOKEN);

                // The list is fetched by resourceId with the login token. Both the refresh button
                // and the document tab lead here.
                RetrofitClient.getClient().create(ApiInterface.class).getVideoDocumentListApiData(token, resourceId).enqueue(getVideoDocumentDataResponse);
            }
            else
            {
                Utils.getSnackBar(VideoActivity.this, getString(R.string.error_internet)).show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume()
    {
        // Runs on first start and on every return from the background. Settings are read first. A
        // camera track released by onPause is then rebuilt and republished, and the audio route is
        // set. connectToRoom runs last, with the codecs and limits just read.
        super.onResume();
        try
        {
            if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
            {
                LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "onResume");
            }

            // The data-thread flag is set again, so data tracks subscribed from here on get
            // message listeners.
            isRunningDataTrackMessageThread = true;
            Debug.e("call", "onResume isRunningDataTrackMessageThread:" + isRunningDataTrackMessageThread);

            /*
             * Update preferred audio and video codecs and encoding parameters
             */
            audioCodec = getAudioCodecPreference(PREF_AUDIO_CODEC, PREF_AUDIO_CODEC_DEFAULT);
            videoCodec = getVideoCodecPreference(PREF_VIDEO_CODEC, PREF_VIDEO_CODEC_DEFAULT);
            enableAutomaticSubscription = getAutomaticSubscriptionPreference(PREF_ENABLE_AUTOMATIC_SUBSCRIPTION,
                    PREF_ENABLE_AUTOMATIC_SUBSCRIPTION_DEFAULT);
            // Read on every resume. If a bitrate preference is not a number, parseInt throws and
            // the catch below skips everything after this point, including the connect.
            EncodingParameters newEncodingParameters = getEncodingParameters();

            /*
             * If the local video track was released when the app was put in the background, recreate.
             */
            if (localVideoTrack == null)
            {
                // Rebuilt with the same capturer and attached to localVideoView, so local video
                // reappears in the view that held it before the pause.
                localVideoTrack = LocalVideoTrack.create(this,
                        true,
                        cameraCapturerCompat.getVideoCapturer(),
                        LOCAL_VIDEO_TRACK_NAME);
                localVideoTrack.addRenderer(localVideoView);

                /*
                 * If connected to a Room then share the local video track.
                 */
                if (localParticipant != null)
                {
                    localParticipant.publishTrack(localVideoTrack);

                    /*
                     * Update encoding parameters if they have changed.
                     */
                    if (!newEncodingParameters.equals(encodingParameters))
                    {
                        localParticipant.setEncodingParameters(newEncodingParameters);
                    }
                }
            }

            /*
             * Update encoding parameters
             */
            encodingParameters = newEncodingParameters;

            /*
             * Update reconnecting UI
             */
            if (room != null)
            {
                // Shows a reconnect that started or ended while the activity was paused. The bar
                // is visible only in the RECONNECTING state.
                reconnectingProgressBar.setVisibility((room.getState() != Room.State.RECONNECTING) ?
                        View.GONE :
                        View.VISIBLE);
            }

            setAudioDeviceSelector();

            Debug.e("call", "onResume: connectToRoom");

            // The room name is the visit's resourceId. connectToRoom connects only when no room is
            // held, so this is safe to call on every resume.
            connectToRoom(resourceId);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Created in onCreate, started with the speaker chosen on each onResume, activated on each
     * connect attempt, deactivated on disconnect and stopped in onDestroy.
     */
    private AudioSwitch audioDeviceSelector;

    /**
     * Saves the current volume stream only when it is not already the voice-call stream, so later
     * resumes do not overwrite the value saved in onCreate with this screen's own setting. It then
     * starts AudioSwitch with a listener that ignores device changes and selects a speakerphone
     * from the available devices.
     */
    private void setAudioDeviceSelector()
    {
        try
        {
            /*
             * Start the audio device selector and select the speakerphone if it is available.
             */
            if (getVolumeControlStream() != AudioManager.STREAM_VOICE_CALL)
            {
                savedVolumeControlStream = getVolumeControlStream();
            }
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            audioDeviceSelector.start((audioDevices, audioDevice) -> {
                /*
                 * No action on audio device changes.
                 */
                return Unit.INSTANCE;
            });

            List<AudioDevice> audioDevices = audioDeviceSelector.getAvailableAudioDevices();
            AudioDevice selectedDevice = null;
            // If several speakerphone entries are listed, the last one wins. If none is listed,
            // selectedDevice stays null and null is passed to selectDevice.
            for (AudioDevice audioDevice : audioDevices)
            {
                Debug.e(TAG, "Available Audio devices - " + audioDevice.getName());
                if (audioDevice instanceof AudioDevice.Speakerphone)
                {
                    selectedDevice = audioDevice;
                }
            }
            audioDeviceSelector.selectDevice(selectedDevice);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // The data-thread flag is cleared first, so data tracks subscribed while in the background
        // get no message listener.
        try
        {
            Debug.e("call 0007", "onPause");

            if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
            {
                LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "onPause Activity");
            }

            isRunningDataTrackMessageThread = false;
            Debug.e("call", "onPause isRunningDataTrackMessageThread:" + isRunningDataTrackMessageThread);

            /*
             * Release the local video track before going in the background. This ensures that the
             * camera can be used by other applications while this app is in the background.
             */
            if (localVideoTrack != null)
            {
                /*
                 * If this local video track is being shared in a Room, remove from local
                 * participant before releasing the video track. Participants will be notified that
                 * the track has been removed.
                 */
                if (localParticipant != null)
                {
                    localParticipant.unpublishTrack(localVideoTrack);
                }

                // Setting the field to null is what tells onResume to build and publish a new
                // camera track on return.
                localVideoTrack.release();
                localVideoTrack = null;
            }

            super.onPause();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
        {
            LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "onStart Activity");
        }
    }

    /**
     * App is no longer visible.
     */
    @Override
    protected void onStop()
    {
        // Only records the lifecycle event when log saving is on.
        super.onStop();

        if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
        {
            LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "onStop Activity");
        }
    }

    /*
     * Called before the activity is destroyed.
     */
    @Override
    protected void onDestroy()
    {
        // Teardown order: stop the periodic log save, restore audio, disconnect any live room and
        // set the flag, release the local tracks, quit the data thread, release the data track,
        // then cancel both timers.
        try
        {
            Debug.e("call 0006", "onDestroy");

            // mRunnableSaveLogs exists only if log saving was on in onCreate; its Handler was
            // created in the same step.
            if (mRunnableSaveLogs != null)
            {
                mHandlerSaveLogs.removeCallbacks(mRunnableSaveLogs);
            }

            /*
             * Teardown audio management and restore previous volume stream
             */
            audioDeviceSelector.stop();
            setVolumeControlStream(savedVolumeControlStream);

            /*
             * Always disconnect from the room before leaving the Activity to
             * ensure any memory allocated to the Room resource is freed.
             */
            if (room != null && room.getState() != Room.State.DISCONNECTED)
            {
                Debug.e("call NNN 3", "onDestroy  Auto call");
                room.disconnect();
                // Set right after the disconnect call. onDisconnected reads it to skip
                // deactivating audio and moving local video to the primary view; it still runs
                // clearAllVideoAudioData.
                disconnectedFromOnDestroy = true;
            }

            /*
             * Release the local audio and video tracks ensuring any memory allocated to audio
             * or video is freed.
             */
            if (localAudioTrack != null)
            {
                localAudioTrack.release();
                localAudioTrack = null;
            }
            if (localVideoTrack != null)
            {
                localVideoTrack.release();
                localVideoTrack = null;
            }

            // Quitting the looper drops any registration still waiting in its queue, and later
            // posts to the Handler are not run.
            dataTrackMessageThread.quit();
            if (localDataTrack != null)
            {
                localDataTrack.release();
                localDataTrack = null;
            }

            if (countDownTimer != null)
            {
                // Cancelled here so that onFinish cannot disconnect after the screen is destroyed.
                countDownTimer.cancel();
                countDownTimer = null;
                Debug.e("call", "onDestroy || countDownTimer");
            }

            if (countDownTimerBottomBtns != null)
            {
                countDownTimerBottomBtns.cancel();
                countDownTimerBottomBtns = null;
                Debug.e("call", "onDestroy || countDownTimerBottomBtns");
            }

            if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
            {
                LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "onDestroy Activity");
            }

            super.onDestroy();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Audio starts enabled for one-to-one visits and disabled for group calls, and the microphone
     * icon follows that state. The camera track starts enabled. If a remote track is already
     * current, local video draws mirrored into the primary view; otherwise
     * moveLocalVideoToThumbnailView places it in the thumbnail.
     */
    private void createAudioAndVideoTracks()
    {
        try
        {
            Debug.e("call", " =========== createAudioAndVideoTracks ======================:" + mCurrentVideoTrack);
            Debug.e("call", " =========== createAudioAndVideoTracks ======================:" + room);

            if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
            {
                LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "create Audio & Video Tracks");
            }

            /*
             * Share your microphone
             */
            localAudioTrack = LocalAudioTrack.create(this, !isGroupCall, LOCAL_AUDIO_TRACK_NAME);

            int icon = localAudioTrack.isEnabled() ? R.drawable.ic_audio_on : R.drawable.ic_audio_off;
            ivMicroPhoneOnOff.setImageResource(icon);

            /*
             * Create a video track which captures from the camera.
             */
            cameraCapturerCompat = new CameraCapturerCompat(this, getAvailableCameraSource());
            localVideoTrack = LocalVideoTrack.create(this, true, cameraCapturerCompat.getVideoCapturer(), LOCAL_VIDEO_TRACK_NAME);

            if (mCurrentVideoTrack != null)
            {
                primaryVideoView.setMirror(true);
                localVideoTrack.addRenderer(primaryVideoView);
                localVideoView = primaryVideoView;
            }
            else
            {
                moveLocalVideoToThumbnailView();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Prefers the front camera when CameraCapturer reports it present, and otherwise uses the back
     * camera without further checks.
     */
    private CameraCapturer.CameraSource getAvailableCameraSource()
    {
        return (CameraCapturer.isSourceAvailable(CameraCapturer.CameraSource.FRONT_CAMERA)) ?
                (CameraCapturer.CameraSource.FRONT_CAMERA) :
                (CameraCapturer.CameraSource.BACK_CAMERA);
    }

    /**
     * Builds the connect options on every call but connects only when no room is held.
     * Dominant-speaker detection is on, with that speaker's video at high priority and at most
     * MAX_TRACKS (6) video tracks in the bandwidth profile. Network quality is reported with
     * minimal detail for both sides.
     */
    private void connectToRoom(String roomName)
    {
        try
        {
            Debug.e("call", " =========== connectToRoom ======================:");

            Debug.e("call NNN 0001", "connectToRoom:" + roomName);
            Debug.e("call NNN 0001", "=========== 1 ==================:");

            NetworkQualityConfiguration networkQualityConfiguration = new NetworkQualityConfiguration(
                    NetworkQualityVerbosity.NETWORK_QUALITY_VERBOSITY_MINIMAL,
                    NetworkQualityVerbosity.NETWORK_QUALITY_VERBOSITY_MINIMAL);

            Debug.e("call NNN 0001", "=========== 2 ========================");

            // AudioSwitch is activated on every call, including resumes where an existing room is
            // kept.
            this.audioDeviceSelector.activate();
            Debug.e("call NNN 0001", "=========== 3 ========================");
            BandwidthProfileOptions bandwidthProfileOptions = new BandwidthProfileOptions(new VideoBandwidthProfileOptions.Builder()
                    .dominantSpeakerPriority(TrackPriority.HIGH)
                    .maxTracks(MAX_TRACKS)
                    .build());

            // The token comes from joinVideoCallInfo and the room name from the argument. The
            // automatic subscription set to true in this chain is replaced further down by the
            // preference value, which is the last one set.
            ConnectOptions.Builder connectOptionsBuilder = new ConnectOptions.Builder(TWILIO_ACCESS_TOKEN)
                    .bandwidthProfile(bandwidthProfileOptions)
                    .dataTracks(Collections.singletonList(localDataTrack))
                    .enableDominantSpeaker(true)
                    .enableAutomaticSubscription(true)
                    .enableIceGatheringOnAnyAddressPorts(true)
                    .enableNetworkQuality(true)
                    .networkQualityConfiguration(networkQualityConfiguration)
                    .roomName(roomName);

            Debug.e("call NNN 0001", "=========== 4 ========================");

            /*
             * Add local audio track to connect options to share with participants.
             */
            if (localAudioTrack != null)
            {
                Debug.e("call NNN 0001", "localAudioTrack:");
                // A missing track is simply left out of the options. The data track is always
                // included above.
                connectOptionsBuilder.audioTracks(Collections.singletonList(localAudioTrack));
            }

            Debug.e("call NNN 0001", "=========== 5 ========================");

            /*
             * Add local video track to connect options to share with participants.
             */
            if (localVideoTrack != null)
            {
                Debug.e("call NNN 0001", "localVideoTrack");

                connectOptionsBuilder.videoTracks(Collections.singletonList(localVideoTrack));
            }

            Debug.e("call NNN 0001", "=========== 6 ========================");

            /*
             * Set the preferred audio and video codec for media.
             */
            connectOptionsBuilder.preferAudioCodecs(Collections.singletonList(audioCodec));

            Debug.e("call NNN 0001", "=========== 7 ========================");

            // Each preference list holds one codec, the one read in onResume. For VP8, the
            // simulcast choice travels inside the Vp8Codec object.
            connectOptionsBuilder.preferVideoCodecs(Collections.singletonList(videoCodec));

            Debug.e("call NNN 0001", "=========== 8 ========================");

            /*
             * Set the sender side encoding parameters.
             */
            connectOptionsBuilder.encodingParameters(encodingParameters);

            Debug.e("call NNN 0001", "=========== 9 ========================");

            /*
             * Toggles automatic track subscription. If set to false, the LocalParticipant will receive
             * notifications of track publications, but will not automatically subscribe to them. If
             * set to true, the LocalParticipant will automatically subscribe to tracks as they are
             * published. If unset, the default is true. Note: This feature is only available for Group
             * Rooms. Toggling the flag in a P2P room does not modify subscription behavior.
             */
            connectOptionsBuilder.enableAutomaticSubscription(enableAutomaticSubscription);

            Debug.e("call NNN 0001", "=========== 10 ========================");



            Debug.e("call NNN 0001", "=========== 11 ========================");

            // onResume calls this every time. The null check means only the first call, or a call
            // after onDisconnected or onConnectFailure clears room, actually connects, so returning
            // from the background keeps the existing Room.
            if (room == null)
            {
                Debug.e("call", "if room is Null start connectToRoom:");
                // Video.connect returns the Room object at once, and success or failure arrives
                // later through roomListener. Storing the object here is what makes later onResume
                // calls skip connecting.
                room = Video.connect(this, connectOptionsBuilder.build(), roomListener());
            }

            Debug.e("call NNN 0001", "=========== 12 ========================");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
     * Get the preferred audio codec from shared preferences
     */
    private AudioCodec getAudioCodecPreference(String key, String defaultValue)
    {
        // Names are matched case-sensitively: "isac", "opus", "PCMA", "PCMU" and "G722" map to
        // their codecs. Any other stored string, such as "OPUS", falls back to Opus.
        final String audioCodecName = preferences.getString(key, defaultValue);

        switch (audioCodecName)
        {
            case "isac":
                return new IsacCodec();
            case "opus":
                return new OpusCodec();
            case "PCMA":
                return new PcmaCodec();
            case "PCMU":
                return new PcmuCodec();
            case "G722":
                return new G722Codec();
            default:
                return new OpusCodec();
        }
    }

    /*
     * Get the preferred video codec from shared preferences
     */
    private VideoCodec getVideoCodecPreference(String key, String defaultValue)
    {
        // "VP8" reads the simulcast flag, which defaults to false; "H264" and "VP9" map directly.
        // Any other name gets a Vp8Codec from its no-argument constructor.
        final String videoCodecName = preferences.getString(key, defaultValue);

        switch (videoCodecName)
        {
            case "VP8":
                boolean simulcast = preferences.getBoolean(PREF_VP8_SIMULCAST, PREF_VP8_SIMULCAST_DEFAULT);
                return new Vp8Codec(simulcast);
            case "H264":
                return new H264Codec();
            case "VP9":
                return new Vp9Codec();
            default:
                return new Vp8Codec();
        }
    }

    private boolean getAutomaticSubscriptionPreference(String key, boolean defaultValue)
    {
        // Defaults to true when the key has never been written.
        return preferences.getBoolean(key, defaultValue);
    }

    /*
     * Get the sender side encoding configuration from shared preferences
     */
    private EncodingParameters getEncodingParameters()
    {
        // Both limits come from string preferences that default to "0". A value parseInt cannot
        // read throws NumberFormatException to the caller, and onResume catches it.
        final int maxAudioBitrate = Integer.parseInt(preferences.getString(PREF_SENDER_MAX_AUDIO_BITRATE, PREF_SENDER_MAX_AUDIO_BITRATE_DEFAULT));
        final int maxVideoBitrate = Integer.parseInt(preferences.getString(PREF_SENDER_MAX_VIDEO_BITRATE, PREF_SENDER_MAX_VIDEO_BITRATE_DEFAULT));

        return new EncodingParameters(maxAudioBitrate, maxVideoBitrate);
    }

    /**
     * Called for each participant already in the room at connect and for each later arrival. It
     * records the identity, announces non-patient arrivals, sets the participant listener and
     * registers data tracks that are already subscribed. It draws no video; that happens when
     * video tracks are subscribed or the dominant speaker changes.
     */
    @SuppressLint("SetTextI18n")
    private void addRemoteParticipant(RemoteParticipant remoteParticipant)
    {
        try
        {
            Debug.e("call", " =========== addRemoteParticipant ======================:");

            Debug.e("call", "addRemoteParticipant");
            Debug.e("call", "addRemoteParticipant Identity:" + remoteParticipant.getIdentity());

            if (remoteParticipant != null && remoteParticipant.isConnected())
            {
                // Holds the most recent connected arrival; removeRemoteParticipant acts only for
                // this identity.
                remoteParticipantIdentity = remoteParticipant.getIdentity();

                Debug.e("call", "remoteParticipantIdentity:" + remoteParticipantIdentity);
            }

            // An identity such as "Nurse__7" splits into "Nurse" and "7". If "Nurse" differs from
            // PATIENT, ignoring case, "Nurse Joined." shows for 5 seconds. An identity with no
            // "__" is used whole as the name.
            if (Utils.isNotEmpty(remoteParticipant.getIdentity()))
            {
                // The identity is "<name>__<suffix>"; the first part is the display name
                List<String> identityParts = new ArrayList<>(Arrays.asList(remoteParticipant.getIdentity().split("__")));

                if (Utils.isNotEmpty(identityParts.get(0)))
                {
                    if (!identityParts.get(0).equalsIgnoreCase(PATIENT))
                    {
                        String message = identityParts.get(0) + " Joined.";
                        showCommonErrorMessage(message);
                    }
                }
            }

            // Only logs whether the first video publication is subscribed; rendering waits for
            // onVideoTrackSubscribed.
            if (remoteParticipant != null && remoteParticipant.getRemoteVideoTracks().size() > 0)
            {
                RemoteVideoTrackPublication remoteVideoTrackPublication = remoteParticipant.getRemoteVideoTracks().get(0);
                Debug.e("call", "remoteParticipant Video Tracker Size:" + remoteParticipant.getRemoteVideoTracks().size());

                if (remoteVideoTrackPublication != null && remoteVideoTrackPublication.isTrackSubscribed())
                {
                    Debug.e("call", "remoteParticipant isTrackSubscribed:" + remoteVideoTrackPublication.isTrackSubscribed());
                }
            }

            /*
             * Start listening for participant events
             */
            remoteParticipant.setListener(remoteParticipantListener());

            /*
             * Subscribe to data track publications for new remote participant
             */
            for (RemoteDataTrackPublication remoteDataTrackPublication : remoteParticipant.getRemoteDataTracks())
            {
                // Only data tracks already subscribed are registered here; later ones arrive
                // through onDataTrackSubscribed. Registration is posted to the data-track thread,
                // and it is skipped while the activity is paused.
                if (remoteDataTrackPublication.isTrackSubscribed())
                {
                    if (isRunningDataTrackMessageThread)
                    {
                        dataTrackMessageThreadHandler.post(() -> addRemoteDataTrack(remoteParticipant, remoteDataTrackPublication.getRemoteDataTrack()));
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the data-track thread. It records the track's owner and sets the message listener
     * from that thread. remoteDataTrackListener then moves any view changes onto the main thread.
     */
    private void addRemoteDataTrack(RemoteParticipant remoteParticipant, RemoteDataTrack remoteDataTrack)
    {
        dataTrackRemoteParticipantMap.put(remoteDataTrack, remoteParticipant);
        remoteDataTrack.setListener(remoteDataTrackListener());
    }

    /**
     * Callers remove the renderer from mCurrentVideoTrack first. This method makes sure local
     * video is in the thumbnail, draws the given remote track unmirrored into the primary view and
     * records it as current.
     */
    private void addRemoteParticipantVideo(VideoTrack videoTrack)
    {
        try
        {
            Debug.e("call", " =========== addRemoteParticipantVideo ======================:");

            moveLocalVideoToThumbnailView();
            primaryVideoView.setMirror(false);
            videoTrack.addRenderer(primaryVideoView);

            mCurrentVideoTrack = videoTrack;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while the thumbnail is GONE. Once the thumbnail shows, further calls change
     * nothing and localVideoView stays as it was. Mirroring follows the capturer: the front camera
     * is mirrored, the back camera is not.
     */
    private void moveLocalVideoToThumbnailView()
    {
        try
        {
            Debug.e("call", " =========== moveLocalVideoToThumbnailView ======================:");

            if (thumbnailVideoView.getVisibility() == View.GONE)
            {
                thumbnailVideoView.setVisibility(View.VISIBLE);

                localVideoTrack.removeRenderer(primaryVideoView);
                localVideoTrack.addRenderer(thumbnailVideoView);
                localVideoView = thumbnailVideoView;
                thumbnailVideoView.setMirror(cameraCapturerCompat.getCameraSource() ==
                        CameraCapturer.CameraSource.FRONT_CAMERA);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Identity of the latest connected participant passed to addRemoteParticipant.
     */
    private String remoteParticipantIdentity;

    /**
     * Returns at once for anyone but the identity recorded last. For that participant, it detaches
     * the primary view from the first video publication's track when subscribed. For example, if A
     * joins and then B, the field holds B, so A leaving changes no renderer here.
     */
    private void removeRemoteParticipant(RemoteParticipant remoteParticipant)
    {
        try
        {
            Debug.e("call", " =========== removeRemoteParticipant ======================:");

            if (!remoteParticipant.getIdentity().equals(remoteParticipantIdentity))
            {
                return;
            }

            if (!remoteParticipant.getRemoteVideoTracks().isEmpty())
            {
                RemoteVideoTrackPublication remoteVideoTrackPublication =
                        remoteParticipant.getRemoteVideoTracks().get(0);

                /*
                 * Remove video only if subscribed to participant track
                 */
                if (remoteVideoTrackPublication.isTrackSubscribed())
                {
                    removeParticipantVideo(remoteVideoTrackPublication.getRemoteVideoTrack());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Only detaches primaryVideoView from the track; mCurrentVideoTrack keeps its value.
     */
    private void removeParticipantVideo(VideoTrack videoTrack)
    {
        Debug.e("call", " =========== removeParticipantVideo ======================:");

        videoTrack.removeRenderer(primaryVideoView);
    }

    /**
     * Counterpart of the thumbnail move, acting only while the thumbnail is visible. It hides the
     * thumbnail and swaps renderers only if a camera track exists, but records primaryVideoView as
     * localVideoView either way, so a later onResume draws there.
     */
    private void moveLocalVideoToPrimaryView()
    {
        try
        {
            Debug.e("call", " =========== moveLocalVideoToPrimaryView ======================:");

            if (thumbnailVideoView.getVisibility() == View.VISIBLE)
            {
                thumbnailVideoView.setVisibility(View.GONE);

                if (localVideoTrack != null)
                {
                    localVideoTrack.removeRenderer(thumbnailVideoView);
                    localVideoTrack.addRenderer(primaryVideoView);
                }
                localVideoView = primaryVideoView;
                primaryVideoView.setMirror(cameraCapturerCompat.getCameraSource() ==
                        CameraCapturer.CameraSource.FRONT_CAMERA);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /*
     * Remove clear all audio and video objects
     * */
    private void clearAllVideoAudioData()
    {
        // Called from onDisconnected, and from hang-up when no room is held. Each track is
        // unpublished before it is released, and the method ends by opening the feedback screen
        // and finishing, so every disconnect leaves this activity.
        try
        {
            audioDeviceSelector.deactivate();

            if ((localAudioTrack != null) && (localAudioTrack.isEnabled()))
            {
                localAudioTrack.enable(false);
            }

            if ((localVideoTrack != null) && (localVideoTrack.isEnabled()))
            {
                localVideoTrack.enable(false);
            }

            if (localAudioTrack != null)
            {
                // Disable the local audio track.
                localAudioTrack.enable(false);

                if (localParticipant != null)
                {
                    // Removes the local audio track from this room. Participants will be notified
                    // as the track is removed.
                    localParticipant.unpublishTrack(localAudioTrack);
                }

                // Release the local audio track.
                localAudioTrack.release();
            }

            /*
             * Release the local data track ensuring any memory allocated to it is freed.
             */
            if (localDataTrack != null && localDataTrack.isEnabled())
            {
                // The data track is unpublished and released only when it reports itself enabled.
                if (localParticipant != null)
                {
                    localParticipant.unpublishTrack(localDataTrack);
                }
                localDataTrack.release();
            }

            if (localVideoTrack != null)
            {
                /*
                 * If this local video track is being shared in a Room, remove from local
                 * participant before releasing the video track. Participants will be notified that
                 * the track has been removed.
                 */
                if (localParticipant != null)
                {
                    localParticipant.unpublishTrack(localVideoTrack);
                }

                localVideoTrack.release();
                localVideoTrack = null;
            }

            // Every path through this method that does not throw ends by opening the feedback
            // screen.
            startVideoFeedBackActivity();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Passes the call info and the schema and invite flags on to the feedback screen. It then
     * finishes this activity, so back navigation from feedback does not return to the ended call.
     */
    private void startVideoFeedBackActivity()
    {
        try
        {
            Intent intent = new Intent(this, VideoFeedbackActivity.class);
            intent.putExtra("joinVideoCallInfo", joinVideoCallInfo);
            intent.putExtra("isFromSchemaMethod", isFromSchemaMethod);
            intent.putExtra("isInviteLink", isInviteLink);
            startActivity(intent);
            finish();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new listener on each call; connectToRoom hands one to each Video.connect.
     */
    @SuppressLint("SetTextI18n")
    private Room.Listener roomListener()
    {
        Debug.e("call Room.Listener", " =========== 13 ======================:");

        return new Room.Listener()
        {
            @Override
            public void onConnected(@NonNull Room room)
            {
                try
                {
                    Debug.e("call Room.Listener", "NNN =========== onConnected ======================:");

                    Debug.e("call Room.Listener", "NNN call >>> onConnected:" + room.getName());

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Room Connected :" + room.getName());
                    }

                    // From here on, a non-null localParticipant tells onResume and onPause to
                    // publish and unpublish the camera track.
                    localParticipant = room.getLocalParticipant();
                    localParticipant.setListener(localParticipantListener());

                    setTitle(room.getName());

                    // Participants already present when the connection opens get the same handling
                    // as later arrivals.
                    for (RemoteParticipant participant : room.getRemoteParticipants())
                    {
                        if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                        {
                            LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Add Remote Participant :" + participant.getIdentity());
                        }

                        addRemoteParticipant(participant);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }


            // Fires for every disconnect: hang-up, the visit timer, onDestroy and network loss. A
            // non-null exception marks an unplanned drop and shows a long toast. Pending logs are
            // saved at once, the room and local participant are cleared, and
            // clearAllVideoAudioData ends with the feedback screen.
            @Override
            public void onDisconnected(@NonNull Room room, TwilioException e)
            {

                try
                {
                    Debug.e("call", "room onDisconnected:" + room.getName());

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Room Disconnected  room:" + room.getName());
                    }

                    if (e != null)
                    {
                        Debug.e("call", "onDisconnected Code: " + e.getCode());
                        Debug.e("call", "onDisconnected Message: " + e.getMessage());

                        if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                        {
                            LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "onConnectFailure room:" + room.getName()
                                    + " onDisconnected Code:" + e.getCode()
                                    + " onDisconnected Message:" + e.getMessage());
                        }

                        Toast.makeText(VideoActivity.this, R.string.video_activity_error_network_problem_you_are_disconnected
                                , Toast.LENGTH_LONG).show();
                    }

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        // Saves right away rather than waiting for the 15 second cycle, because
                        // the screen is about to finish.
                        if (LIST_VIDEO_LOGS.size() > 0)
                        {
                            saveCaptureVisitLogsVideoLogs();
                        }
                    }

                    localParticipant = null;
                    reconnectingProgressBar.setVisibility(View.GONE);
                    // The room field is set to null here; the flag check below then decides
                    // whether audio is deactivated and local video moved before the teardown.
                    VideoActivity.this.room = null;

                    /*
                     * Only reinitialize the UI if disconnect was not called from onDestroy()
                     */
                    if (!disconnectedFromOnDestroy)
                    {
                        audioDeviceSelector.deactivate();
                        moveLocalVideoToPrimaryView();
                    }

                    clearAllVideoAudioData();
                }
                catch (Exception f)
                {
                    f.printStackTrace();
                }
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onReconnecting(
                    @NonNull Room room, @NonNull TwilioException twilioException)
            {
                try
                {
                    // Shows the spinner and a notice. The room stays held, so onResume does not
                    // start a second connect during the reconnect.
                    VideoActivity.this.reconnectingProgressBar.setVisibility(View.VISIBLE);

                    Debug.e("call", "onReconnecting room:" + room.getName());
                    String message = getString(R.string.video_activity_reconnecting);
                    showCommonErrorMessage(message);

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "onReconnecting room:" + room.getName());
                    }

                    if (twilioException != null)
                    {
                        Debug.e("call", "onReconnecting Code:" + twilioException.getCode());
                        Debug.e("call", "onReconnecting Message:" + twilioException.getMessage());

                        if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                        {
                            LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "onReconnecting room:" + room.getName()
                                    + " onReconnecting Code:" + twilioException.getCode()
                                    + " onReconnecting Message:" + twilioException.getMessage());
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onReconnected(@NonNull Room room)
            {
                try
                {
                    Debug.e("call", "onReconnected room:" + room.getName());

                    // Hides the spinner and posts the reconnected notice for 5 seconds.
                    VideoActivity.this.reconnectingProgressBar.setVisibility(View.GONE);
                    String message = getString(R.string.video_activity_you_are_reconnected_now);
                    showCommonErrorMessage(message);

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "onReconnected room :" + room.getName());
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onConnectFailure(@NonNull Room room, @NonNull TwilioException e)
            {
                // No teardown and no feedback screen follow: the tracks stay alive and the user
                // stays on the call screen with a notice. Because room becomes null, a hang-up
                // then runs clearAllVideoAudioData directly, and the next onResume tries to
                // connect again.
                try
                {
                    Debug.e("call", "onConnectFailure:");
                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "onConnectFailure room:" + room.getName());
                    }
                    if (e != null)
                    {
                        Debug.e("call", "onConnectFailure Code:" + e.getCode());
                        Debug.e("call", "onConnectFailure Message:" + e.getMessage());

                        if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                        {
                            LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "onConnectFailure room:" + room.getName()
                                    + " onConnectFailure Code:" + e.getCode()
                                    + " onConnectFailure Message:" + e.getMessage());
                        }
                    }

                    // Cleared so that the next onResume connects again.
                    VideoActivity.this.room = null;
                    showCommonErrorMessage(getString(R.string.video_activity_error_network_problem_you_are_disconnected));
                }
                catch (Exception f)
                {
                    f.printStackTrace();
                }
            }

            @Override
            public void onParticipantConnected(@NonNull Room room, @NonNull RemoteParticipant remoteParticipant)
            {
                try
                {
                    Debug.e("call Room.Listener", "onParticipantConnected=" + remoteParticipant.getIdentity());

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "on Participant Connected :" + remoteParticipant.getIdentity());
                    }

                    // The primary view is made visible whenever at least one remote participant is
                    // present; it is hidden again when the last one leaves.
                    if (room.getRemoteParticipants().size() > 0)
                    {
                        primaryVideoView.setVisibility(View.VISIBLE);
                    }

                    addRemoteParticipant(remoteParticipant);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onParticipantDisconnected(@NonNull Room room, @NonNull RemoteParticipant remoteParticipant)
            {
                try
                {
                    Debug.e("call Room.Listener", "onParticipantDisconnected" + remoteParticipant.getIdentity());
                    Debug.e("call", "onParticipantDisconnected Room RemoteParticipants size:" + room.getRemoteParticipants().size());

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "on Participant Disconnected :" + remoteParticipant.getIdentity());
                    }

                    if (Utils.isNotEmpty(remoteParticipant.getIdentity()))
                    {
                        List<String> identityParts = new ArrayList<>(Arrays.asList(remoteParticipant.getIdentity().split("__")));

                        if (Utils.isNotEmpty(identityParts.get(0)) && !identityParts.get(0).equalsIgnoreCase(PATIENT))
                        {
                            String message = identityParts.get(0) + " disconnected.";
                            showCommonErrorMessage(message);
                        }
                    }

                    if (room.getRemoteParticipants().size() == 0)
                    {
                        // Empty room: the primary view is hidden, the speaker name and both
                        // quality warnings are cleared, and the no-provider notice shows.
                        primaryVideoView.setVisibility(View.GONE);
                        tvDominantSpeakerName.setText("");
                        tvLocalPartErrorMsg.setVisibility(View.GONE);
                        tvRemotePartErrorMsg.setVisibility(View.GONE);
                        showMsgCenterNoProviderFound();
                    }
                    else
                    {
                        // With others still present, the leaver's video is detached through
                        // removeRemoteParticipant. The remaining identities are then scanned; if
                        // every first part equals PATIENT, ignoring case, the no-provider notice
                        // shows.
                        removeRemoteParticipant(remoteParticipant);

                        /*
                         * Check whether any participant other than the patient is still in the room
                         */
                        boolean isProviderFound = false;
                        for (RemoteParticipant participant : room.getRemoteParticipants())
                        {
                            List<String> identityParts = new ArrayList<>(Arrays.asList(participant.getIdentity().split("__")));

                            if (Utils.isNotEmpty(identityParts.get(0)) && !identityParts.get(0).equalsIgnoreCase(PATIENT))
                            {
                                isProviderFound = true;
                            }
                        }

                        if (!isProviderFound)
                        {
                            showMsgCenterNoProviderFound();
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRecordingStarted(@NonNull Room room)
            {
                /*
                 * Indicates when media shared to a Room is being recorded.
                 */
                Debug.e("call Room.Listener", "onRecordingStarted");
            }

            @Override
            public void onRecordingStopped(@NonNull Room room)
            {
                /*
                 * Indicates when media shared to a Room is no longer being recorded.
                 */
                Debug.e("call Room.Listener", "onRecordingStopped");
            }

            // A null participant means no dominant speaker and changes nothing, so the last
            // speaker stays on screen. For the new speaker, each publication with a subscribed,
            // enabled track takes over the primary view and updates the name label and
            // lastDominantSpeakerRemoteParticipant. With several such tracks, the last one checked
            // stays drawn. A speaker with only disabled video leaves the current picture.
            @Override
            public void onDominantSpeakerChanged(@NonNull Room room, @Nullable RemoteParticipant remoteParticipant)
            {
                try
                {
                    Debug.e("call Room.Listener", " =========== onDominantSpeaker Changed ======================:");

                    if (remoteParticipant != null)
                    {
                        if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                        {
                            LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Dominant Speaker Changed :" + remoteParticipant.getIdentity());
                        }

                        for (VideoTrackPublication videoTrackPublication : remoteParticipant.getVideoTracks())
                        {
                            // A publication not yet subscribed has no track.
                            if (videoTrackPublication.getVideoTrack() == null)
                            {
                                continue;
                            }
                            Debug.e("call", "DominantSpeaker VideoTracks:" + videoTrackPublication.getVideoTrack().isEnabled());
                            if (videoTrackPublication.getVideoTrack().isEnabled())
                            {
                                if (mCurrentVideoTrack != null)
                                {
                                    mCurrentVideoTrack.removeRenderer(primaryVideoView);
                                }
                                videoTrackPublication.getVideoTrack().addRenderer(primaryVideoView);

                                mCurrentVideoTrack = videoTrackPublication.getVideoTrack();

                                if (Utils.isNotEmpty(remoteParticipant.getIdentity()))
                                {
                                    List<String> identityParts = new ArrayList<>(Arrays.asList(remoteParticipant.getIdentity().split("__")));
                                    tvDominantSpeakerName.setText(identityParts.get(0));
                                    tvDominantSpeakerName.setVisibility(View.VISIBLE);
                                }

                                lastDominantSpeakerRemoteParticipant = remoteParticipant;
                            }

                            // Written for every publication that has a track, whether or not it
                            // took over the view.
                            String message = String.format("onDominantSpeakerChanged: " +
                                            "[RemoteParticipant: identity=%s], " +
                                            "[RemoteVideoTrack: enabled=%b, name=%s]",
                                    remoteParticipant.getIdentity(),
                                    videoTrackPublication.getVideoTrack().isEnabled(),
                                    videoTrackPublication.getVideoTrack().getName());
                            Debug.e("call", "onDominantSpeakerChanged logString:" + message);

                            if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                            {
                                LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Dominant Speaker Changed :" + message);
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Shown when the room holds no participant other than those whose identity names PATIENT.
     */
    private void showMsgCenterNoProviderFound()
    {
        showCommonErrorMessage(getString(R.string.video_activity_error_no_provider_found_in_call));
    }

    /**
     * Every publication callback only records a log line. The network quality callback switches
     * the local warning label.
     */
    private LocalParticipant.Listener localParticipantListener()
    {
        return new LocalParticipant.Listener()
        {
            @Override
            public void onAudioTrackPublished(@NonNull LocalParticipant localParticipant,
                                              @NonNull LocalAudioTrackPublication localAudioTrackPublication)
            {
                if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                {
                    LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Local Audio Track Published :" + localParticipant.getIdentity());
                }
            }

            @Override
            public void onAudioTrackPublicationFailed(@NonNull LocalParticipant localParticipant, @NonNull LocalAudioTrack localAudioTrack,
                                                      @NonNull TwilioException twilioException)
            {
                if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                {
                    LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Local Audio Track Publication Failed :" + localParticipant.getIdentity());
                }
            }

            @Override
            public void onVideoTrackPublished(@NonNull LocalParticipant localParticipant,
                                              @NonNull LocalVideoTrackPublication localVideoTrackPublication)
            {
                if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                {
                    LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Local Video Track Published :" + localParticipant.getIdentity());
                }
            }

            @Override
            public void onVideoTrackPublicationFailed(@NonNull LocalParticipant localParticipant,
                                                      @NonNull LocalVideoTrack localVideoTrack,
                                                      @NonNull TwilioException twilioException)
            {
                if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                {
                    LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Local Video Track Publication Failed :" + localParticipant.getIdentity());
                }
            }

            @Override
            public void onDataTrackPublished(@NonNull LocalParticipant localParticipant,
                                             @NonNull LocalDataTrackPublication localDataTrackPublication)
            {
                if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                {
                    LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Local Data Track Published :" + localParticipant.getIdentity());
                }
            }

            @Override
            public void onDataTrackPublicationFailed(@NonNull LocalParticipant localParticipant,
                                                     @NonNull LocalDataTrack localDataTrack,
                                                     @NonNull TwilioException twilioException)
            {
                if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                {
                    LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Local Data Track Publication Failed :" + localParticipant.getIdentity());
                }
            }

            @Override
            public void onNetworkQualityLevelChanged(@NonNull LocalParticipant localParticipant, @NonNull NetworkQualityLevel networkQualityLevel)
            {
                try
                {
                    // The level is the ordinal of the enum constant, read from the participant
                    // rather than the argument. Ordinals 0 to 2 show the warning and higher ones
                    // hide it, so the cut-off follows the declaration order of
                    // NetworkQualityLevel.
                    int qualityLevelValue = localParticipant.getNetworkQualityLevel().ordinal();
                    Debug.e("call LocalParticipant", "onNetworkQualityLevelChanged Level:" + qualityLevelValue);

                    if (qualityLevelValue <= 2)
                    {
                        tvLocalPartErrorMsg.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        tvLocalPartErrorMsg.setVisibility(View.GONE);
                    }

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Local Network Quality Level Changed :" + qualityLevelValue + " " + localParticipant.getIdentity());
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Each participant gets its own listener from addRemoteParticipant. Publication, enable and
     * audio callbacks only log. Data track subscription registers the message listener, and video
     * subscription and unsubscription decide what the primary view shows.
     */
    private RemoteParticipant.Listener remoteParticipantListener()
    {
        return new RemoteParticipant.Listener()
        {
            @Override
            public void onAudioTrackPublished(
                    RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication)
            {
                try
                {
                    Debug.e("call RemoteParticipant.Listener", "onAudioTrackPublished");

                    String message = String.format("onAudioTrackPublished: " +
                                    "[RemoteParticipant: identity=%s], " +
                                    "[RemoteAudioTrackPublication: sid=%s, enabled=%b, " +
                                    "subscribed=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteAudioTrackPublication.getTrackSid(),
                            remoteAudioTrackPublication.isTrackEnabled(),
                            remoteAudioTrackPublication.isTrackSubscribed(),
                            remoteAudioTrackPublication.getTrackName());

                    Debug.e("call", "RemoteParticipant :" + message);

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RemoteParticipant :" + message);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAudioTrackUnpublished(
                    RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication)
            {
                try
                {
                    Debug.e("call RemoteParticipant.Listener", "onAudioTrackUnpublished");

                    String message = String.format("onAudioTrackUnpublished: " +
                                    "[RemoteParticipant: identity=%s], " +
                                    "[RemoteAudioTrackPublication: sid=%s, enabled=%b, " +
                                    "subscribed=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteAudioTrackPublication.getTrackSid(),
                            remoteAudioTrackPublication.isTrackEnabled(),
                            remoteAudioTrackPublication.isTrackSubscribed(),
                            remoteAudioTrackPublication.getTrackName());

                    Debug.e("call", "RemoteParticipant :" + message);

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RemoteParticipant :" + message);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // A published data track is only logged. Its listener is set later in
            // onDataTrackSubscribed, once a track object exists.
            @Override
            public void onDataTrackPublished(
                    RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication)
            {
                try
                {
                    Debug.e("call RemoteParticipant.Listener", "onDataTrackPublished");

                    String message = String.format("onDataTrackPublished: " +
                                    "[RemoteParticipant: identity=%s], " +
                                    "[RemoteDataTrackPublication: sid=%s, enabled=%b, " +
                                    "subscribed=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteDataTrackPublication.getTrackSid(),
                            remoteDataTrackPublication.isTrackEnabled(),
                            remoteDataTrackPublication.isTrackSubscribed(),
                            remoteDataTrackPublication.getTrackName());

                    Debug.e("call", "RemoteParticipant :" + message);

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RemoteParticipant :" + message);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Nothing is removed from dataTrackRemoteParticipantMap or the chat list when a remote
            // data track goes away; this callback only logs.
            @Override
            public void onDataTrackUnpublished(
                    RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication)
            {
                try
                {
                    Debug.e("call RemoteParticipant.Listener", "onDataTrackUnpublished");

                    String message = String.format("onDataTrackUnpublished: " +
                                    "[RemoteParticipant: identity=%s], " +
                                    "[RemoteDataTrackPublication: sid=%s, enabled=%b, " +
                                    "subscribed=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteDataTrackPublication.getTrackSid(),
                            remoteDataTrackPublication.isTrackEnabled(),
                            remoteDataTrackPublication.isTrackSubscribed(),
                            remoteDataTrackPublication.getTrackName());

                    Debug.e("call", "RemoteParticipant :" + message);

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RemoteParticipant :" + message);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Video publication is logged only; the primary view changes in onVideoTrackSubscribed
            // and onDominantSpeakerChanged.
            @Override
            public void onVideoTrackPublished(
                    RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication)
            {
                try
                {
                    Debug.e("call RemoteParticipant.Listener", "onVideoTrackPublished");

                    String message = String.format("onVideoTrackPublished: " +
                                    "[RemoteParticipant: identity=%s], " +
                                    "[RemoteVideoTrackPublication: sid=%s, enabled=%b, " +
                                    "subscribed=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteVideoTrackPublication.getTrackSid(),
                            remoteVideoTrackPublication.isTrackEnabled(),
                            remoteVideoTrackPublication.isTrackSubscribed(),
                            remoteVideoTrackPublication.getTrackName());

                    Debug.e("call", "RemoteParticipant :" + message);

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RemoteParticipant :" + message);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // The primary view is updated from onVideoTrackUnsubscribed, which follows when a
            // subscribed track is withdrawn; this callback only logs.
            @Override
            public void onVideoTrackUnpublished(
                    RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication)
            {
                try
                {
                    Debug.e("call RemoteParticipant.Listener", "onVideoTrackUnpublished");

                    String message = String.format("onVideoTrackUnpublished: " +
                                    "[RemoteParticipant: identity=%s], " +
                                    "[RemoteVideoTrackPublication: sid=%s, enabled=%b, " +
                                    "subscribed=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteVideoTrackPublication.getTrackSid(),
                            remoteVideoTrackPublication.isTrackEnabled(),
                            remoteVideoTrackPublication.isTrackSubscribed(),
                            remoteVideoTrackPublication.getTrackName());

                    Debug.e("call", "RemoteParticipant :" + message);

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RemoteParticipant :" + message);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Remote audio needs no view work; subscription and unsubscription are only logged.
            @Override
            public void onAudioTrackSubscribed(RemoteParticipant remoteParticipant,
                                               RemoteAudioTrackPublication remoteAudioTrackPublication,
                                               RemoteAudioTrack remoteAudioTrack)
            {
                try
                {
                    Debug.e("call RemoteParticipant.Listener", "onAudioTrackSubscribed");

                    String message = String.format("onAudioTrackSubscribed: [RemoteParticipant: identity=%s], " +
                                    "[RemoteAudioTrack: enabled=%b, playbackEnabled=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteAudioTrack.isEnabled(),
                            remoteAudioTrack.isPlaybackEnabled(),
                            remoteAudioTrack.getName());

                    Debug.e("call", "RemoteParticipant :" + message);

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RemoteParticipant :" + message);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAudioTrackUnsubscribed(RemoteParticipant remoteParticipant,
                                                 RemoteAudioTrackPublication remoteAudioTrackPublication,
                                                 RemoteAudioTrack remoteAudioTrack)
            {
                try
                {
                    Debug.e("call RemoteParticipant.Listener", "onAudioTrackUnsubscribed");

                    String message = String.format("onAudioTrackUnsubscribed: [RemoteParticipant: identity=%s], " +
                                    "[RemoteAudioTrack: enabled=%b, playbackEnabled=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteAudioTrack.isEnabled(),
                            remoteAudioTrack.isPlaybackEnabled(),
                            remoteAudioTrack.getName());

                    Debug.e("call", "RemoteParticipant :" + message);

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RemoteParticipant :" + message);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Failure to subscribe to remote audio is logged with the exception's code and message
            // and otherwise ignored.
            @Override
            public void onAudioTrackSubscriptionFailed(RemoteParticipant remoteParticipant,
                                                       RemoteAudioTrackPublication remoteAudioTrackPublication,
                                                       TwilioException twilioException)
            {
                try
                {
                    Debug.e("call RemoteParticipant.Listener", "onAudioTrackSubscriptionFailed");

                    String message = String.format("onAudioTrackSubscriptionFailed: " +
                                    "[RemoteParticipant: identity=%s], " +
                                    "[RemoteAudioTrackPublication: sid=%s, name=%s]" +
                                    "[TwilioException: code=%d, message=%s]",
                            remoteParticipant.getIdentity(),
                            remoteAudioTrackPublication.getTrackSid(),
                            remoteAudioTrackPublication.getTrackName(),
                            twilioException.getCode(),
                            twilioException.getMessage());

                    Debug.e("call", "RemoteParticipant :" + message);

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RemoteParticipant :" + message);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDataTrackSubscribed(RemoteParticipant remoteParticipant,
                                              RemoteDataTrackPublication remoteDataTrackPublication,
                                              RemoteDataTrack remoteDataTrack)
            {
                try
                {
                    Debug.e("call RemoteParticipant.Listener", "onDataTrackSubscribed");

                    String message = String.format("onDataTrackSubscribed: [RemoteParticipant: identity=%s], " +
                                    "[RemoteDataTrack: enabled=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteDataTrack.isEnabled(),
                            remoteDataTrack.getName());

                    Debug.e("call", "RemoteParticipant :" + message);

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RemoteParticipant :" + message);
                    }

                    Debug.e("call", "onDataTrackSubscribed isRunningDataTrackMessageThread:" + isRunningDataTrackMessageThread);

                    // Registration goes to the data-track thread and is skipped while paused. A
                    // track skipped here is not registered again by this callback.
                    if (isRunningDataTrackMessageThread)
                    {
                        dataTrackMessageThreadHandler.post(() -> addRemoteDataTrack(remoteParticipant, remoteDataTrack));
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDataTrackUnsubscribed(RemoteParticipant remoteParticipant,
                                                RemoteDataTrackPublication remoteDataTrackPublication,
                                                RemoteDataTrack remoteDataTrack)
            {
                try
                {
                    Debug.e("call RemoteParticipant.Listener", "onDataTrackUnsubscribed");

                    String message = String.format("onDataTrackUnsubscribed: [RemoteParticipant: identity=%s], " +
                                    "[RemoteDataTrack: enabled=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteDataTrack.isEnabled(),
                            remoteDataTrack.getName());

                    Debug.e("call", "RemoteParticipant :" + message);

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RemoteParticipant :" + message);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onDataTrackSubscriptionFailed(RemoteParticipant remoteParticipant,
                                                      RemoteDataTrackPublication remoteDataTrackPublication,
                                                      TwilioException twilioException)
            {
                try
                {
                    Debug.e("call RemoteParticipant.Listener", "onDataTrackSubscriptionFailed");

                    String message = String.format("onDataTrackSubscriptionFailed: " +
                                    "[RemoteParticipant: identity=%s], " +
                                    "[RemoteDataTrackPublication: sid=%b, name=%s]" +
                                    "[TwilioException: code=%d, message=%s]",
                            remoteParticipant.getIdentity(),
                            remoteDataTrackPublication.getTrackSid(),
                            remoteDataTrackPublication.getTrackName(),
                            twilioException.getCode(),
                            twilioException.getMessage());

                    Debug.e("call", "RemoteParticipant :" + message);

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RemoteParticipant :" + message);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // If the subscriber is the last dominant speaker, its enabled tracks take the primary
            // view. Otherwise the subscriber's enabled tracks are drawn first, and then the last
            // dominant speaker's enabled tracks are drawn again. With both enabled, the primary
            // view ends on the dominant speaker, and the subscriber stays there only when no
            // dominant speaker is recorded.
            @Override
            public void onVideoTrackSubscribed(RemoteParticipant remoteParticipant,
                                               RemoteVideoTrackPublication remoteVideoTrackPublication,
                                               RemoteVideoTrack remoteVideoTrack)
            {
                try
                {
                    Debug.e("call RemoteParticipant.Listener", "onVideoTrackSubscribed");

                    String message = String.format("onVideoTrackSubscribed: [RemoteParticipant: identity=%s], " +
                                    "[RemoteVideoTrack: enabled=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteVideoTrack.isEnabled(),
                            remoteVideoTrack.getName());

                    Debug.e("call", "RemoteParticipant :" + message);

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RemoteParticipant :" + message);
                    }

                    /*
                     * Show the subscribing participant's video; if it is not the dominant speaker,
                     * switch back to the dominant speaker's video afterwards
                     */
                    if (lastDominantSpeakerRemoteParticipant != null
                            && remoteParticipant.getIdentity().equalsIgnoreCase(lastDominantSpeakerRemoteParticipant.getIdentity()))
                    {
                        for (VideoTrackPublication videoTrackPublication : remoteParticipant.getVideoTracks())
                        {
                            // A publication without a subscribed track has no video object and is
                            // skipped.
                            if (videoTrackPublication.getVideoTrack() == null)
                            {
                                continue;
                            }
                            Debug.e("call", "Sam videoTrack:" + videoTrackPublication.getVideoTrack().isEnabled());
                            if (videoTrackPublication.getVideoTrack().isEnabled())
                            {
                                if (mCurrentVideoTrack != null)
                                {
                                    mCurrentVideoTrack.removeRenderer(primaryVideoView);
                                }
                                addRemoteParticipantVideo(videoTrackPublication.getVideoTrack());
                            }
                        }
                    }
                    else
                    {
                        for (VideoTrackPublication videoTrackPublication : remoteParticipant.getVideoTracks())
                        {
                            if (videoTrackPublication.getVideoTrack() == null)
                            {
                                continue;
                            }
                            Debug.e("call", "Sam videoTrack:" + videoTrackPublication.getVideoTrack().isEnabled());
                            if (videoTrackPublication.getVideoTrack().isEnabled())
                            {
                                if (mCurrentVideoTrack != null)
                                {
                                    mCurrentVideoTrack.removeRenderer(primaryVideoView);
                                }

                                addRemoteParticipantVideo(videoTrackPublication.getVideoTrack());
                            }
                        }

                        if (lastDominantSpeakerRemoteParticipant != null)
                        {
                            for (VideoTrackPublication videoTrackPublication : lastDominantSpeakerRemoteParticipant.getVideoTracks())
                            {
                                if (videoTrackPublication.getVideoTrack() == null)
                                {
                                    continue;
                                }
                                Debug.e("call", "Sam videoTrack:" + videoTrackPublication.getVideoTrack().isEnabled());
                                if (videoTrackPublication.getVideoTrack().isEnabled())
                                {
                                    if (mCurrentVideoTrack != null)
                                    {
                                        mCurrentVideoTrack.removeRenderer(primaryVideoView);
                                    }

                                    addRemoteParticipantVideo(videoTrackPublication.getVideoTrack());
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onVideoTrackUnsubscribed(RemoteParticipant remoteParticipant,
                                                 RemoteVideoTrackPublication remoteVideoTrackPublication,
                                                 RemoteVideoTrack remoteVideoTrack)
            {
                try
                {
                    Debug.e("call RemoteParticipant.Listener", "onVideoTrackUnsubscribed");

                    String message = String.format("onVideoTrackUnsubscribed: [RemoteParticipant: identity=%s], " +
                                    "[RemoteVideoTrack: enabled=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteVideoTrack.isEnabled(),
                            remoteVideoTrack.getName());

                    Debug.e("call", "RemoteParticipant :" + message);

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RemoteParticipant :" + message);
                    }

                    // Detaches the primary view from the lost track before looking for a
                    // replacement.
                    removeParticipantVideo(remoteVideoTrack);

                    /*
                     * Show the first enabled video track of the remaining participants
                     */
                    for (RemoteParticipant lastRemoteParticipant : room.getRemoteParticipants())
                    {
                        if (lastRemoteParticipant.getVideoTracks().size() > 0)
                        {
                            for (VideoTrackPublication videoTrackPublication : lastRemoteParticipant.getVideoTracks())
                            {
                                if (videoTrackPublication.getVideoTrack() != null && videoTrackPublication.getVideoTrack().isEnabled())
                                {
                                    if (mCurrentVideoTrack != null)
                                    {
                                        mCurrentVideoTrack.removeRenderer(primaryVideoView);
                                    }
                                    videoTrackPublication.getVideoTrack().addRenderer(primaryVideoView);
                                    mCurrentVideoTrack = videoTrackPublication.getVideoTrack();

                                    if (Utils.isNotEmpty(lastRemoteParticipant.getIdentity()))
                                    {
                                        List<String> identityParts = new ArrayList<>(Arrays.asList(lastRemoteParticipant.getIdentity().split("__")));
                                        tvDominantSpeakerName.setText(identityParts.get(0));
                                        tvDominantSpeakerName.setVisibility(View.VISIBLE);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Failure to subscribe to remote video is only logged; the primary view keeps whatever
            // it was showing.
            @Override
            public void onVideoTrackSubscriptionFailed(RemoteParticipant remoteParticipant,
                                                       RemoteVideoTrackPublication remoteVideoTrackPublication,
                                                       TwilioException twilioException)
            {
                try
                {
                    String message = String.format("onVideoTrackSubscriptionFailed: [RemoteParticipant: identity=%s], " +
                                    "[RemoteVideoTrackPublication: sid=%b, name=%s]" +
                                    "[TwilioException: code=%d, message=%s]",
                            remoteParticipant.getIdentity(),
                            remoteVideoTrackPublication.getTrackSid(),
                            remoteVideoTrackPublication.getTrackName(),
                            twilioException.getCode(),
                            twilioException.getMessage());

                    Debug.e("call", "RemoteParticipant :" + message);

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RemoteParticipant :" + message);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Remote mute and unmute of audio and video are only logged. Disabled video is not
            // replaced in the primary view by these callbacks.
            @Override
            public void onAudioTrackEnabled(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication)
            {
                try
                {
                    Debug.e("call", "onAudioTrackEnabled");

                    String message = String.format("onAudioTrackEnabled: [RemoteParticipant: identity=%s], " +
                                    "[RemoteAudioTrackPublication: sid=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteAudioTrackPublication.getTrackSid(),
                            remoteAudioTrackPublication.getTrackName());

                    Debug.e("call", "RemoteParticipant :" + message);

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RemoteParticipant :" + message);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAudioTrackDisabled(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteAudioTrackPublication remoteAudioTrackPublication)
            {
                try
                {
                    Debug.e("call", "onAudioTrackDisabled");

                    String message = String.format("onAudioTrackDisabled: [RemoteParticipant: identity=%s], " +
                                    "[RemoteAudioTrackPublication: sid=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteAudioTrackPublication.getTrackSid(),
                            remoteAudioTrackPublication.getTrackName());

                    Debug.e("call", "RemoteParticipant :" + message);

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RemoteParticipant :" + message);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onVideoTrackEnabled(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication)
            {
                try
                {
                    Debug.e("call", "onVideoTrackEnabled");

                    String message = String.format("onVideoTrackEnabled: [RemoteParticipant: identity=%s], " +
                                    "[RemoteVideoTrackPublication: sid=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteVideoTrackPublication.getTrackSid(),
                            remoteVideoTrackPublication.getTrackName());

                    Debug.e("call", "RemoteParticipant :" + message);

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RemoteParticipant :" + message);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onVideoTrackDisabled(@NonNull RemoteParticipant remoteParticipant, @NonNull RemoteVideoTrackPublication remoteVideoTrackPublication)
            {
                try
                {
                    Debug.e("call", "onVideoTrackDisabled");

                    String message = String.format("onVideoTrackDisabled: [RemoteParticipant: identity=%s], " +
                                    "[onVideoTrackDisabled: sid=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteVideoTrackPublication.getTrackSid(),
                            remoteVideoTrackPublication.getTrackName());

                    Debug.e("call", "RemoteParticipant :" + message);

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "RemoteParticipant :" + message);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            // Only non-patient participants drive the remote warning label, with ordinals 0 to 2
            // showing it. When several non-patients report, the latest callback sets the label.
            // Patient reports are only logged.
            @Override
            public void onNetworkQualityLevelChanged(@NonNull RemoteParticipant remoteParticipant,
                                                     @NonNull NetworkQualityLevel networkQualityLevel)
            {
                try
                {
                    int qualityLevelValue = remoteParticipant.getNetworkQualityLevel().ordinal();
                    Debug.e("call RemoteParticipant", "onNetworkQualityLevelChanged Level:" + qualityLevelValue + " - " + remoteParticipant.getIdentity());

                    List<String> identityParts = null;
                    if (Utils.isNotEmpty(remoteParticipant.getIdentity()))
                    {
                        identityParts = new ArrayList<>(Arrays.asList(remoteParticipant.getIdentity().split("__")));
                    }
                    if (identityParts != null)
                    {
                        if (Utils.isNotEmpty(identityParts.get(0)))
                        {
                            if (!identityParts.get(0).equalsIgnoreCase(PATIENT))
                            {
                                Debug.e("call RemoteParticipant", "onNetworkQualityLevelChanged Name:" + identityParts.get(0));
                                if (qualityLevelValue <= 2)
                                {
                                    tvRemotePartErrorMsg.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    tvRemotePartErrorMsg.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Remote Network Quality Level Changed :" + qualityLevelValue + " " + remoteParticipant.getIdentity());
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Set on each registered remote data track. Binary messages are only logged; string messages
     * become chat rows.
     */
    private RemoteDataTrack.Listener remoteDataTrackListener()
    {
        return new RemoteDataTrack.Listener()
        {
            @Override
            public void onMessage(RemoteDataTrack remoteDataTrack, ByteBuffer message)
            {
                Debug.e("call ByteBuffer", "Chat onMessage: ");
            }

            @Override
            public void onMessage(RemoteDataTrack remoteDataTrack, String message)
            {
                Debug.e("call", "Chat onMessage: " + message);

                try
                {
                    if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                    {
                        LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Received Chat Message");
                    }

                    if (Utils.isNotEmpty(message))
                    {
                        // The message is "<name> : <text>"; the text may itself contain ':'
                        String[] messageParts = message.split(":", 2);

                        String dispName = messageParts[0];
                        String dispMsg = messageParts[1];

                        // Messages whose name part equals "system", ignoring case, are not shown.
                        if (!dispName.equalsIgnoreCase("system"))
                        {
                            VideoChatInfo videoChatInfo = new VideoChatInfo();
                            videoChatInfo.displayTime = Utils.getCurrentTimeForChat();
                            videoChatInfo.displayName = dispName;
                            videoChatInfo.message = dispMsg;
                            videoChatInfo.isYou = false;

                            // The listener runs off the main thread, so adding the row and
                            // changing views is posted to the UI thread.
                            runOnUiThread(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    adptChat.addItem(videoChatInfo);
                                    rvChat.scrollToPosition(adptChat.getItemCount() - 1);

                                    // Every shown message lights the unread dot. When both the
                                    // menu and the bottom bar are hidden, the overlay is shown and
                                    // clicked in code, which brings the bar back and restarts its
                                    // timer.
                                    ivUnreadMsgRedCircle.setVisibility(View.VISIBLE);

                                    if ((llMenuContainer.getVisibility() != View.VISIBLE && llBottomActionBtnContainer.getVisibility() != View.VISIBLE))
                                    {
                                        frameLayoutOnClick.setVisibility(View.VISIBLE);
                                        frameLayoutOnClick.performClick();
                                    }
                                }
                            });
                        }
                    }
                    else
                    {
                        Debug.e(TAG, "Failed to deserialize message: " + message);
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Switches between the chat and document panels when a tab is checked.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id)
    {
        switch (id)
        {
            case R.id.rbtnDocument:
                // Schema and invite-link visits cannot open documents. Checking the chat button
                // re-enters this method through the chat case, which shows the chat panel, and a
                // snackbar explains why.
                if (isFromSchemaMethod || isInviteLink)
                {
                    rbtnChat.setChecked(true);
                    Utils.getSnackBar(this, getString(R.string.video_error_file_upload_feature)).show();
                }
                else
                {
                    // Opening the document tab reloads the list each time before the panel is
                    // shown.
                    getVideoDocumentList();

                    llChatContainer.setVisibility(View.GONE);
                    llDocumentContainer.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rbtnChat:
                llChatContainer.setVisibility(View.VISIBLE);
                llDocumentContainer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Handles only the picker's OK result. The first selected file is checked against
     * UPLOAD_FILE_LIMIT using its reported size. Within the limit it is uploaded by path, with its
     * content Uri used for the MIME type; otherwise a size snackbar shows. An empty selection
     * shows "Image not selected".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == FILE_REQUEST_CODE && resultCode == Activity.RESULT_OK)
        {
            try
            {
                if (data != null)
                {
                    ArrayList<MediaFile> mediaFiles = data.getParcelableArrayListExtra("MEDIA_FILES");
                    if (mediaFiles != null && mediaFiles.size() > 0)
                    {
                        Debug.e("call", "Selected File:" + mediaFiles.get(0).getUri());
                        Debug.e("call", "Selected File:" + mediaFiles.get(0).getPath());
                        Debug.e("call", "Selected File Size:" + mediaFiles.get(0).getSize());

                        if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                        {
                            LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Upload File Size (in Bytes): " + mediaFiles.get(0).getSize());
                        }

                        if (mediaFiles.get(0).getSize() <= UPLOAD_FILE_LIMIT)
                        {
                            File file = new File(mediaFiles.get(0).getPath());
                            uploadVideoDocument(file, mediaFiles.get(0).getUri());
                        }
                        else
                        {
                            Debug.e("call", "Error File size limit Size:" + mediaFiles.get(0).getSize());
                            Utils.getSnackBar(this, getString(R.string.error_photo_upload_limit)).show();

                            if (PreferenceManager.getValueInt(PREF_SAVE_LOGS) == 1)
                            {
                                LIST_VIDEO_LOGS.add(resourceId + VIDEO_LOGS_SOURCE + VIDEO_LOGS_SEPARATOR + VIDEO_LOGS_APP_NAME + "Error Maximum file size can be 10MB || File Size:" + mediaFiles.get(0).getSize());
                            }
                        }
                    }
                    else
                    {
                        Utils.getSnackBar(VideoActivity.this, "Image not selected").show();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back only closes an open menu and clears the unread dot. super is never called, so the back
     * key never leaves the call screen, and leaving goes through hang-up, the timer or a
     * disconnect.
     */
    @Override
    public void onBackPressed()
    {
        if (llMenuContainer.getVisibility() == View.VISIBLE)
        {
            llMenuContainer.setVisibility(View.GONE);
            ivUnreadMsgRedCircle.setVisibility(View.GONE);
        }
    }
}
