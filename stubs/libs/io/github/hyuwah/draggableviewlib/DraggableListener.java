// Stand-in for io.github.hyuwah.draggableviewlib.DraggableListener (JitPack library, not served by
// a registry).
package io.github.hyuwah.draggableviewlib;

import android.view.View;

/**
 * Hears a draggable view move.
 */
public interface DraggableListener {
    /**
     * Called after each move of the view, while dragged and while settling.
     */
    void onPositionChanged(View view);
}
