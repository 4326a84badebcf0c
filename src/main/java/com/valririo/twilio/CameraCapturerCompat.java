/*
 * Wraps one CameraCapturer built from a context and a starting camera. The same object serves two
 * roles: it is the capturer the local video track is created with, and it is the switch that
 * changes cameras and reports which camera is in use.
 */
package com.valririo.twilio;

import android.content.Context;

import com.twilio.video.CameraCapturer;
import com.twilio.video.VideoCapturer;

/**
 * The camera behind the video screens' local video track: it starts on the given camera and can
 * turn to the other one. The screens read the camera in use to decide the mirroring of the local
 * preview.
 */
public class CameraCapturerCompat {

    /**
     * The only capturer instance; getVideoCapturer hands out this same object, so a switchCamera
     * here changes what the existing track receives.
     */
    private final CameraCapturer cameraCapturer;

    /**
     * Starts capturing from the given camera.
     */
    public CameraCapturerCompat(Context context, CameraCapturer.CameraSource cameraSource) {
        cameraCapturer = new CameraCapturer(context, cameraSource);
    }

    /**
     * The capturer to create the local video track with.
     */
    public VideoCapturer getVideoCapturer() {
        return cameraCapturer;
    }

    /**
     * The camera in use, front or back.
     */
    public CameraCapturer.CameraSource getCameraSource() {
        return cameraCapturer.getCameraSource();
    }

    /**
     * Turns to the other camera; the track keeps the same capturer.
     */
    public void switchCamera() {
        cameraCapturer.switchCamera();
    }
}
