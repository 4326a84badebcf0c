/*
 * Runs a one-minute audio and video check against a Twilio Video room and reports pass or fail in
 * a dialog. onCreate reads the room name and access token from an intent extra, creates the local
 * microphone and camera tracks, and prepares a 60-second timer. Each onResume reads codec and
 * bitrate preferences, routes audio to the speakerphone and calls connectToRoom, which connects
 * only while no Room exists. The room listener starts the timer on connect and sets isTestSuccess
 * on connect, reconnect and failure events; when the timer ends it disconnects the room.
 * onDisconnected or onConnectFailure then releases the tracks and shows the result, while remote
 * video is drawn in the primary view and the local camera moves to the thumbnail.
 */
package com.valririo.twilio;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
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
import com.valririo.resp.GetTokenForTestHardwareInfo;
import com.valririo.utils.AlertMessages;
import com.valririo.utils.Constants;
import com.valririo.utils.Debug;
import com.valririo.utils.PreferenceManager;
import com.valririo.utils.Utils;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;

/**
 * State is shared between the lifecycle methods and the room and participant listeners. room is
 * non-null from Video.connect until onDisconnected clears it, and localParticipant is non-null
 * only between onConnected and onDisconnected. Code that publishes or unpublishes tracks checks
 * localParticipant first, so it only talks to the room while a connection is live.
 */
public class TestYourHardwareActivity extends BaseActivity {

    private static final int CAMERA_MIC_PERMISSION_REQUEST_CODE = 1;


    /**
     * These names are given to LocalVideoTrack.create and LocalAudioTrack.create, both here and
     * when onResume rebuilds the camera track, so the published tracks keep the same names across
     * pause and resume.
     */
    private static final String LOCAL_VIDEO_TRACK_NAME = "camera";
    private static final String LOCAL_AUDIO_TRACK_NAME = "mic";

    /**
     * Each key below is read from the default shared preferences on every onResume, with the
     * constant after it as the fallback. The stored string values must match the case labels of
     * getAudioCodecPreference and getVideoCodecPreference exactly, for example "opus" in lower
     * case but "VP8" in upper case.
     */
    public static final String PREF_AUDIO_CODEC = "audio_codec";
    public static final String PREF_AUDIO_CODEC_DEFAULT = "opus";
    public static final String PREF_ENABLE_AUTOMATIC_SUBSCRIPTION = "enable_automatic_subscription";
    public static final boolean PREF_ENABLE_AUTOMATIC_SUBSCRIPTION_DEFAULT = true;
    public static final String PREF_SENDER_MAX_AUDIO_BITRATE = "sender_max_audio_bitrate";
    /**
     * Both bitrate defaults are strings because getEncodingParameters reads them with getString
     * and converts them with Integer.parseInt, so a stored value must be a decimal integer string
     * such as "0".
     */
    public static final String PREF_SENDER_MAX_AUDIO_BITRATE_DEFAULT = "0";
    public static final String PREF_SENDER_MAX_VIDEO_BITRATE = "sender_max_video_bitrate";
    public static final String PREF_SENDER_MAX_VIDEO_BITRATE_DEFAULT = "0";
    public static final String PREF_VIDEO_CODEC = "video_codec";
    public static final String PREF_VIDEO_CODEC_DEFAULT = "VP8";
    /**
     * Simulcast is read only when the video codec preference is "VP8"; for "H264", "VP9" or an
     * unknown name it is not consulted.
     */
    public static final String PREF_VP8_SIMULCAST = "vp8_simulcast";
    public static final boolean PREF_VP8_SIMULCAST_DEFAULT = false;


    /**
     * Filled by onResume from the preferences and passed to the connect options in connectToRoom;
     * changes made after the Room exists no longer reach the connection, because connectToRoom
     * builds options but connects only while room is null.
     */
    private VideoCodec videoCodec;
    private AudioCodec audioCodec;
    /**
     * Holds the parameters from the previous onResume, so onResume can compare a freshly built
     * value against it before pushing new limits to a connected local participant.
     */
    private EncodingParameters encodingParameters;


    /**
     * Non-null from the Video.connect call until onDisconnected sets it back to null;
     * onConnectFailure leaves it set, which keeps later onResume calls from connecting again.
     */
    private Room room;
    /**
     * Assigned in onConnected and cleared in onDisconnected; onResume, onPause and
     * clearAllVideoAudioData publish or unpublish only while it is set.
     */
    private LocalParticipant localParticipant;

    /**
     * The view the local camera track currently renders into, either the primary or the thumbnail
     * view. onResume attaches a newly created camera track to whatever this points at, so the
     * local preview reappears where it was before the pause.
     */
    private VideoRenderer localVideoView;
    /**
     * The primary view shows the remote video while a remote track is rendered, and the local
     * camera otherwise; the thumbnail shows the local camera while a remote track occupies the
     * primary view.
     */
    private VideoView primaryVideoView;
    private VideoView thumbnailVideoView;

    private LocalAudioTrack localAudioTrack;
    private LocalVideoTrack localVideoTrack;

    /**
     * Created once in createAudioAndVideoTracks; onResume reuses its capturer when rebuilding the
     * camera track, and its camera source decides whether the local preview is mirrored.
     */
    private CameraCapturerCompat cameraCapturerCompat;

    /**
     * Lifecycle of the audio router across this class: started with a speakerphone choice in
     * setAudioDeviceSelector, activated in connectToRoom, deactivated when the room disconnects or
     * the connection fails, and stopped in onDestroy.
     */
    private AudioSwitch audioDeviceSelector;

    /**
     * The volume-key stream in effect before this screen switched to the voice-call stream;
     * onDestroy restores it.
     */
    private int savedVolumeControlStream;

    /**
     * Shown while the room is reconnecting, either when onReconnecting fires or when onResume
     * finds the room in the RECONNECTING state; hidden on reconnect, on disconnect, and by
     * onResume in any other state.
     */
    private ProgressBar reconnectingProgressBar;

    private SharedPreferences preferences;

    /**
     * This is set only in onDestroy. onDisconnected reads it to skip putting the local video back
     * into the primary view and deactivating audio, and clearAllVideoAudioData to skip the result
     * dialog.
     */
    private boolean disconnectedFromOnDestroy;
    /**
     * Read from the preferences on each onResume; the value passed last to the connect options
     * builder in connectToRoom is this one.
     */
    private boolean enableAutomaticSubscription;
    /**
     * Identity of the most recently added connected remote participant; removeRemoteParticipant
     * ignores departures of anyone else, so with two participants only the one added later is
     * handled.
     */
    private String remoteParticipantIdentity;

    /**
     * Replaced by the token from the intent extra in onCreate and handed unchanged to
     * ConnectOptions.Builder in connectToRoom.
     */
    String TWILIO_ACCESS_TOKEN = "";



    /**
     * Deserialized from the "tokenForTestHardwareInfo" intent extra; it supplies the room name,
     * the access token and the display name.
     */
    GetTokenForTestHardwareInfo getTokenForTestHardwareInfo;
    TextView tvDisplayMsg;
    /**
     * Status line for the test: connected, reconnecting, reconnected or connect failure, each set
     * from the matching room listener callback.
     */
    TextView tvCommonMsg;

    /**
     * Used as the Twilio room name in connectToRoom and as the first part of every entry this
     * screen appends to the video log list.
     */
    String resourceId;
    String displayName;
    /**
     * Passed to maxTracks in the video bandwidth profile built in connectToRoom, alongside high
     * priority for the dominant speaker.
     */
    long MAX_TRACKS = 6;


    /**
     * Shows the pass or fail dialog from clearAllVideoAudioData, wired to dialogYesListener.
     */
    AlertMessages messages;

    /**
     * The remote video track currently rendered in the primary view, set by
     * addRemoteParticipantVideo. onVideoTrackSubscribed detaches it before attaching another
     * track, so only one remote track draws into the primary view at a time.
     */
    VideoTrack mCurrentVideoTrack;
    /**
     * Built in onCreate for 60 seconds, started in onConnected and cancelled in onDestroy; when it
     * finishes it disconnects the room, which leads to the result dialog.
     */
    CountDownTimer countDownTimer;
    /**
     * Decides which message the result dialog shows. For example, connect (true), then
     * onReconnecting (false), then the timer ends before onReconnected: the dialog reports
     * failure. If onReconnected arrives first, the value is true again and the dialog reports
     * success.
     */
    boolean isTestSuccess = false;

    /**
     * Listener for the result dialog: the positive button finishes the activity and dismisses the
     * dialog, while the negative button takes no action here.
     */
    DialogInterface.OnClickListener dialogYesListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    break;
                // With back navigation disabled in onBackPressed, this button is the way off the
                // screen once the result dialog is shown.
                case DialogInterface.BUTTON_POSITIVE:
                    finish();
                    dialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Sets up the screen once: reads the intent extra, binds views, prepares audio routing,
     * creates the local tracks and the timer, and records an analytics screen view. The connection
     * itself is left to onResume, which runs after this.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full-screen here and keep-screen-on below keep the display awake and uncluttered during
        // the timed test.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.activity_test_your_hardware);


        // An exception in any step of this block is only printed, and the steps after it are
        // skipped for this creation.
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            messages = new AlertMessages(this);
            // The extra may be absent; the null check below then leaves resourceId, the token and
            // displayName at their field initial values.
            getTokenForTestHardwareInfo = (GetTokenForTestHardwareInfo) getIntent().getSerializableExtra("tokenForTestHardwareInfo");
            if (getTokenForTestHardwareInfo != null) {
                resourceId = getTokenForTestHardwareInfo.getRoom();
                TWILIO_ACCESS_TOKEN = getTokenForTestHardwareInfo.getToken();
                displayName = getTokenForTestHardwareInfo.getDisplayName();

            }

            Debug.e("call", "resourceId:" + resourceId);
            Debug.e("call", "displayName:" + displayName);
            // Logging is gated on PREF_SAVE_LOGS equal to 1; each entry is the resource id
            // followed by the source, separator and app-name constants and an event text, appended
            // to the static list Constants.LIST_VIDEO_LOGS. The same pattern repeats in the timer
            // and the room listener.
            if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                Constants.LIST_VIDEO_LOGS.add(resourceId + Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Test Your Hardware Screen");
            }
            primaryVideoView = findViewById(R.id.primary_video_view);
            thumbnailVideoView = findViewById(R.id.thumbnail_video_view);
            reconnectingProgressBar = findViewById(R.id.reconnecting_progress_bar);
            tvDisplayMsg = findViewById(R.id.tvDisplayMsg);
            tvCommonMsg = findViewById(R.id.tvCommonMsg);

            // Fully qualified because the imported com.valririo.utils.PreferenceManager has the
            // same simple name; these default shared preferences are where the codec, bitrate and
            // subscription keys are read.
            preferences = android.preference.PreferenceManager.getDefaultSharedPreferences(this);
            // Built from the application context so the router does not hold the activity itself.
            audioDeviceSelector = new AudioSwitch(getApplicationContext());
            // The current stream is remembered before the volume keys are switched to the
            // voice-call stream. setAudioDeviceSelector saves it again only while it is another
            // stream.
            savedVolumeControlStream = getVolumeControlStream();
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

            // Runs before the first onResume, so onResume's null check finds the camera track
            // already present and does not create a second one on first start.
            createAudioAndVideoTracks();

            // 60000 ms in total with a tick every 1000 ms; ticks only log the seconds remaining.
            // The timer is created here but not started; onConnected starts it, so the minute
            // counts from a successful connection.
            countDownTimer = new CountDownTimer(60000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    Debug.e("call", "seconds remaining:" + millisUntilFinished / 1000);
                }

                // When time is up the room is disconnected, and onDisconnected then releases the
                // tracks and shows the pass or fail dialog.
                @Override
                public void onFinish() {
                    Debug.e("call", "Time Up!");
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(resourceId + Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Test Your Hardware Screen Time Finish");
                    }


                    // Guarded because onDisconnected may already have cleared room before the
                    // timer ends.
                    if (room != null) {
                        room.disconnect();
                    }
                }
            };

            // Sending Analytics
            Tracker tracker = PreferenceManager.getDefaultTracker();
            // Automatic activity tracking is turned off so that this manually built screen view,
            // with its own page and title, is the hit sent for this screen.
            tracker.enableAutoActivityTracking(false);
            tracker.setScreenName("");
            tracker.setPage(TestYourHardwareActivity.this.getString(R.string.tracker_page_test_your_hardware));
            tracker.setTitle("[" + getString(R.string.dis_app_name) + Constants.ANALYTICS_APP + "]");
            tracker.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Runs on first start and after every return from the background. It rebuilds the camera track
     * released in onPause, refreshes the preference-driven options, reselects the speakerphone and
     * calls connectToRoom, which connects only while no Room exists.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {

            // Codecs are re-read on every resume, but they only reach a connection that has not
            // been made yet.
            audioCodec = getAudioCodecPreference(PREF_AUDIO_CODEC,
                    PREF_AUDIO_CODEC_DEFAULT);

            videoCodec = getVideoCodecPreference(PREF_VIDEO_CODEC,
                    PREF_VIDEO_CODEC_DEFAULT);

            // Stored in a field and applied by connectToRoom as the last subscription option on
            // the builder.
            enableAutomaticSubscription = getAutomaticSubscriptionPreference(PREF_ENABLE_AUTOMATIC_SUBSCRIPTION,
                    PREF_ENABLE_AUTOMATIC_SUBSCRIPTION_DEFAULT);

            // Built before the camera track branch so it can be compared against the previous
            // encodingParameters before that field is overwritten below.
            EncodingParameters newEncodingParameters = getEncodingParameters();

            // Null here means onPause released the track, or creation in onCreate did not
            // complete. The new track reuses the same capturer and renders into localVideoView,
            // keeping the preview in whichever view it occupied before.
            if (localVideoTrack == null) {
                localVideoTrack = LocalVideoTrack.create(this,
                        true,
                        cameraCapturerCompat.getVideoCapturer(),
                        LOCAL_VIDEO_TRACK_NAME);
                localVideoTrack.addRenderer(localVideoView);

                /*
                 * If connected to a Room then share the local video track and
                 * update encoding parameters if they have changed.
                 */
                if (localParticipant != null) {
                    // While connected, the rebuilt track must be published again, since onPause
                    // unpublished the old one before releasing it.
                    localParticipant.publishTrack(localVideoTrack);

                    // Limits are pushed to the participant only when the preference-derived values
                    // differ from those of the previous resume, for example "0"/"0" then "32"/"0"
                    // after a settings change.
                    if (!newEncodingParameters.equals(encodingParameters)) {
                        localParticipant.setEncodingParameters(newEncodingParameters);
                    }
                }
            }
            // Assigned after the comparison above so that comparison sees the previous value.
            encodingParameters = newEncodingParameters;

            // Restores the progress bar to match the room state after a return from the
            // background, since onReconnecting and onReconnected may have fired while the screen
            // was hidden.
            if (room != null) {
                reconnectingProgressBar.setVisibility((room.getState() != Room.State.RECONNECTING) ?
                        View.GONE :
                        View.VISIBLE);
            }

            // Called on every resume, so speakerphone routing is reapplied each time the screen
            // returns.
            setAudioDeviceSelector();

            // The room name comes from the intent extra read in onCreate; repeated resumes do not
            // reconnect once room is set.
            connectToRoom(resourceId);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Switches the volume keys to the voice-call stream, starts the audio router with a listener
     * that ignores device changes, and selects the speakerphone from the devices the router lists.
     */
    private void setAudioDeviceSelector() {
        try {
            if (getVolumeControlStream() != AudioManager.STREAM_VOICE_CALL) {
                savedVolumeControlStream = getVolumeControlStream();
            }
            setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

            // The Kotlin callback must return Unit, so Unit.INSTANCE is returned; device-change
            // notifications are otherwise ignored here.
            audioDeviceSelector.start((audioDevices, audioDevice) -> {
                return Unit.INSTANCE;
            });

            // The list is read after start so it reflects the devices the router found.
            List<AudioDevice> availableAudioDevice = audioDeviceSelector.getAvailableAudioDevices();

            // The loop keeps the last Speakerphone entry found while logging every device name; if
            // none is listed, null is what gets passed to selectDevice.
            AudioDevice.Speakerphone audioDeviceSpeakerphone = null;
            for (AudioDevice audioDevice : availableAudioDevice) {
                Debug.e("call", "Available Audio devices - " + audioDevice.getName());
                if (audioDevice instanceof AudioDevice.Speakerphone) {
                    audioDeviceSpeakerphone = (AudioDevice.Speakerphone) audioDevice;
                }
            }

            // Any exception from the router is printed and the stream switch above stays in
            // effect.
            audioDeviceSelector.selectDevice(audioDeviceSpeakerphone);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only the camera track is released on pause; the microphone track stays alive and published
     * until the room disconnects or the activity is destroyed.
     */
    @Override
    public void onPause() {
        /*
         * Release the local video track before going in the background.
         */
        try {
            if (localVideoTrack != null) {
                /*
                 * If this local video track is being shared in a Room, remove from local
                 * participant before releasing the video track.
                 */

                if (localParticipant != null) {
                    // Unpublishing first removes the track from the room before it is released, so
                    // remote participants stop receiving it.
                    localParticipant.unpublishTrack(localVideoTrack);
                }

                // Setting the field to null is what makes onResume build a new camera track.
                localVideoTrack.release();
                localVideoTrack = null;
            }
            super.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown order: stop audio routing, restore the saved volume stream, cancel the timer so
        // onFinish cannot fire afterwards, disconnect a live room and release both tracks.
        try {
            /*
             * Always disconnect from the room before leaving the Activity.
             */
            audioDeviceSelector.stop();
            // Restores the stream remembered in onCreate or setAudioDeviceSelector.
            setVolumeControlStream(savedVolumeControlStream);
            // Null only if onCreate failed before creating the timer.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            // The flag is set only when a room that was not already disconnected is disconnected
            // here; onDisconnected and clearAllVideoAudioData read it to skip view moves and the
            // result dialog.
            if (room != null && room.getState() != Room.State.DISCONNECTED) {
                room.disconnect();
                disconnectedFromOnDestroy = true;
            }

            /*
             * Release the local audio and video tracks.
             */
            if (localAudioTrack != null) {
                // Tracks are released here directly; if clearAllVideoAudioData runs afterwards,
                // the null checks there skip both tracks.
                localAudioTrack.release();
                localAudioTrack = null;
            }
            if (localVideoTrack != null) {
                localVideoTrack.release();
                localVideoTrack = null;
            }
            // Inside the try, after the releases; an exception in an earlier step skips this call.
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Creates an audio and video track.
     */
    private void createAudioAndVideoTracks() {
        // Called only from onCreate, before any remote track can be set, so mCurrentVideoTrack is
        // still null and the else branch below moves the preview to the thumbnail.
        try {
            Debug.e("call", " =========== createAudioAndVideoTracks ======================:" + mCurrentVideoTrack);
            Debug.e("call", " =========== createAudioAndVideoTracks ======================:" + room);
            // Share your microphone


            localAudioTrack = LocalAudioTrack.create(this, true, LOCAL_AUDIO_TRACK_NAME);

            // Share your camera
            cameraCapturerCompat = new CameraCapturerCompat(this, getAvailableCameraSource());

            // Created enabled with the capturer built just above, which prefers the front camera
            // when available.
            localVideoTrack = LocalVideoTrack.create(this,
                    true,
                    cameraCapturerCompat.getVideoCapturer(),
                    LOCAL_VIDEO_TRACK_NAME);

            // A remote track in the primary view would push the local preview into the thumbnail;
            // otherwise the preview is mirrored in the primary view.
            if (mCurrentVideoTrack != null) {
                primaryVideoView.setMirror(true);
                localVideoTrack.addRenderer(primaryVideoView);
                localVideoView = primaryVideoView;
            } else {
                // That method acts only while the thumbnail is GONE, and it is also where
                // localVideoView gets assigned on this path.
                moveLocalVideoToThumbnailView();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The front camera is chosen when available, otherwise the back camera, without checking that
     * the back camera exists.
     */
    private CameraCapturer.CameraSource getAvailableCameraSource() {
        return (CameraCapturer.isSourceAvailable(CameraCapturer.CameraSource.FRONT_CAMERA)) ?
                (CameraCapturer.CameraSource.FRONT_CAMERA) :
                (CameraCapturer.CameraSource.BACK_CAMERA);
    }

    /**
     * Builds the full set of connect options and calls Video.connect only while room is null; on
     * later calls it still builds the options and activates audio but does not reconnect.
     */
    private void connectToRoom(String roomName) {
        try {


            Debug.e("call", " =========== connectToRoom ======================:");

            // Minimal network-quality verbosity is requested for both the local and the remote
            // participants.
            NetworkQualityConfiguration networkQualityConfiguration = new NetworkQualityConfiguration(NetworkQualityVerbosity.NETWORK_QUALITY_VERBOSITY_MINIMAL, NetworkQualityVerbosity.NETWORK_QUALITY_VERBOSITY_MINIMAL);
            // Runs on every call, including resumes where room is already set and no new
            // connection follows.
            audioDeviceSelector.activate();
            // The bandwidth profile gives the dominant speaker's video high priority and caps the
            // number of video tracks at MAX_TRACKS.
            BandwidthProfileOptions bandwidthProfileOptions = new BandwidthProfileOptions(new VideoBandwidthProfileOptions.Builder()
                    .dominantSpeakerPriority(TrackPriority.HIGH).maxTracks(MAX_TRACKS)
                    .build());
            // The enableAutomaticSubscription(true) in this chain is replaced by the later builder
            // call that passes the stored preference, because the later call sets the same option.
            ConnectOptions.Builder connectOptionsBuilder = new ConnectOptions.Builder(TWILIO_ACCESS_TOKEN)
                    .bandwidthProfile(bandwidthProfileOptions)
                    .enableDominantSpeaker(true)
                    .enableAutomaticSubscription(true)
                    .enableIceGatheringOnAnyAddressPorts(true)
                    .enableNetworkQuality(true)
                    .networkQualityConfiguration(networkQualityConfiguration)
                    .roomName(roomName);

            /*
             * Add local audio track to connect options to share with participants.
             */
            if (localAudioTrack != null) {
                // Each track is added only when present, so a failed track creation results in a
                // connection without that kind of media.
                connectOptionsBuilder
                        .audioTracks(Collections.singletonList(localAudioTrack));
            }

            /*
             * Add local video track to connect options to share with participants.
             */
            if (localVideoTrack != null) {
                connectOptionsBuilder.videoTracks(Collections.singletonList(localVideoTrack));
            }

            // A one-element list makes the preference-chosen codec the only preferred audio codec;
            // the same holds for video below.
            connectOptionsBuilder.preferAudioCodecs(Collections.singletonList(audioCodec));

            connectOptionsBuilder.preferVideoCodecs(Collections.singletonList(videoCodec));

            // Sends the bitrate limits built in onResume from the stored preferences.
            connectOptionsBuilder.encodingParameters(encodingParameters);

            // Toggles automatic track subscription from the stored preference.
            connectOptionsBuilder.enableAutomaticSubscription(enableAutomaticSubscription);

        /*
         * Connect to the Room using the options we provided.
         */
            if (room == null) {
                // The listener returned by roomListener drives the rest of the test: the timer,
                // the status text and the final dialog.
                room = Video.connect(this, connectOptionsBuilder.build(), roomListener());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the stored name to a codec with a case-sensitive string match; any unlisted name falls
     * back to Opus. For example "PCMU" gives PcmuCodec, while "pcmu" gives OpusCodec.
     */
    private AudioCodec getAudioCodecPreference(String key, String defaultValue) {
        final String audioCodecName = preferences.getString(key, defaultValue);

        switch (audioCodecName) {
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

    /**
     * Maps the stored name to a video codec by exact match. "VP8" also reads the simulcast flag;
     * an unlisted name such as "h264" falls back to a Vp8Codec built with its no-argument
     * constructor.
     */
    private VideoCodec getVideoCodecPreference(String key, String defaultValue) {
        final String videoCodecName = preferences.getString(key, defaultValue);

        switch (videoCodecName) {
            case "VP8":
                boolean simulcast = preferences.getBoolean(PREF_VP8_SIMULCAST,
                        PREF_VP8_SIMULCAST_DEFAULT);
                return new Vp8Codec(simulcast);
            case "H264":
                return new H264Codec();
            case "VP9":
                return new Vp9Codec();
            default:
                return new Vp8Codec();
        }
    }

    /**
     * Returns the stored boolean, or the given default when the key was never saved.
     */
    private boolean getAutomaticSubscriptionPreference(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * Parses both bitrate preferences as integers, for example "0" and "0" giving
     * EncodingParameters(0, 0). A non-numeric stored value throws NumberFormatException, which
     * reaches onResume's catch and skips the steps after it, including connectToRoom.
     */
    private EncodingParameters getEncodingParameters() {
        final int maxAudioBitrate = Integer.parseInt(
                preferences.getString(PREF_SENDER_MAX_AUDIO_BITRATE,
                        PREF_SENDER_MAX_AUDIO_BITRATE_DEFAULT));
        final int maxVideoBitrate = Integer.parseInt(
                preferences.getString(PREF_SENDER_MAX_VIDEO_BITRATE,
                        PREF_SENDER_MAX_VIDEO_BITRATE_DEFAULT));

        return new EncodingParameters(maxAudioBitrate, maxVideoBitrate);
    }


    /*
     * Called when remote participant joins the room
     */
    private void addRemoteParticipant(RemoteParticipant remoteParticipant) {
        // Records the participant's identity, logs the state of its first video publication and
        // attaches the participant listener, whose onVideoTrackSubscribed does the actual
        // rendering.
        try {


            Debug.e("call", " =========== addRemoteParticipant ======================:");
            Debug.e("call", "addRemoteParticipant Identity:" + remoteParticipant.getIdentity());
            if (remoteParticipant != null) {
                if (remoteParticipant.isConnected()) {
                    // Each connected participant overwrites the stored identity, so
                    // removeRemoteParticipant reacts only to the participant added most recently.
                    remoteParticipantIdentity = remoteParticipant.getIdentity();
                    Debug.e("call", "remoteParticipantIdentity:" + remoteParticipantIdentity);
                }
            }
            // Only the first video publication is inspected, and only for logging; rendering waits
            // for the subscription callback from the listener attached at the end of this method.
            if (remoteParticipant != null) {
                if (remoteParticipant.getRemoteVideoTracks().size() > 0) {
                    RemoteVideoTrackPublication remoteVideoTrackPublication =
                            remoteParticipant.getRemoteVideoTracks().get(0);
                    Debug.e("call", "remoteParticipant Video Tracker Size:" + remoteParticipant.getRemoteVideoTracks().size());
                    if (remoteVideoTrackPublication != null && remoteVideoTrackPublication.isTrackSubscribed()) {
                        Debug.e("call", "remoteParticipant isTrackSubscribed:" + remoteVideoTrackPublication.isTrackSubscribed());
                    }

                }
            }

            /*
             * Start listening for participant media events
             */
            remoteParticipant.setListener(remoteParticipantListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves the local preview to the thumbnail first so the primary view is free, then draws the
     * remote track there unmirrored and records it as the current remote track.
     */
    private void addRemoteParticipantVideo(VideoTrack videoTrack) {
        try {
            Debug.e("call", " =========== addRemoteParticipantVideo ======================:");
            // That call is a no-op once the thumbnail is already visible, so repeated remote
            // tracks do not attach the local renderer twice.
            moveLocalVideoToThumbnailView();
            primaryVideoView.setMirror(false);
            videoTrack.addRenderer(primaryVideoView);
            // Remembered so the next subscription can detach this track from the primary view
            // before attaching another.
            mCurrentVideoTrack = videoTrack;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Acts only while the thumbnail is GONE: shows it, moves the local renderer from the primary
     * view to the thumbnail, and mirrors the thumbnail only for the front camera.
     */
    private void moveLocalVideoToThumbnailView() {
        try {
            Debug.e("call", " =========== moveLocalVideoToThumbnailView ======================:");
            if (thumbnailVideoView.getVisibility() == View.GONE) {
                thumbnailVideoView.setVisibility(View.VISIBLE);
                localVideoTrack.removeRenderer(primaryVideoView);
                localVideoTrack.addRenderer(thumbnailVideoView);
                localVideoView = thumbnailVideoView;
                // Mirroring follows the capturer's camera source, so a back camera preview is
                // shown unmirrored.
                thumbnailVideoView.setMirror(cameraCapturerCompat.getCameraSource() ==
                        CameraCapturer.CameraSource.FRONT_CAMERA);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Handles a departing participant only if it is the one recorded in remoteParticipantIdentity,
     * and detaches only its first video track, and only when that track is subscribed.
     */
    private void removeRemoteParticipant(RemoteParticipant remoteParticipant) {
        try {
            Debug.e("call", " =========== removeRemoteParticipant ======================:");
            // Participants other than the recorded one are ignored here.
            if (!remoteParticipant.getIdentity().equals(remoteParticipantIdentity)) {
                return;
            }

            /*
             * Remove remote participant renderer
             */
            if (!remoteParticipant.getRemoteVideoTracks().isEmpty()) {
                // Only the first publication is checked, matching the one inspected in
                // addRemoteParticipant.
                RemoteVideoTrackPublication remoteVideoTrackPublication =
                        remoteParticipant.getRemoteVideoTracks().get(0);

                /*
                 * Remove video only if subscribed to participant track
                 */
                if (remoteVideoTrackPublication.isTrackSubscribed()) {
                    // An unsubscribed publication has no track to detach, which is why the
                    // subscribed check comes first.
                    removeParticipantVideo(remoteVideoTrackPublication.getRemoteVideoTrack());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Detaches the track from the primary view only; the caller passes a subscribed track, either
     * from removeRemoteParticipant or from the unsubscribe callback.
     */
    private void removeParticipantVideo(VideoTrack videoTrack) {
        Debug.e("call", " =========== removeParticipantVideo ======================:");
        videoTrack.removeRenderer(primaryVideoView);

    }

    /**
     * The inverse of moveLocalVideoToThumbnailView, acting only while the thumbnail is VISIBLE.
     * Called from onDisconnected when the disconnect was not started by onDestroy.
     */
    private void moveLocalVideoToPrimaryView() {
        try {
            Debug.e("call", " =========== moveLocalVideoToPrimaryView ======================:");
            if (thumbnailVideoView.getVisibility() == View.VISIBLE) {
                thumbnailVideoView.setVisibility(View.GONE);
                // The camera track may already be released by onPause; localVideoView is still
                // switched below, so the track that onResume rebuilds renders into the primary
                // view.
                if (localVideoTrack != null) {
                    localVideoTrack.removeRenderer(thumbnailVideoView);
                    localVideoTrack.addRenderer(primaryVideoView);

                }
                localVideoView = primaryVideoView;
                primaryVideoView.setMirror(cameraCapturerCompat.getCameraSource() ==
                        CameraCapturer.CameraSource.FRONT_CAMERA);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This deactivates audio routing, disables, unpublishes and releases both local tracks, and
     * then, unless onDestroy started the disconnect, shows the result dialog. Both tracks are set
     * to null afterwards.
     */
    private void clearAllVideoAudioData() {
        // Called from onConnectFailure and onDisconnected; on the disconnect path localParticipant
        // has already been cleared, so the unpublish steps below are skipped and the tracks are
        // only released.
        try {
            // On the disconnect path this follows the deactivate call in onDisconnected, so the
            // router is deactivated a second time.
            audioDeviceSelector.deactivate();

            if (localAudioTrack != null) {
                if (localAudioTrack.isEnabled()) {
                    localAudioTrack.enable(false);
                }
            }

            if (localVideoTrack != null) {
                if (localVideoTrack.isEnabled()) {
                    localVideoTrack.enable(false);
                }
            }

            if (localAudioTrack != null) {
                /*
                 * Disable the local audio before unpublishing.
                 */
                localAudioTrack.enable(false);

                if (localParticipant != null) {
                    /*
                     * If this local audio track is being shared in a Room, remove from local
                     * participant before releasing the audio track.
                     */
                    localParticipant.unpublishTrack(localAudioTrack);
                }

                localAudioTrack.release();
                localAudioTrack = null;
            }

            if (localVideoTrack != null) {
                /*
                 * If this local video track is being shared in a Room, remove from local
                 * participant before releasing the video track.
                 */
                if (localParticipant != null) {
                    localParticipant.unpublishTrack(localVideoTrack);
                }

                localVideoTrack.release();
                localVideoTrack = null;
            }

            String title = getString(R.string.test_hardware_msg_title);
            // The flag's last value decides the text: true after onConnected or onReconnected,
            // false after onReconnecting or onConnectFailure.
            String msg = isTestSuccess ? getString(R.string.test_hardware_msg_success) : getString(R.string.test_hardware_msg_fail);

            // When onDestroy started the disconnect the activity is going away, so no dialog is
            // shown.
            if (!disconnectedFromOnDestroy) {
                messages.showCustomMessage(title, msg, dialogYesListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private Room.Listener roomListener() {
        // A new listener is created only for the single Video.connect call in connectToRoom, since
        // that call happens only while room is null.
        return new Room.Listener() {
            @Override
            public void onConnected(Room room) {
                try {
                    Debug.e("call Room.Listener", "NNN =========== onConnected ======================:");
                    Debug.e("call Room.Listener", "NNN call >>> onConnected:" + room.getName());
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(resourceId + Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Test Your Hardware Screen Room Listener onConnected Room Name:" + room.getName());
                    }
                    // Setting localParticipant here is what lets onResume and onPause publish and
                    // unpublish the camera track from now on.
                    localParticipant = room.getLocalParticipant();
                    localParticipant.setListener(localParticipantListener());
                    setTitle(room.getName());

                    // Participants already in the room at connect time are added the same way as
                    // ones that join later.
                    for (RemoteParticipant remoteParticipant : room.getRemoteParticipants()) {
                        addRemoteParticipant(remoteParticipant);
                    }
                    tvCommonMsg.setText(R.string.test_hardware_connected);
                    tvCommonMsg.setVisibility(View.VISIBLE);


                    // Started only on a successful connect, so the 60-second window begins here;
                    // onFinish then disconnects the room.
                    countDownTimer.start();

                    // Set last, after the timer is started; an exception in an earlier step is
                    // caught and leaves the flag unchanged.
                    isTestSuccess = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onReconnecting(Room room, TwilioException e) {
                try {
                    // Stays visible until onReconnected, onDisconnected or an onResume that finds
                    // the room in another state.
                    reconnectingProgressBar.setVisibility(View.VISIBLE);
                    Debug.e("call", "onReconnecting room:" + room.getName());

                    if (e != null) {
                        Debug.e("call", "onReconnecting Code:" + e.getCode());
                        Debug.e("call", "onReconnecting Message:" + e.getMessage());
                        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                            Constants.LIST_VIDEO_LOGS.add(resourceId + Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Test Your Hardware Screen Room Listener onReconnecting Error Code:" + e.getCode() + " msg:" + e.getMessage());
                        }
                    }


                    // The message depends on whether the device reports a network: with a network
                    // it shows the internet-reconnecting text, otherwise the plain reconnecting
                    // text.
                    if (Utils.isNetworkAvailable(TestYourHardwareActivity.this)) {
                        tvCommonMsg.setText(R.string.test_hardware_internet_reconnecting);
                    } else {
                        tvCommonMsg.setText(R.string.test_hardware_reconnecting);
                    }


                    // Marks the test as failing while reconnecting; if the timer ends before
                    // onReconnected, the dialog reports failure.
                    isTestSuccess = false;
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(resourceId + Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Test Your Hardware Screen Room Listener onReconnecting Room Name:" + room.getName());
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }


            }

            @Override
            public void onReconnected(Room room) {
                try {
                    Debug.e("call", "onReconnected room:" + room.getName());
                    reconnectingProgressBar.setVisibility(View.GONE);
                    tvCommonMsg.setText(R.string.test_hardware_reconnected);
                    // Restores a passing result after a successful reconnect.
                    isTestSuccess = true;
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(resourceId + Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Test Your Hardware Screen Room Listener onReconnected Room Name:" + room.getName());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onConnectFailure(Room room, TwilioException e) {
                try {
                    Debug.e("call", "onConnectFailure:");

                    if (e != null) {
                        Debug.e("call", "onConnectFailure Code:" + e.getCode());
                        Debug.e("call", "onConnectFailure Message:" + e.getMessage());

                        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                            Constants.LIST_VIDEO_LOGS.add(resourceId + Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Test Your Hardware Screen Room Listener onConnectFailure Error Code:" + e.getCode() + " msg:" + e.getMessage());
                        }
                    }

                    // room is not cleared on this path, so later onResume calls do not try a new
                    // connection. The failed result is shown, and its button leaves the screen.
                    tvCommonMsg.setText(R.string.test_hardware_connect_failure);
                    // The timer was never started on this path, so the dialog comes straight from
                    // clearAllVideoAudioData below.
                    isTestSuccess = false;
                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(resourceId + Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Test Your Hardware Screen Room Listener onConnectFailure Room Name:" + room.getName());
                    }
                    // Releases both tracks and, unless onDestroy set disconnectedFromOnDestroy,
                    // shows the failure dialog.
                    clearAllVideoAudioData();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }


            }

            @Override
            public void onDisconnected(Room room, TwilioException e) {
                try {
                    Debug.e("call", "room onDisconnected:" + room.getName());

                    if (e != null) {
                        Debug.e("call", "onDisconnected Code: " + e.getCode());
                        Debug.e("call", "onDisconnected Message: " + e.getMessage());
                        if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                            Constants.LIST_VIDEO_LOGS.add(resourceId + Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Test Your Hardware Screen Room Listener onDisconnected Error Code:" + e.getCode() + " msg:" + e.getMessage());
                        }
                    }

                    if (PreferenceManager.getValueInt(Constants.PREF_SAVE_LOGS) == 1) {
                        Constants.LIST_VIDEO_LOGS.add(resourceId + Constants.VIDEO_LOGS_SOURCE + Constants.VIDEO_LOGS_SEPARATOR + Constants.VIDEO_LOGS_APP_NAME + "Test Your Hardware Screen Room Listener onDisconnected Room Name:" + room.getName());
                    }


                    // Cleared before clearAllVideoAudioData so that method releases the tracks
                    // without unpublishing them from a room that is already gone.
                    localParticipant = null;
                    reconnectingProgressBar.setVisibility(View.GONE);
                    // Qualified with the activity because the callback parameter is also named
                    // room; clearing the field lets a later connectToRoom connect again.
                    TestYourHardwareActivity.this.room = null;
                    // Only reinitialize the UI if disconnect was not called from onDestroy()
                    if (!disconnectedFromOnDestroy) {
                        // This audio deactivation and the view move below are skipped during
                        // onDestroy, when the activity is tearing down.
                        audioDeviceSelector.deactivate();
                        // Puts the local preview back in the primary view, or points
                        // localVideoView there if the camera track was released.
                        moveLocalVideoToPrimaryView();
                    }

                    // This runs whether or not the disconnect came from onDestroy. It releases the
                    // local tracks and then, unless the disconnect came from onDestroy, shows the
                    // pass or fail dialog.
                    clearAllVideoAudioData();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }


            }

            // Makes the primary view visible and adds the participant; its video appears only once
            // the participant listener reports a subscribed track.
            @Override
            public void onParticipantConnected(Room room, RemoteParticipant remoteParticipant) {
                try {
                    Debug.e("call Room.Listener", "onParticipantConnected=" + remoteParticipant.getIdentity());
                    // Visibility is turned on only while the room lists at least one remote
                    // participant.
                    if (room.getRemoteParticipants().size() > 0) {
                        primaryVideoView.setVisibility(View.VISIBLE);
                    }


                    addRemoteParticipant(remoteParticipant);


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onParticipantDisconnected(Room room, RemoteParticipant remoteParticipant) {
                try {
                    Debug.e("call Room.Listener", "onParticipantDisconnected" + remoteParticipant.getIdentity());
                    // Delegates to removeRemoteParticipant, which acts only for the recorded
                    // identity.
                    removeRemoteParticipant(remoteParticipant);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Recording start and stop are only logged; nothing on screen changes.
            @Override
            public void onRecordingStarted(Room room) {
                Debug.e("call Room.Listener", "onRecordingStarted");
                /*
                 * Indicates when media shared to a Room is being recorded.
                 */
            }

            @Override
            public void onRecordingStopped(Room room) {
                Debug.e("call Room.Listener", "onRecordingStopped");
                /*
                 * Indicates when media shared to a Room is no longer being recorded.
                 */
            }
        };
    }

    /**
     * Every callback is empty, so publication successes and failures of the local tracks do not
     * affect the test result.
     */
    private LocalParticipant.Listener localParticipantListener() {
        return new LocalParticipant.Listener() {
            @Override
            public void onAudioTrackPublished(LocalParticipant localParticipant,
                                              LocalAudioTrackPublication localAudioTrackPublication) {
            }

            @Override
            public void onAudioTrackPublicationFailed(LocalParticipant localParticipant,
                                                      LocalAudioTrack localAudioTrack,
                                                      TwilioException twilioException) {
            }

            @Override
            public void onVideoTrackPublished(LocalParticipant localParticipant,
                                              LocalVideoTrackPublication localVideoTrackPublication) {
                /*
                 * Indicates that local video track was published to the Room.
                 */
            }

            @Override
            public void onVideoTrackPublicationFailed(LocalParticipant localParticipant,
                                                      LocalVideoTrack localVideoTrack,
                                                      TwilioException twilioException) {
                /*
                 * Indicates that publishing the local video track to the Room failed.
                 */
            }

            @Override
            public void onDataTrackPublished(LocalParticipant localParticipant,
                                             LocalDataTrackPublication localDataTrackPublication) {
            }

            @Override
            public void onDataTrackPublicationFailed(LocalParticipant localParticipant,
                                                     LocalDataTrack localDataTrack,
                                                     TwilioException twilioException) {
            }
        };
    }

    private RemoteParticipant.Listener remoteParticipantListener() {
        return new RemoteParticipant.Listener() {
            // Audio publication and subscription events are only logged; the only callbacks in
            // this listener that change the screen are onVideoTrackSubscribed and
            // onVideoTrackUnsubscribed.
            @Override
            public void onAudioTrackPublished(RemoteParticipant remoteParticipant,
                                              RemoteAudioTrackPublication remoteAudioTrackPublication) {
                try {
                    Debug.e("call RemoteParticipant.Listener", "onAudioTrackPublished");
                    Debug.e("call", "RemoteParticipant :" + String.format("onAudioTrackPublished: " +
                                    "[RemoteParticipant: identity=%s], " +
                                    "[RemoteAudioTrackPublication: sid=%s, enabled=%b, " +
                                    "subscribed=%b, name=%s]", remoteParticipant.getIdentity(),
                            remoteAudioTrackPublication.getTrackSid(),
                            remoteAudioTrackPublication.isTrackEnabled(),
                            remoteAudioTrackPublication.isTrackSubscribed(),
                            remoteAudioTrackPublication.getTrackName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAudioTrackUnpublished(RemoteParticipant remoteParticipant,
                                                RemoteAudioTrackPublication remoteAudioTrackPublication) {

                try {
                    Debug.e("call RemoteParticipant.Listener", "onAudioTrackUnpublished");
                    Debug.e("call", "RemoteParticipant :" + String.format("onAudioTrackUnpublished: " +
                                    "[RemoteParticipant: identity=%s], " +
                                    "[RemoteAudioTrackPublication: sid=%s, enabled=%b, " +
                                    "subscribed=%b, name=%s]", remoteParticipant.getIdentity(),
                            remoteAudioTrackPublication.getTrackSid(),
                            remoteAudioTrackPublication.isTrackEnabled(),
                            remoteAudioTrackPublication.isTrackSubscribed(),
                            remoteAudioTrackPublication.getTrackName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onAudioTrackSubscribed(RemoteParticipant remoteParticipant,
                                               RemoteAudioTrackPublication remoteAudioTrackPublication,
                                               RemoteAudioTrack remoteAudioTrack) {

                try {
                    Debug.e("call RemoteParticipant.Listener", "onAudioTrackSubscribed");
                    Debug.e("call", "RemoteParticipant :" + String.format("onAudioTrackSubscribed: [RemoteParticipant: identity=%s], " +
                                    "[RemoteAudioTrack: enabled=%b, playbackEnabled=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteAudioTrack.isEnabled(),
                            remoteAudioTrack.isPlaybackEnabled(),
                            remoteAudioTrack.getName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAudioTrackSubscriptionFailed(RemoteParticipant remoteParticipant,
                                                       RemoteAudioTrackPublication remoteAudioTrackPublication,
                                                       TwilioException twilioException) {

                try {
                    Debug.e("call RemoteParticipant.Listener", "onAudioTrackSubscriptionFailed");
                    Debug.e("call", "RemoteParticipant :" + String.format("onAudioTrackSubscriptionFailed: " +
                                    "[RemoteParticipant: identity=%s], " +
                                    "[RemoteAudioTrackPublication: sid=%s, name=%s]" +
                                    "[TwilioException: code=%d, message=%s]",
                            remoteParticipant.getIdentity(),
                            remoteAudioTrackPublication.getTrackSid(),
                            remoteAudioTrackPublication.getTrackName(),
                            twilioException.getCode(),
                            twilioException.getMessage()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onAudioTrackUnsubscribed(RemoteParticipant remoteParticipant,
                                                 RemoteAudioTrackPublication remoteAudioTrackPublication,
                                                 RemoteAudioTrack remoteAudioTrack) {
                try {
                    Debug.e("call RemoteParticipant.Listener", "onAudioTrackUnsubscribed");
                    Debug.e("call", "RemoteParticipant :" + String.format("onAudioTrackUnsubscribed: [RemoteParticipant: identity=%s], " +
                                    "[RemoteAudioTrack: enabled=%b, playbackEnabled=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteAudioTrack.isEnabled(),
                            remoteAudioTrack.isPlaybackEnabled(),
                            remoteAudioTrack.getName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onVideoTrackPublished(RemoteParticipant remoteParticipant,
                                              RemoteVideoTrackPublication remoteVideoTrackPublication) {
                try {
                    Debug.e("call RemoteParticipant.Listener", "onVideoTrackPublished");


                    Debug.e("call", "RemoteParticipant :" + String.format("onVideoTrackPublished: " +
                                    "[RemoteParticipant: identity=%s], " +
                                    "[RemoteVideoTrackPublication: sid=%s, enabled=%b, " +
                                    "subscribed=%b, name=%s]", remoteParticipant.getIdentity(),
                            remoteVideoTrackPublication.getTrackSid(),
                            remoteVideoTrackPublication.isTrackEnabled(),
                            remoteVideoTrackPublication.isTrackSubscribed(),
                            remoteVideoTrackPublication.getTrackName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onVideoTrackUnpublished(RemoteParticipant remoteParticipant,
                                                RemoteVideoTrackPublication remoteVideoTrackPublication) {
                try {
                    Debug.e("call RemoteParticipant.Listener", "onVideoTrackUnpublished");
                    Debug.e("call", "RemoteParticipant :" + String.format("onVideoTrackUnpublished: " +
                                    "[RemoteParticipant: identity=%s], " +
                                    "[RemoteVideoTrackPublication: sid=%s, enabled=%b, " +
                                    "subscribed=%b, name=%s]", remoteParticipant.getIdentity(),
                            remoteVideoTrackPublication.getTrackSid(),
                            remoteVideoTrackPublication.isTrackEnabled(),
                            remoteVideoTrackPublication.isTrackSubscribed(),
                            remoteVideoTrackPublication.getTrackName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onVideoTrackSubscribed(RemoteParticipant remoteParticipant,
                                               RemoteVideoTrackPublication remoteVideoTrackPublication,
                                               RemoteVideoTrack remoteVideoTrack) {
                // Rather than rendering only the newly subscribed track, this walks every video
                // publication of the participant and draws each enabled track into the primary
                // view.
                try {
                    Debug.e("call RemoteParticipant.Listener", "onVideoTrackSubscribed");
                    Debug.e("call", "RemoteParticipant :" + String.format("onVideoTrackSubscribed: [RemoteParticipant: identity=%s], " +
                                    "[RemoteVideoTrack: enabled=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteVideoTrack.isEnabled(),
                            remoteVideoTrack.getName()));

                    // Render each enabled video track of the participant in the primary view
                    for (VideoTrackPublication videoTrackPublication : remoteParticipant.getVideoTracks()) {
                        // A publication not yet subscribed has no track.
                        if (videoTrackPublication.getVideoTrack() == null) {
                            continue;
                        }
                        Debug.e("call", "Jordan videoTrack:" + videoTrackPublication.getVideoTrack().isEnabled());
                        // With tracks A and B both enabled: A is attached and becomes current,
                        // then A is detached and B is attached, so the last enabled track in the
                        // list stays visible.
                        if (videoTrackPublication.getVideoTrack().isEnabled()) {
                            // Detaching the previous track first keeps only one remote renderer in
                            // the primary view, even when that previous track belongs to another
                            // participant.
                            if (mCurrentVideoTrack != null) {
                                mCurrentVideoTrack.removeRenderer(primaryVideoView);
                            }
                            // Also moves the local preview to the thumbnail on the first remote
                            // track.
                            addRemoteParticipantVideo(videoTrackPublication.getVideoTrack());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Failed video subscriptions are only logged, so the primary view keeps whatever it
            // showed before.
            @Override
            public void onVideoTrackSubscriptionFailed(RemoteParticipant remoteParticipant,
                                                       RemoteVideoTrackPublication remoteVideoTrackPublication,
                                                       TwilioException twilioException) {

                try {
                    Debug.e("call", "RemoteParticipant :" + String.format("onVideoTrackSubscriptionFailed: " +
                                    "[RemoteParticipant: identity=%s], " +
                                    "[RemoteVideoTrackPublication: sid=%b, name=%s]" +
                                    "[TwilioException: code=%d, message=%s]",
                            remoteParticipant.getIdentity(),
                            remoteVideoTrackPublication.getTrackSid(),
                            remoteVideoTrackPublication.getTrackName(),
                            twilioException.getCode(),
                            twilioException.getMessage()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onVideoTrackUnsubscribed(RemoteParticipant remoteParticipant,
                                                 RemoteVideoTrackPublication remoteVideoTrackPublication,
                                                 RemoteVideoTrack remoteVideoTrack) {
                try {
                    Debug.e("call RemoteParticipant.Listener", "onVideoTrackUnsubscribed");
                    Debug.e("call", "RemoteParticipant :" + String.format("onVideoTrackUnsubscribed: [RemoteParticipant: identity=%s], " +
                                    "[RemoteVideoTrack: enabled=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteVideoTrack.isEnabled(),
                            remoteVideoTrack.getName()));

                    // Detaches the unsubscribed track from the primary view.
                    removeParticipantVideo(remoteVideoTrack);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Data tracks are never read or rendered on this screen; the four data callbacks only
            // log.
            @Override
            public void onDataTrackPublished(RemoteParticipant remoteParticipant,
                                             RemoteDataTrackPublication remoteDataTrackPublication) {
                try {
                    Debug.e("call RemoteParticipant.Listener", "onDataTrackPublished");
                    Debug.e("call", "RemoteParticipant :" + String.format("onDataTrackPublished: " +
                                    "[RemoteParticipant: identity=%s], " +
                                    "[RemoteDataTrackPublication: sid=%s, enabled=%b, " +
                                    "subscribed=%b, name=%s]", remoteParticipant.getIdentity(),
                            remoteDataTrackPublication.getTrackSid(),
                            remoteDataTrackPublication.isTrackEnabled(),
                            remoteDataTrackPublication.isTrackSubscribed(),
                            remoteDataTrackPublication.getTrackName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onDataTrackUnpublished(RemoteParticipant remoteParticipant,
                                               RemoteDataTrackPublication remoteDataTrackPublication) {
                try {
                    Debug.e("call RemoteParticipant.Listener", "onDataTrackUnpublished");
                    Debug.e("call", "RemoteParticipant :" + String.format("onDataTrackUnpublished: " +
                                    "[RemoteParticipant: identity=%s], " +
                                    "[RemoteDataTrackPublication: sid=%s, enabled=%b, " +
                                    "subscribed=%b, name=%s]", remoteParticipant.getIdentity(),
                            remoteDataTrackPublication.getTrackSid(),
                            remoteDataTrackPublication.isTrackEnabled(),
                            remoteDataTrackPublication.isTrackSubscribed(),
                            remoteDataTrackPublication.getTrackName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onDataTrackSubscribed(RemoteParticipant remoteParticipant,
                                              RemoteDataTrackPublication remoteDataTrackPublication,
                                              RemoteDataTrack remoteDataTrack) {
                try {
                    Debug.e("call RemoteParticipant.Listener", "onDataTrackSubscribed");
                    Debug.e("call", "RemoteParticipant :" + String.format("onDataTrackSubscribed: [RemoteParticipant: identity=%s], " +
                                    "[RemoteDataTrack: enabled=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteDataTrack.isEnabled(),
                            remoteDataTrack.getName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onDataTrackSubscriptionFailed(RemoteParticipant remoteParticipant,
                                                      RemoteDataTrackPublication remoteDataTrackPublication,
                                                      TwilioException twilioException) {
                try {
                    Debug.e("call RemoteParticipant.Listener", "onDataTrackSubscriptionFailed");
                    Debug.e("call", "RemoteParticipant :" + String.format("onDataTrackSubscriptionFailed: " +
                                    "[RemoteParticipant: identity=%s], " +
                                    "[RemoteDataTrackPublication: sid=%b, name=%s]" +
                                    "[TwilioException: code=%d, message=%s]",
                            remoteParticipant.getIdentity(),
                            remoteDataTrackPublication.getTrackSid(),
                            remoteDataTrackPublication.getTrackName(),
                            twilioException.getCode(),
                            twilioException.getMessage()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onDataTrackUnsubscribed(RemoteParticipant remoteParticipant,
                                                RemoteDataTrackPublication remoteDataTrackPublication,
                                                RemoteDataTrack remoteDataTrack) {
                try {
                    Debug.e("call RemoteParticipant.Listener", "onDataTrackUnsubscribed");
                    Debug.e("call", "RemoteParticipant :" + String.format("onDataTrackUnsubscribed: [RemoteParticipant: identity=%s], " +
                                    "[RemoteDataTrack: enabled=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteDataTrack.isEnabled(),
                            remoteDataTrack.getName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // The enable and disable callbacks for remote audio and video only log, so a remote
            // track being disabled does not change what the primary view shows.
            @Override
            public void onAudioTrackEnabled(RemoteParticipant remoteParticipant,
                                            RemoteAudioTrackPublication remoteAudioTrackPublication) {

                try {
                    Debug.e("call", "onAudioTrackEnabled");
                    Debug.e("call", "RemoteParticipant :" + String.format("onAudioTrackEnabled: [RemoteParticipant: identity=%s], " +
                                    "[RemoteAudioTrackPublication: sid=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteAudioTrackPublication.getTrackSid(),
                            remoteAudioTrackPublication.getTrackName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onAudioTrackDisabled(RemoteParticipant remoteParticipant,
                                             RemoteAudioTrackPublication remoteAudioTrackPublication) {
                try {
                    Debug.e("call", "onAudioTrackDisabled");
                    Debug.e("call", "RemoteParticipant :" + String.format("onAudioTrackDisabled: [RemoteParticipant: identity=%s], " +
                                    "[RemoteAudioTrackPublication: sid=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteAudioTrackPublication.getTrackSid(),
                            remoteAudioTrackPublication.getTrackName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onVideoTrackEnabled(RemoteParticipant remoteParticipant,
                                            RemoteVideoTrackPublication remoteVideoTrackPublication) {
                try {
                    Debug.e("call", "onVideoTrackEnabled");
                    Debug.e("call", "RemoteParticipant :" + String.format("onVideoTrackEnabled: [RemoteParticipant: identity=%s], " +
                                    "[RemoteVideoTrackPublication: sid=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteVideoTrackPublication.getTrackSid(),
                            remoteVideoTrackPublication.getTrackName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onVideoTrackDisabled(RemoteParticipant remoteParticipant,
                                             RemoteVideoTrackPublication remoteVideoTrackPublication) {
                try {
                    Debug.e("call", "onVideoTrackDisabled");
                    Debug.e("call", "RemoteParticipant :" + String.format("onVideoTrackDisabled: [RemoteParticipant: identity=%s], " +
                                    "[onVideoTrackDisabled: sid=%b, name=%s]",
                            remoteParticipant.getIdentity(),
                            remoteVideoTrackPublication.getTrackSid(),
                            remoteVideoTrackPublication.getTrackName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
    }


    /**
     * super is not called, so the back button does nothing; the result dialog's positive button,
     * which calls finish, is the way off this screen shown here.
     */
    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
    }


}
