/*
 * Pins the exact JSON text JsonBuilder makes, so key order matters. The relay id stays a number
 * while its int status becomes a string, and the air-conditioner values pass through as the
 * strings given.
 */
package com.galnevel.com.Intelligence.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The control settings sent for relays (210/212) and air conditioners (208). */
public class JsonBuilderTest {

    @Test
    public void relayJsonCarriesIdStatusAndWifiMac() {
        assertEquals("{\"relayState\":[{\"id\":2,\"status\":\"1\"}],\"wifiMac\":\"ac:cf:01\"}",
                JsonBuilder.buildRelayJson(2, 1, "ac:cf:01").toString());
    }

    @Test
    public void acJsonCarriesEverySetting() {
        assertEquals("{\"powerStatus\":\"01\",\"setTemp\":\"26.0\",\"runMode\":\"1\",\"windSpeed\":\"2\",\"wifiMac\":\"ac:cf:01\"}",
                JsonBuilder.buildAcJson("01", "26.0", "1", "2", "ac:cf:01").toString());
    }
}
