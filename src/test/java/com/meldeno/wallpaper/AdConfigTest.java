/*
 * Checks how AdConfig turns a comma-separated policy line into six numbers, a network and an ad
 * unit id. It also checks that any line it rejects leaves every number 0 and both strings empty.
 */
package com.meldeno.wallpaper;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class AdConfigTest {

    @Test
    public void aValidLineFillsEveryField() {
        // The expected values show that spaces are dropped everywhere, even inside a field, and
        // that the network is lower-cased: " Ad Mob " becomes "admob" and "ca app#1" becomes
        // "caapp#1".
        AdConfig config = new AdConfig(" 3, 2 ,5,4,7,6, Ad Mob ,ca app#1");
        assertEquals(3, config.startAfter);
        assertEquals(2, config.interval);
        assertEquals(5, config.weight);
        assertEquals(4, config.timeoutSec);
        assertEquals(7, config.limit);
        assertEquals(6, config.cacheHours);
        assertEquals("admob", config.network);
        assertEquals("caapp#1", config.adUnitId);
        // The fifth field here is 0, yet limit comes back as 1, so a zero limit is raised to 1.
        assertEquals(1, new AdConfig("0,1,1,0,0,1,unity,g#p").limit);
    }

    @Test
    public void anInvalidLineLeavesEverythingEmpty() {
        // Each line fails in one place: an empty line, only seven fields, an empty unit id, or a
        // blank or non-numeric number field.
        String[] lines = {"", "1,1,1,1,1,1,admob", "1,1,1,1,1,1,admob,", "x,1,1,1,1,1,admob,u", "1,x,1,1,1,1,admob,u",
                "1,1,x,1,1,1,admob,u", "1,1,1, ,1,1,admob,u", "1,1,1,1,,1,admob,u", "1,1,1,x,1,1,admob,u",
                "1,1,1,1,x,1,admob,u", "1,1,1,1,1, ,admob,u"};
        for (String line : lines) {
            AdConfig config = new AdConfig(line);
            long[] numbers = {config.startAfter, config.interval, config.weight, config.timeoutSec, config.limit, config.cacheHours};
            assertEquals(line, "[0, 0, 0, 0, 0, 0]", Arrays.toString(numbers));
            // If either string were null, the concatenation would contain "null", so matching ""
            // proves both are empty.
            assertEquals(line, "", config.network + config.adUnitId);
        }
    }
}
