package com.ad.saferwatch.utils;

import java.util.regex.Pattern;

/**
 * Checks on what the user types into the forms.
 */
public class Validate {

    /**
     * A local part of letters, digits and . _ % + -, one @, then a domain of dot-separated labels
     * ending in a top-level name of two letters or more. For example jane.doe@mail.example.com.
     */
    private static final Pattern EMAIL_PATTERN =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * Callers trim the text first; spaces anywhere make the address invalid. A null gives false.
     */
    public static boolean isEmailValid(String email) {
        return email != null && EMAIL_PATTERN.matcher(email).matches();
    }
}
