/*
 * Checks EmailUtils.isEmail: it accepts an address with a plus tag and a subdomain, and rejects
 * one without a dot after the @, one without an @, and one with a space.
 */
package com.galnevel.com.Intelligence.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The check UserCenterActivity runs before it submits a non-empty e-mail.
 */
public class EmailUtilsTest {

    @Test
    public void acceptsAddressesAndRejectsOtherText() {
        assertTrue(EmailUtils.isEmail("li.ming+home@mail.example.com"));
        assertFalse(EmailUtils.isEmail("li.ming@example"));
        assertFalse(EmailUtils.isEmail("li.ming.example.com"));
        assertFalse(EmailUtils.isEmail("li ming@example.com"));
    }
}
