/*
 * Opens parody the way bones does, with olympus 1 in the stored config and bring11 as its ad
 * policy. It checks the three buttons, the share intent, the store or web link and the rewarded-ad
 * gate. A passed gate keeps the screen open across resumes until a button is clicked, while a
 * failed gate closes it on the next resume.
 */
package com.meldeno.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** parody as bones opens it: after the settings and a config with olympus 1 are loaded. */
@RunWith(RobolectricTestRunner.class)
public class ParodyTest extends AppTest {

    @Before
    public void loadSettings() {
        // This launch loads the settings before any test reads them.
        launchBones();
    }

    static ActivityController<parody> openParody(String bring11) {
        RemoteConfig config = config();
        config.olympus = 1;
        config.bring11 = bring11;
        storeConfig(config, revision());
        // parody is built from the exact intent bones started, so it receives whatever bones put
        // on that intent.
        Intent opened = shadowOf(launchBones().get()).getNextStartedActivity();
        return Robolectric.buildActivity(parody.class, opened).setup();
    }

    @Test
    public void theButtonsCarryTheSettingsWordsAndCloseShares() {
        // An empty policy line is one that AdConfig rejects, as AdConfigTest shows.
        parody screen = openParody("").get();
        String[] words = {"vadiraj", "vendan", "implies"};
        int[] ids = {R.id.lighthouse, R.id.spiderman, R.id.bharadwaj};
        for (int i = 0; i < ids.length; i++) {
            assertFalse(setting(words[i]).isEmpty());
            assertEquals(setting(words[i]), ((Button) screen.findViewById(ids[i])).getText().toString());
        }

        // Share sends plain text that ends with the app's id query and leaves the screen open; the
        // lighthouse button then finishes the screen.
        screen.findViewById(R.id.spiderman).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + screen.getPackageName()));
        assertFalse(screen.isFinishing());

        screen.findViewById(R.id.lighthouse).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theAppPageOpensInTheStoreAppWhenItIsThereElseAsAWebLink() {
        parody screen = openParody("").get();
        // With no store app installed, the link goes out as an implicit view intent built from the
        // "declaring" prefix.
        screen.findViewById(R.id.bharadwaj).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(setting("declaring") + screen.getPackageName(), web.getDataString());
        assertNull(web.getComponent());

        // Once an app handles the "financed" scheme, the intent targets that app directly and
        // carries the new-task, reset-if-needed and clear-top flags.
        ComponentName store = installStoreApp();
        screen.findViewById(R.id.bharadwaj).performClick();
        Intent inStore = shadowOf(screen).getNextStartedActivity();
        assertEquals(store, inStore.getComponent());
        assertEquals(setting("financed") + screen.getPackageName(), inStore.getDataString());
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_CLEAR_TOP;
        // Masking with the expected flags checks that all three are set while allowing any others.
        assertEquals(flags, inStore.getFlags() & flags);
    }

    @Test
    public void aPassedAdGateShowsTheRewardedAdAndKeepsTheScreenOnResumeUntilAClick() {
        // A passing policy shows the rewarded ad at once under the "compass" placement, and the
        // resume that follows must not close the screen.
        ActivityController<parody> controller = openParody(policy("wellness", "rewarded-unit", 0));
        assertEquals(1, AdManager.getLocusCount(controller.get(), setting("compass")));
        controller.pause().resume();
        assertFalse(controller.get().isFinishing());

        // After a click, the next resume closes the screen, and "ethnic" ends equal to "stream".
        controller.get().findViewById(R.id.spiderman).performClick();
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        assertEquals(setting("stream"), setting("ethnic"));
    }

    @Test
    public void aFailedAdGateClosesTheScreenOnTheNextResume() {
        // Weight 0 instead of 5 fails the gate: nothing is shown, and the screen stays open only
        // until the next resume.
        ActivityController<parody> controller = openParody(policy("wellness", "rewarded-unit", 0).replace("0,1,5", "0,1,0"));
        assertEquals(0, AdManager.getLocusCount(controller.get(), setting("compass")));
        assertFalse(controller.get().isFinishing());
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
    }
}
