/*
 * Checks, under Robolectric, that one launch of the bones activity leaves the expected entries in
 * shared preferences and fills the Gallery with one view for each entry of the strip string array.
 */
package com.meldeno.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.Gallery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTest {

    @Test
    public void launcherStartLoadsSettingsAndShowsEveryWallpaper() {
        bones activity = launchBones().get();
        SharedPreferences prefs = prefs();

        assertFalse(prefs.getString("walk", "").isEmpty());
        // dickson is stored as a decimal string that must parse to at least 1, while scotland,
        // checked below, is a long holding that same number.
        assertTrue(Long.parseLong(prefs.getString("dickson", "")) >= 1);
        assertEquals(0, prefs.getLong("bookings", -1));
        assertEquals(1, prefs.getLong("milf", 0));
        assertEquals(Long.parseLong(prefs.getString("dickson", "")), prefs.getLong("scotland", 0));
        assertFalse(prefs.getString("xnxx", "").isEmpty());

        Gallery gallery = activity.findViewById(R.id.bills);
        int wallpapers = activity.getResources().getStringArray(R.array.strip).length;
        assertTrue(wallpapers >= 3);
        assertEquals(wallpapers, gallery.getAdapter().getCount());
        // Comparing the child count as well as the adapter count requires a laid-out view for
        // every wallpaper, not only adapter entries.
        assertEquals(wallpapers, gallery.getChildCount());
    }
}
