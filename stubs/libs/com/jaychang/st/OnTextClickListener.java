// Stand-in for com.jaychang.st.OnTextClickListener (JitPack library, not served by a registry).
package com.jaychang.st;

/**
 * Hears a tap on a clickable part of a {@link SimpleText}.
 */
public interface OnTextClickListener {
    /**
     * @param text  the tapped part
     * @param range where that part lies in the whole text
     * @param data  extra data attached to the part; the stand-in attaches none, so it is null
     */
    void onClicked(CharSequence text, Range range, Object data);
}
