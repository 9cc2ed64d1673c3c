/*
 * Static checks on text the user typed. Each validity check first rejects null, empty or all-blank
 * input.
 */
package com.valralin.psychicapp.utils;

import android.util.Patterns;

public class Validation {

    public static boolean isEmptyString(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** Extension IDs are numbers. */
    public static boolean isExtensionIdValid(String extensionId) {
        // The value is trimmed, so " 42 " passes, but signs or inner spaces fail.
        return !isEmptyString(extensionId) && extensionId.trim().matches("\\d+");
    }

    public static boolean isPasswordValid(String password) {
        // Any non-blank text counts as a valid password.
        return !isEmptyString(password);
    }

    public static boolean isEmailValid(String email) {
        return !isEmptyString(email) && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /** A North American number: ten digits, however they are spaced. */
    public static boolean ismobilenoValid(String number) {
        // Spaces, parentheses and hyphens are stripped before counting. So "(555) 123-4567"
        // passes, but "+1 555 123 4567" fails on the plus sign, and dots are not stripped.
        return !isEmptyString(number) && number.replaceAll("[\\s()-]", "").matches("\\d{10}");
    }
}
