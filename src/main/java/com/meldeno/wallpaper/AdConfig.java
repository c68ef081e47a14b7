/*
 * Turns one comma-separated text line into ad settings: six whole-number columns followed by a
 * network name and an ad unit id. The constructor checks all six numeric columns with isNumeric
 * before parsing any of them, so one bad column or too few columns leaves every field at zero or
 * empty rather than half-filled.
 */
package com.meldeno.wallpaper;

public class AdConfig {
    /**
     * Column order in the input: 0 startAfter, 1 interval, 2 weight, 3 timeoutSec, 4 limit, 5
     * cacheHours, 6 network, 7 adUnitId; columns after 7 are ignored.
     */
    long startAfter;
    long interval;
    long weight;
    String adUnitId;
    String network;
    long timeoutSec;
    long limit;
    long cacheHours;

    // Parses a comma-separated line of at least eight fields; anything invalid leaves all values empty.
    public AdConfig(String unprocessed) {
        // String.split drops trailing empty strings, so "1,2,3,4,5,6,net," gives only seven parts
        // and lands in the empty branch below.
        String[] parts = unprocessed.split(",");
        if (parts.length <= 7) {
            startAfter = 0;
            interval = 0;
            weight = 0;
            timeoutSec = 0;
            limit = 0;
            cacheHours = 0;
            network = "";
            adUnitId = "";
        } else {
            // Only spaces are stripped before checking; a tab or other whitespace makes the column
            // fail.
            if (!isNumeric(parts[0].replace(" ", ""))) {
                startAfter = 0;
                interval = 0;
                weight = 0;
                timeoutSec = 0;
                limit = 0;
                cacheHours = 0;
                network = "";
                adUnitId = "";
            } else if (!isNumeric(parts[1].replace(" ", ""))) {
                startAfter = 0;
                interval = 0;
                weight = 0;
                timeoutSec = 0;
                limit = 0;
                cacheHours = 0;
                network = "";
                adUnitId = "";
            } else if (!isNumeric(parts[2].replace(" ", ""))) {
                startAfter = 0;
                interval = 0;
                weight = 0;
                timeoutSec = 0;
                limit = 0;
                cacheHours = 0;
                network = "";
                adUnitId = "";
            } else if (!isNumeric(parts[3].replace(" ", ""))) {
                startAfter = 0;
                interval = 0;
                weight = 0;
                timeoutSec = 0;
                limit = 0;
                cacheHours = 0;
                network = "";
                adUnitId = "";
            } else if (!isNumeric(parts[4].replace(" ", "")) || !isNumeric(parts[5].replace(" ", ""))) {
                startAfter = 0;
                interval = 0;
                weight = 0;
                timeoutSec = 0;
                limit = 0;
                cacheHours = 0;
                network = "";
                adUnitId = "";
            } else {
                startAfter = Long.parseLong(parts[0].replace(" ", ""));
                interval = Long.parseLong(parts[1].replace(" ", ""));
                weight = Long.parseLong(parts[2].replace(" ", ""));
                timeoutSec = Long.parseLong(parts[3].replace(" ", ""));
                limit = Long.parseLong(parts[4].replace(" ", ""));
                // A limit of zero or below is raised to 1, so "0" and "-5" both become 1.
                if (limit < 1) {
                    limit = 1;
                }
                cacheHours = Long.parseLong(parts[5].replace(" ", ""));
                network = parts[6].replace(" ", "").toLowerCase();
                adUnitId = parts[7].replace(" ", "");
            }
        }
    }

    /**
     * True when the text parses as a signed long: "-3" and "+3" pass, while "", "1.5" and values
     * beyond the long range fail.
     */
    public boolean isNumeric(String numberString) {
        try {
            Long.parseLong(numberString);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
