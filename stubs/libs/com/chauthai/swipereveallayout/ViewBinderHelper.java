// Stand-in for com.chauthai.swipereveallayout.ViewBinderHelper (JitPack library, not served by a
// registry): only the members the app calls.
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each entry's open or closed state across recycled rows, keyed by the entry's id, and can
 * keep at most one row open.
 */
public class ViewBinderHelper {

    private final Map<String, Boolean> openStates = new HashMap<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private boolean openOnlyOne;

    /**
     * When true, opening a row closes every other row.
     */
    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    /**
     * Ties a row's layout to the entry it now shows: the layout takes the entry's remembered
     * state at once, and later opening or closing is remembered for the entry.
     */
    public void bind(final SwipeRevealLayout layout, final String id) {
        // A recycled layout may still be listed under the entry it showed before.
        layouts.values().remove(layout);
        layouts.put(id, layout);
        layout.stateChangeListener = null;
        if (Boolean.TRUE.equals(openStates.get(id))) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.stateChangeListener = opened -> {
            openStates.put(id, opened);
            if (opened && openOnlyOne) {
                closeOthers(id);
            }
        };
    }

    private void closeOthers(String id) {
        for (Map.Entry<String, Boolean> entry : openStates.entrySet()) {
            if (!entry.getKey().equals(id)) {
                entry.setValue(false);
            }
        }
        for (Map.Entry<String, SwipeRevealLayout> entry : layouts.entrySet()) {
            if (!entry.getKey().equals(id)) {
                entry.getValue().close(true);
            }
        }
    }
}
