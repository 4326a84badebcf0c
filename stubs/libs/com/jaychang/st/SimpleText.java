// Stand-in for com.jaychang.st.SimpleText (JitPack library, not served by a registry): only the
// members the app calls.
package com.jaychang.st;

import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * A text whose parts can be coloured and made clickable. {@link #first(String)} selects a part;
 * the colour and click calls that follow apply to that part. Colours are given as R.color ids and
 * are resolved against the TextView handed to {@link #onClick(TextView, OnTextClickListener)}.
 */
public class SimpleText extends SpannableString {

    /** A selected part with its colour ids and, once made clickable, its listener. */
    private static class Part {
        final Range range;
        int textColorRes;
        int pressedTextColorRes;
        OnTextClickListener listener;

        Part(Range range) {
            this.range = range;
        }
    }

    private final List<Part> parts = new ArrayList<>();

    private SimpleText(String text) {
        super(text);
    }

    /**
     * Starts a text with nothing selected.
     */
    public static SimpleText from(String text) {
        return new SimpleText(text);
    }

    /**
     * Selects the first occurrence of the given text.
     */
    public SimpleText first(String target) {
        int start = toString().indexOf(target);
        parts.add(new Part(new Range(start, start + target.length())));
        return this;
    }

    /**
     * Colours the selected part (an R.color id).
     */
    public SimpleText textColor(int colorRes) {
        current().textColorRes = colorRes;
        return this;
    }

    /**
     * Colours the selected part while a finger is on it (an R.color id); only clickable parts can
     * be pressed.
     */
    public SimpleText pressedTextColor(int colorRes) {
        current().pressedTextColorRes = colorRes;
        return this;
    }

    /**
     * Makes the selected part clickable in the given TextView and applies the colours of all
     * parts, resolved with that view's context. The view gets a link movement method so taps on
     * the part reach the listener.
     */
    public SimpleText onClick(final TextView textView, OnTextClickListener listener) {
        current().listener = listener;
        for (final Part part : parts) {
            final int color = ContextCompat.getColor(textView.getContext(), part.textColorRes);
            if (part.listener == null) {
                setSpan(new ForegroundColorSpan(color), part.range.from, part.range.to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                continue;
            }
            final int pressedColor = ContextCompat.getColor(textView.getContext(), part.pressedTextColorRes);
            final OnTextClickListener partListener = part.listener;
            setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    partListener.onClicked(subSequence(part.range.from, part.range.to), part.range, null);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The link movement method selects a link's text while it is touched, so a
                    // pressed view whose selection is this part means this part is pressed.
                    CharSequence shown = textView.getText();
                    boolean pressed = textView.isPressed()
                            && Selection.getSelectionStart(shown) == part.range.from
                            && Selection.getSelectionEnd(shown) == part.range.to;
                    ds.setColor(pressed ? pressedColor : color);
                }
            }, part.range.from, part.range.to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    /** The part selected last. */
    private Part current() {
        return parts.get(parts.size() - 1);
    }
}
