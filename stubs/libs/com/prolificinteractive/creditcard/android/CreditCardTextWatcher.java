// Stand-in for com.prolificinteractive.creditcard.android.CreditCardTextWatcher (JitPack library,
// not served by a registry): only the members the app calls.
package com.prolificinteractive.creditcard.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Groups a card number's digits in fours, separated by spaces, as they are typed. A space appears
 * only once a digit follows it, so deleting back over a group leaves no trailing space.
 */
public class CreditCardTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Rewrites the field in the grouped form; the rewrite calls this again, which then finds
     * nothing to change.
     */
    @Override
    public void afterTextChanged(Editable s) {
        String digits = s.toString().replaceAll("\\D", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && i % 4 == 0) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        if (!grouped.toString().equals(s.toString())) {
            s.replace(0, s.length(), grouped);
        }
    }
}
