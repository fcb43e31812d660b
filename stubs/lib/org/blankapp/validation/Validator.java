/*
 * Replacement of the unserved library blankapp validation (org.blankapp.validation): holds rules
 * and checks them all.
 */
package org.blankapp.validation;

import java.util.ArrayList;
import java.util.List;

public class Validator {

    private final List<Rule> mRules = new ArrayList<>();

    public Validator add(Rule rule) {
        mRules.add(rule);
        return this;
    }

    /**
     * Checks every rule's EditText; each failing one gets its error set.
     *
     * @return true when every rule passes
     */
    public boolean validate() {
        boolean valid = true;
        for (Rule rule : mRules) {
            if (!rule.check()) {
                valid = false;
            }
        }
        return valid;
    }
}
