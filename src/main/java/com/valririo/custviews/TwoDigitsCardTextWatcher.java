/*
 * Inserts the slash of an expiry date once, right after the second character is typed, by
 * comparing the text length before and after each edit.
 */
package com.valririo.custviews;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats a card expiry field as MM/YYYY, the form the card screens check (7 characters, split on
 * "/"): once the two month digits are typed, the slash is added and the year follows.
 */
public class TwoDigitsCardTextWatcher implements TextWatcher {

    /**
     * Length before the change, so a deletion back to two characters does not add the slash again.
     */
    private int previousLength;

    /**
     * The field is the one the watcher is added to; its text reaches afterTextChanged, so it need
     * not be kept.
     */
    public TwoDigitsCardTextWatcher(EditText editText) {
    }

    /**
     * Notes the length before the change.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before every edit, including the slash append below, which re-enters the watcher
        // with a length of 2.
        previousLength = s.length();
    }

    /**
     * Nothing to do while the text changes.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Adds the slash when the text has just grown to the two month digits.
     */
    @Override
    public void afterTextChanged(Editable s) {
        // Typing '1' then '2' goes from length 1 to 2 and gives '12/'. Deleting the '/' from '12/'
        // goes from 3 to 2 and adds nothing. Pasting '1225' into an empty field goes from 0 to 4,
        // so no slash is added.
        if (s.length() == 2 && previousLength < 2) {
            s.append('/');
        }
    }
}
