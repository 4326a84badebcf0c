// Stand-in for com.twilio.video.CameraCapturer (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

import android.content.Context;
import android.hardware.Camera;

/**
 * Captures video from the front or the back camera and can switch between them; the stand-in
 * captures no pictures.
 */
public class CameraCapturer implements VideoCapturer {

    /**
     * Which camera is used.
     */
    public enum CameraSource {
        FRONT_CAMERA,
        BACK_CAMERA
    }

    private CameraSource cameraSource;

    public CameraCapturer(Context context, CameraSource cameraSource) {
        this.cameraSource = cameraSource;
    }

    /**
     * True when the device has a camera facing that way.
     */
    public static boolean isSourceAvailable(CameraSource cameraSource) {
        int facing = cameraSource == CameraSource.FRONT_CAMERA ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                return true;
            }
        }
        return false;
    }

    /**
     * The camera in use.
     */
    public CameraSource getCameraSource() {
        return cameraSource;
    }

    /**
     * Turns to the other camera.
     */
    public void switchCamera() {
        // Only the stored source flips here; no camera is opened or turned. Twilio's capturer
        // switches the live camera feed.
        cameraSource = cameraSource == CameraSource.FRONT_CAMERA ? CameraSource.BACK_CAMERA : CameraSource.FRONT_CAMERA;
    }
}
