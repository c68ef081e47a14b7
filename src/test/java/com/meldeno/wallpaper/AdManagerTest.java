/*
 * Runs AdManager's plain and rewarded ad flows on a started bones screen and reads the outcome
 * back from the "adway" preferences. For each network, a bad unit is loaded first, then a good
 * one, which is shown, reloaded and destroyed, with readiness and the locus or drought counters
 * checked at each step. Further tests cover a network name that matches nothing, a screen of
 * another class, the arithmetic of shouldShow, and the grafton delay screen when it is left with
 * Back and when it runs to the end.
 */
package com.meldeno.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.time.Duration;

/** AdManager's public calls from a started screen, through the ad stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest extends AppTest {
    /**
     * A fresh bones screen is launched before each test, and every AdManager call in that test
     * uses it.
     */
    bones activity;

    @Before
    public void startBones() {
        activity = launchBones().get();
    }

    static boolean shown() {
        return setting("ethnic").equals(setting("mornings"));
    }

    static void markNotShown() {
        // Blanking "ethnic" makes shown() false again for the next step, which relies on
        // "mornings" not being empty.
        prefs().edit().putString("ethnic", "").commit();
    }

    /** load, isReady, requestShow and destroy of the plain ad for one network. */
    void exercisePlainAd(String networkKey, String unit, String badUnit, boolean readyAfterDestroy) {
        // The key names the setting that holds the network name, and upper-casing it checks that
        // setNetwork still recognises the network, since the good unit must then load.
        AdManager.setNetwork(setting(networkKey).toUpperCase());
        // A bad unit must leave nothing ready, and this is checked before the good unit can make
        // isReady true.
        AdManager.load(badUnit, activity, "first");
        assertFalse(AdManager.isReady(activity));

        AdManager.load(unit, activity, "first");
        assertTrue(AdManager.isReady(activity));
        // A delay of 0 shows the ad at once, with no grafton screen. The count read under the
        // "editorials" setting adds up across placements; in the Unity test it reaches 2 after one
        // ad each in "first" and "second".
        AdManager.requestShow(activity, 0, "first");
        assertTrue(shown());
        assertFalse(AdManager.isReady(activity));
        assertEquals(1, AdManager.getLocusCount(activity, "first"));
        assertEquals(1, AdManager.getLocusCount(activity, setting("editorials")));

        // readyAfterDestroy states whether destroy clears readiness for this network; Unity's ad
        // stays ready.
        AdManager.load(unit, activity, "first");
        AdManager.destroy(activity);
        assertEquals(readyAfterDestroy, AdManager.isReady(activity));
        markNotShown();
    }

    @Test
    public void adMobLoadsShowsAndDestroys() {
        // AdMob's bad unit is the empty string. loadWithReward with delay 0 shows the ad as soon
        // as it loads, so the empty unit shows nothing and the real one shows and counts once.
        exercisePlainAd("wellness", "admob-unit", "", false);
        AdManager.loadWithReward("", activity, 0L, "second");
        assertFalse(shown());
        AdManager.loadWithReward("admob-unit", activity, 0L, "second");
        assertTrue(shown());
        assertEquals(1, AdManager.getLocusCount(activity, "second"));
    }

    @Test
    public void facebookLoadsShowsAndDestroys() throws ReflectiveOperationException {
        exercisePlainAd("ovens", "facebook-unit", "", false);
        AdManager.loadWithReward("facebook-unit", activity, 0L, "second");
        // Facebook's rewarded ad shows at once, so it is used up, without the daily counters.
        Field rewarded = AdManager.class.getDeclaredField("facebookRewarded");
        rewarded.setAccessible(true);
        assertFalse(((com.facebook.ads.InterstitialAd) rewarded.get(null)).isAdLoaded());
        assertEquals(0, AdManager.getLocusCount(activity, "second"));
    }

    @Test
    public void unityLoadsShowsAndCountsFinishedAds() {
        // A Unity unit id needs the form game#placement.
        exercisePlainAd("treo", "game#placement", "no-separator", true);
        // The drought counter records the finished Unity ad from the plain show.
        assertEquals(1, AdManager.getDroughtCount(activity, "first"));
        // A unit without '#' fails to load and leaves the counter at 0.
        AdManager.loadWithReward("no-separator", activity, 0L, "second");
        assertEquals(0, AdManager.getDroughtCount(activity, "second"));
        AdManager.loadWithReward("game#rewarded", activity, 0L, "second");
        assertEquals(1, AdManager.getDroughtCount(activity, "second"));
        // The "editorials" drought count sums both placements: 1 for "first" plus 1 for "second"
        // gives 2.
        assertEquals(2, AdManager.getDroughtCount(activity, setting("editorials")));
    }

    @Test
    public void anUnknownNetworkShowsNothing() {
        // A name that matches no network makes every call do nothing: no ad is ready, and neither
        // show path marks an ad shown.
        AdManager.setNetwork("unknown");
        AdManager.load("unit", activity, "first");
        assertFalse(AdManager.isReady(activity));
        AdManager.requestShow(activity, 0, "first");
        AdManager.loadWithReward("unit", activity, 0L, "second");
        assertFalse(shown());
    }

    @Test
    public void anotherScreenClassIsRefused() {
        AdManager.setNetwork(setting("wellness"));
        AdManager.load("admob-unit", activity, "first");
        // parody is a different Activity class. AdManager reports nothing ready for it and shows
        // nothing, but the ad loaded for bones stays ready, as a new bones screen still sees.
        parody other = Robolectric.buildActivity(parody.class).setup().get();
        assertFalse(AdManager.isReady(other));
        AdManager.requestShow(other, 0, "first");
        assertFalse(shown());
        assertEquals(0, AdManager.getLocusCount(activity, "first"));
        assertTrue(AdManager.isReady(launchBones().get()));
    }

    @Test
    public void shouldShowCountsEveryCallAndAllowsPastStartAfterEveryIntervalUnderTheLimit() {
        // With startAfter 2, interval 3 and limit 5, calls 1 to 7 pass only at calls 3 and 6: the
        // first call past startAfter, then every third call.
        boolean[] expected = {false, false, true, false, false, true, false};
        for (boolean allowed : expected) {
            assertEquals(allowed, AdManager.shouldShow(activity, "key", 2L, 3L, 5L));
        }
        // "paydaykey" (the prefix plus the key) counts every call, allowed or not, so it holds 7
        // after the loop.
        assertEquals(expected.length, prefs().getLong("paydaykey", 0));
        // Setting "rulingskey" to the limit 5 blocks all further calls, and the three calls span a
        // whole interval of 3.
        prefs().edit().putLong("rulingskey", 5).commit();
        for (int call = 0; call < 3; call++) {
            assertFalse(AdManager.shouldShow(activity, "key", 2L, 3L, 5L));
        }
    }

    @Test
    public void theDelayScreenShowsTheAdOnlyWhenItRanItsCourse() {
        AdManager.setNetwork(setting("ovens"));
        // The same case runs twice on reset state: first the screen is left with Back, then it
        // runs its full 3 seconds.
        for (boolean back : new boolean[]{true, false}) {
            markNotShown();
            AdManager.load("facebook-unit", activity, "first");
            // A delay of 3 starts grafton for result instead of showing the ad directly.
            AdManager.requestShow(activity, 3, "first");
            ShadowActivity.IntentForResult delay = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(grafton.class.getName(), delay.intent.getComponent().getClassName());
            ActivityController<grafton> screen = Robolectric.buildActivity(grafton.class, delay.intent).setup();
            assertEquals(setting("vocals"), ((TextView) screen.get().findViewById(R.id.motif)).getText().toString());
            // Only 2 of the 3 seconds have passed, so no result has been set yet.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            if (back) {
                // Back followed by destroy removes the pending callback, so the next 2 seconds
                // still leave RESULT_CANCELED. Without Back, 4 seconds pass in total, which
                // exceeds the delay and sets RESULT_OK.
                screen.get().onBackPressed();
                screen.pause().stop().destroy();
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            int result = shadowOf(screen.get()).getResultCode();
            assertEquals(back ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
            // The result is passed on to AdManager.onActivityResult. Only RESULT_OK shows the ad
            // and uses it up; a cancelled delay leaves the ad loaded.
            shadowOf(activity).receiveResult(delay.intent, result, new Intent());
            assertEquals(!back, shown());
            assertEquals(back, AdManager.isReady(activity));
        }
    }
}
