package com.rallevia.frameworkui.validator;

import com.rallevia.frameworkui.error.ErrorMessage;

import java.util.Arrays;
import java.util.List;

/**
 * Runs validation rules in order and stops at the first that fails.
 */
public class ErrorMessageValidator {

    /**
     * A check that returns null when it passes, or the error that it found.
     */
    public interface ValidationRule {
        ErrorMessage validate();
    }

    public static ErrorMessage validateFirst(ValidationRule... rules) {
        return validateFirst(Arrays.asList(rules));
    }

    /**
     * The first non-null error, or null when every rule passes. Rules after a failure do not run.
     */
    public static ErrorMessage validateFirst(List<ValidationRule> rules) {
        for (ValidationRule rule : rules) {
            ErrorMessage error = rule.validate();
            if (error != null) {
                return error;
            }
        }
        return null;
    }
}
