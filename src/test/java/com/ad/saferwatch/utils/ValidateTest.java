/*
 * Plain JUnit checks, with no Robolectric runner, of Validate.isEmailValid: dotted, underscore and
 * plus local parts pass, while a missing @, local part or domain, a space, a domain without a dot
 * and a doubled @ all fail.
 */
package com.ad.saferwatch.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidateTest {

    @Test
    public void acceptsOrdinaryAddresses() {
        assertTrue(Validate.isEmailValid("jane.doe@mail.example.com"));
        assertTrue(Validate.isEmailValid("j_doe+alerts@example.org"));
    }

    @Test
    public void rejectsMalformedAddresses() {
        assertFalse(Validate.isEmailValid("jane.doe"));
        assertFalse(Validate.isEmailValid("jane.doe@"));
        assertFalse(Validate.isEmailValid("@example.com"));
        assertFalse(Validate.isEmailValid("jane doe@example.com"));
        assertFalse(Validate.isEmailValid("jane@example"));
        assertFalse(Validate.isEmailValid("jane@@example.com"));
    }
}
