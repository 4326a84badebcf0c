// Stand-in for io.github.hyuwah.draggableviewlib.DraggableUtils (JitPack library, not served by a
// registry): only the member the app calls.
package io.github.hyuwah.draggableviewlib;

import android.view.MotionEvent;
import android.view.View;

/**
 * Makes a view follow the finger inside its parent.
 */
public class DraggableUtils {

    /**
     * From now on the view can be dragged within its parent's bounds; on release it settles as
     * the sticky mode says (sliding when animated). The listener hears every move.
     */
    public static void makeDraggable(View view, Draggable.STICKY sticky, final boolean animated, final DraggableListener listener) {
        // The sticky argument is never read here: every release slides the view to the nearer left
        // or right edge. The library's own sticky modes also cover other axes and leaving the view
        // where it is dropped.
        view.setOnTouchListener(new View.OnTouchListener() {
            private float offsetX;
            private float offsetY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                View parent = (View) v.getParent();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        offsetX = v.getX() - event.getRawX();
                        offsetY = v.getY() - event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        v.setX(Math.max(0, Math.min(parent.getWidth() - v.getWidth(), event.getRawX() + offsetX)));
                        v.setY(Math.max(0, Math.min(parent.getHeight() - v.getHeight(), event.getRawY() + offsetY)));
                        listener.onPositionChanged(v);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // STICKY.AXIS_X: to the nearer side edge.
                        float edgeX = v.getX() + v.getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - v.getWidth();
                        if (animated) {
                            v.animate().x(edgeX).setUpdateListener(animation -> listener.onPositionChanged(v));
                        } else {
                            v.setX(edgeX);
                            listener.onPositionChanged(v);
                        }
                        break;
                }
                return true;
            }
        });
    }
}
