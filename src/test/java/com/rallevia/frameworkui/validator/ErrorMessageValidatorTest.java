/*
 * Checks that ErrorMessageValidator.validateFirst, in its varargs and list forms, returns the
 * first non-null ErrorMessage with its code, message and parameters intact, and null when every
 * rule passes.
 */
package com.rallevia.frameworkui.validator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.rallevia.frameworkui.error.ErrorMessage;
import com.rallevia.frameworkui.validator.ErrorMessageValidator.ValidationRule;

import org.junit.Test;

import java.util.Arrays;

public class ErrorMessageValidatorTest {

    @Test
    public void firstFailingRuleWinsAndLaterRulesDoNotRun() {
        // Uses an array so the lambda can record that it ran, since a captured local has to be
        // effectively final.
        boolean[] laterRan = {false};
        ValidationRule passes = () -> null;
        ValidationRule noItems = () -> new ErrorMessage(2);
        ValidationRule maxAmount = () -> {
            ErrorMessage error = new ErrorMessage(5, "over limit");
            error.addParam(10000.0);
            return error;
        };
        ValidationRule later = () -> {
            laterRan[0] = true;
            return new ErrorMessage(9);
        };

        assertEquals(2, ErrorMessageValidator.validateFirst(passes, noItems, later).getCode());
        // noItems already failed with code 2, so the later rule must never have been called.
        assertFalse(laterRan[0]);

        ErrorMessage error = ErrorMessageValidator.validateFirst(Arrays.asList(passes, maxAmount));
        assertEquals(5, error.getCode());
        assertEquals("over limit", error.getMessage());
        assertEquals(10000.0, (Double) error.getParams().get(0), 0);

        assertNull(ErrorMessageValidator.validateFirst(passes, passes));
    }
}
