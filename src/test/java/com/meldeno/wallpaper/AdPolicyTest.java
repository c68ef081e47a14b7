/*
 * Stores a RemoteConfig under "xnxx" with a revision, launches bones and checks what its start-up
 * policy, its gallery's getView and its onResume do with that config. Policy lines from
 * AppTest.policy pass every gate, so each test varies one rule. The rules covered are the forte
 * draw and combustion flags, olympus opening parody, bring21 driving the rewarded ad at start
 * while bring22 drives the preloaded plain ad, a timeout routing through grafton, browsing
 * frequency from signals and kite, and preloading again on resume.
 */
package com.meldeno.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Gallery;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/** bones.handleVerifiedState on start, getView while browsing and onResume, with stored configs. */
@RunWith(RobolectricTestRunner.class)
public class AdPolicyTest extends AppTest {

    @Before
    public void loadSettings() {
        // The first launch loads the settings that setting() and revision() read; each test
        // launches again after storing its own config.
        launchBones();
    }

    static boolean shown() {
        return setting("ethnic").equals(setting("mornings"));
    }

    @Test
    public void aDrawAboveForteSwitchesAdsOffAndTheDebugCombustionTurnsCourtOn() {
        RemoteConfig config = config();
        // With forte 0, the test expects the draw to land above it, which turns ads off ("beneath"
        // false) and shows no rewarded ad. A combustion equal to "picking" turns "court" on.
        config.forte = 0;
        config.combustion = setting("picking");
        config.bring21 = policy("wellness", "rewarded-unit", 0);
        storeConfig(config, revision());
        bones activity = launchBones().get();
        assertFalse(prefs().getBoolean("beneath", true));
        assertTrue(prefs().getBoolean("court", false));
        assertEquals(0, AdManager.getLocusCount(activity, setting("lauderdale")));

        // With forte raised to the revision, ads come back and the rewarded ad shows once, and
        // combustion "ninad" clears "court". The counts live in the shared preferences, so the
        // first screen can read the second launch's show.
        config.forte = revision();
        config.combustion = setting("ninad");
        storeConfig(config, revision());
        launchBones();
        assertTrue(prefs().getBoolean("beneath", false));
        assertFalse(prefs().getBoolean("court", true));
        assertEquals(1, AdManager.getLocusCount(activity, setting("lauderdale")));
    }

    @Test
    public void olympusOneOpensParodyAndSkipsTheAds() {
        RemoteConfig config = config();
        // olympus 1 makes bones start parody instead, and no rewarded ad shows even though bring21
        // would pass.
        config.olympus = 1;
        config.bring21 = policy("wellness", "rewarded-unit", 0);
        storeConfig(config, revision());
        bones activity = launchBones().get();
        assertEquals(parody.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, AdManager.getLocusCount(activity, setting("lauderdale")));
    }

    @Test
    public void startShowsTheRewardedAdAndPreloadsThePlainOne() {
        RemoteConfig config = config();
        config.bring21 = policy("treo", "game#rewarded", 0);
        config.bring22 = policy("ovens", "plain-unit", 0);
        storeConfig(config, revision());
        bones activity = launchBones().get();
        // The Unity rewarded ad finished, which the drought counter of its placement records.
        assertEquals(1, AdManager.getDroughtCount(activity, setting("lauderdale")));
        // The plain ad from bring22 is preloaded under the "zebra" placement, which becomes
        // lastPlacement.
        assertTrue(AdManager.isReady(activity));
        assertEquals(setting("zebra"), AdManager.lastPlacement);
    }

    @Test
    public void anAdMobRewardedAdWithATimeoutShowsThroughTheDelayScreen() {
        RemoteConfig config = config();
        // A timeout of 2 routes the rewarded ad through grafton, with "unity" 2 and the "vocals"
        // text. The show is counted when it is requested, but the ad is only shown once the result
        // comes back.
        config.bring21 = policy("wellness", "rewarded-unit", 2);
        storeConfig(config, revision());
        bones activity = launchBones().get();
        assertEquals(1, AdManager.getLocusCount(activity, setting("lauderdale")));
        assertFalse(shown());

        ShadowActivity.IntentForResult delay = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(grafton.class.getName(), delay.intent.getComponent().getClassName());
        assertEquals(2, delay.intent.getLongExtra("unity", 0));
        assertEquals(setting("vocals"), delay.intent.getStringExtra("motif"));
        grafton screen = Robolectric.buildActivity(grafton.class, delay.intent).setup().get();
        // Two seconds match the timeout exactly, which is enough for grafton's posted result to
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Handing RESULT_OK back to bones is what finally shows the ad.
        shadowOf(activity).receiveResult(delay.intent, Activity.RESULT_OK, null);
        assertTrue(shown());
    }

    @Test
    public void browsingShowsThePreloadedAdPastSignalsPlusFiveCallsThenEveryKiteCalls() {
        RemoteConfig config = config();
        // With signals 2 and kite 3, the loops below expect calls 1 to 7 to show nothing and call
        // 8 to show. After a reload, the fourth further call shows.
        config.signals = 2;
        config.kite = 3;
        config.bring22 = policy("ovens", "plain-unit", 0);
        storeConfig(config, revision());
        // Created only, so the gallery has not laid out and called getView yet.
        bones activity = Robolectric.buildActivity(bones.class, new Intent(context(), bones.class)).create().get();
        Gallery gallery = activity.findViewById(R.id.bills);
        String plain = setting("zebra");
        for (int call = 1; call <= 8; call++) {
            // Calling getView directly steps the browsing policy one call at a time.
            gallery.getAdapter().getView(0, null, gallery);
            assertEquals(call < 8 ? 0 : 1, AdManager.getLocusCount(activity, plain));
        }
        assertTrue(shown());
        // The show used up the preloaded ad, so it is loaded again before the next round is
        // counted.
        AdManager.load("plain-unit", activity, plain);
        for (int call = 1; call <= 4; call++) {
            gallery.getAdapter().getView(0, null, gallery);
            assertEquals(call < 4 ? 1 : 2, AdManager.getLocusCount(activity, plain));
        }
    }

    @Test
    public void fromTheSecondResumeThePlainAdIsPreloadedAgain() {
        RemoteConfig config = config();
        config.bring22 = policy("ovens", "plain-unit", 0);
        storeConfig(config, revision());
        ActivityController<bones> controller = launchBones();
        bones activity = controller.get();
        // Showing the preloaded ad uses it up, so nothing is ready until the next resume.
        AdManager.requestShow(activity, 0, setting("zebra"));
        assertFalse(AdManager.isReady(activity));

        // The launch was the first resume, so this is the second one, and it preloads the plain ad
        // again.
        controller.pause().resume();
        assertTrue(AdManager.isReady(activity));

        // Another placement's ad is destroyed and the plain one loaded in its place.
        AdManager.load("other-unit", activity, setting("mach"));
        controller.pause().resume();
        // lastPlacement is back to "zebra", so the plain ad took the other placement's place.
        assertEquals(setting("zebra"), AdManager.lastPlacement);
        assertTrue(AdManager.isReady(activity));
    }
}
