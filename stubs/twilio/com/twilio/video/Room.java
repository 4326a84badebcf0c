// Stand-in for com.twilio.video.Room (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

/**
 * A joined video room. The stand-in's rooms live on this device only: joining succeeds when the
 * device has a network and fails when it has none, there are never remote participants, and leaving reports the room disconnected. Events arrive on the main
 * looper, after the call that caused them has returned.
 */
public class Room {

    /**
     * Where the connection stands.
     */
    public enum State {
        CONNECTING,
        CONNECTED,
        RECONNECTING,
        DISCONNECTED
    }

    private final String name;
    private final Listener listener;
    /**
     * Events always go to the main looper here, while the library raises them on the looper of the
     * thread that called connect.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LocalParticipant localParticipant = new LocalParticipant();
    private State state = State.CONNECTING;

    /**
     * Starts joining; {@link Listener#onConnected}, or {@link Listener#onConnectFailure} when
     * offline, follows on the main looper unless the room is left first.
     */
    Room(String name, Listener listener, boolean online) {
        this.name = name;
        this.listener = listener;
        mainHandler.post(() -> {
            if (state == State.CONNECTING) {
                state = online ? State.CONNECTED : State.DISCONNECTED;
                if (online) {
                    listener.onConnected(this);
                } else {
                    listener.onConnectFailure(this, new TwilioException(53000, "Signaling connection error"));
                }
            }
        });
    }

    public String getName() {
        return name;
    }

    public State getState() {
        return state;
    }

    /**
     * This device's participant.
     */
    public LocalParticipant getLocalParticipant() {
        return localParticipant;
    }

    /**
     * The other participants: the stand-in has none.
     */
    public List<RemoteParticipant> getRemoteParticipants() {
        return Collections.emptyList();
    }

    /**
     * Leaves the room; {@link Listener#onDisconnected} follows on the main looper, with no error.
     * Leaving a room already left does nothing.
     */
    public void disconnect() {
        if (state != State.DISCONNECTED) {
            state = State.DISCONNECTED;
            mainHandler.post(() -> listener.onDisconnected(this, null));
        }
    }

    /**
     * Hears what happens to the room.
     */
    public interface Listener {
        void onConnected(Room room);

        void onConnectFailure(Room room, TwilioException e);

        /**
         * Never called here: this room never reconnects, and nothing reports recordings or
         * participants.
         */
        void onReconnecting(Room room, TwilioException e);

        void onReconnected(Room room);

        /** @param e the cause, or null when the room was left on purpose */
        void onDisconnected(Room room, TwilioException e);

        void onParticipantConnected(Room room, RemoteParticipant remoteParticipant);

        void onParticipantDisconnected(Room room, RemoteParticipant remoteParticipant);

        void onRecordingStarted(Room room);

        void onRecordingStopped(Room room);

        /** Optional: not every screen follows the dominant speaker. */
        default void onDominantSpeakerChanged(Room room, RemoteParticipant remoteParticipant) {
        }
    }
}
