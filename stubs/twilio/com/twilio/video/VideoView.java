// Stand-in for com.twilio.video.VideoView (Twilio Video 5.x, whose served package needs native
// libraries that cannot load on the JVM): only the members the app calls; no media, no network.
package com.twilio.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A plain view that a video track renders into; the stand-in draws no frames. Mirroring flips the
 * view sideways, as the front camera's picture is shown.
 */
public class VideoView extends View implements VideoRenderer {

    /**
     * Called by the layout inflater.
     */
    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the picture mirrored or not.
     */
    public void setMirror(boolean mirror) {
        // This flips the whole view, background included; the library mirrors only the video
        // frames.
        setScaleX(mirror ? -1 : 1);
    }
}
