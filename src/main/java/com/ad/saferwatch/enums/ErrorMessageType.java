/*
 * Validation error kinds for names, email, password and terms acceptance.
 */
package com.ad.saferwatch.enums;

public enum ErrorMessageType {

    EMPTY_FIRST_NAME, EMPTY_LAST_NAME, MIN_FIRST_NAME, MIN_LAST_NAME, INVALID_EMAIL, EMPTY_PASSWORD, MIN_PASSWORD,
    EMPTY_EMAIL, TERM_CONDITION
}
