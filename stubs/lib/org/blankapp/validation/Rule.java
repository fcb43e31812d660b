/*
 * Replacement of the unserved library blankapp validation (org.blankapp.validation): the checks for
 * one EditText, built fluently with Rule.with(editText).required().minLength(n).
 */
package org.blankapp.validation;

import android.widget.EditText;

public class Rule {

    private final EditText mEditText;
    private boolean mRequired;
    private int mMinLength = -1;

    private Rule(EditText editText) {
        this.mEditText = editText;
    }

    public static Rule with(EditText editText) {
        return new Rule(editText);
    }

    /** The text must not be empty after trimming. */
    public Rule required() {
        mRequired = true;
        return this;
    }

    /** The text must have at least minLength characters. */
    public Rule minLength(int minLength) {
        mMinLength = minLength;
        return this;
    }

    /**
     * Checks the EditText's current text; on a failure sets its error and returns false.
     */
    boolean check() {
        String value = mEditText.getText() == null ? "" : mEditText.getText().toString();
        if (mRequired && value.trim().length() == 0) {
            mEditText.setError("This field is required");
            return false;
        }
        if (mMinLength >= 0 && value.length() < mMinLength) {
            mEditText.setError("At least " + mMinLength + " characters");
            return false;
        }
        mEditText.setError(null);
        return true;
    }
}
