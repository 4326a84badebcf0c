// Stand-in for io.github.hyuwah.draggableviewlib.Draggable (JitPack library, not served by a
// registry): only the members the app uses.
package io.github.hyuwah.draggableviewlib;

/**
 * Names how a dragged view settles when let go.
 */
public interface Draggable {

    /**
     * AXIS_X: on release the view slides sideways to the nearer left or right edge of its parent.
     */
    enum STICKY {
        AXIS_X
    }
}
