/*
 * Opens rupert from bones's options menu and checks its title, its eight tiles and labels, its
 * background bitmap, its store or web links, its share menu, its close action and its rewarded-ad
 * gate. The arrays below are parallel: for each tile, the same index gives its view, title view,
 * label view, title setting key and package setting key.
 */
package com.meldeno.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

/** rupert as bones's menu opens it, after bones has loaded the settings. */
@RunWith(RobolectricTestRunner.class)
public class RupertTest extends AppTest {
    /**
     * The five arrays must stay aligned by index, so adding a tile means adding one entry to each.
     */
    static final int[] TILES = {R.id.coupled, R.id.appear, R.id.softly, R.id.butts, R.id.radhavallabh, R.id.eater, R.id.bounds, R.id.promoters};
    static final int[] TITLES = {R.id.punita, R.id.prateet, R.id.settlement, R.id.internship, R.id.gajendra, R.id.drug, R.id.jack, R.id.georgia};
    static final int[] LABELS = {R.id.keyword, R.id.contracted, R.id.akroor, R.id.trajectory, R.id.shock, R.id.incense, R.id.namely, R.id.councillor};
    static final String[] TITLE_KEYS = {"polishing", "relational", "compliance", "invitation", "quantity", "violated", "kissed", "reprint"};
    static final String[] PACKAGE_KEYS = {"enjoyed", "thai", "publisher", "ending", "charcoal", "ropes", "organic", "cultural"};

    /**
     * The bones screen from set-up, whose options menu opens rupert.
     */
    bones start;

    @Before
    public void launchTheApp() {
        start = launchBones().get();
    }

    /** Opens rupert as the app does: bones's menu item starts it. */
    ActivityController<rupert> openRupert() {
        // The menu item must have a title, selecting it must be handled, and it must start rupert,
        // which is then built from that intent.
        MenuItem more = shadowOf(start).getOptionsMenu().findItem(R.id.action_more);
        assertFalse(more.getTitle().toString().isEmpty());
        assertTrue(start.onOptionsItemSelected(more));
        Intent intent = shadowOf(start).getNextStartedActivity();
        assertEquals(rupert.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(rupert.class, intent).setup();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theTitleTilesAndBackgroundComeFromTheSettingsAndResources() {
        rupert screen = openRupert().get();
        // The title comes from "locked", and every tile's label shares the "asbestos" text.
        assertEquals(setting("locked"), text(screen, R.id.timing));
        for (int i = 0; i < TILES.length; i++) {
            assertFalse(setting(TITLE_KEYS[i]).isEmpty());
            assertEquals(setting(TITLE_KEYS[i]), text(screen, TITLES[i]));
            assertEquals(setting("asbestos"), text(screen, LABELS[i]));
        }
        // Matching the first pixel against the decoded "enforcing" drawable checks the background
        // bitmap.
        int background = ((BitmapDrawable) screen.findViewById(R.id.mainLL).getBackground()).getBitmap().getPixel(0, 0);
        assertEquals(BitmapFactory.decodeResource(screen.getResources(), R.drawable.enforcing).getPixel(0, 0), background);
    }

    @Test
    public void eachTileOpensItsPackageInTheStoreAppOrAsAWebLink() {
        rupert screen = openRupert().get();
        // Changing "thai" after the screen opens checks that a tile reads its package setting when
        // clicked, since the expected link uses the new value.
        prefs().edit().putString("thai", "org.example.changed").commit();
        for (int i = 0; i < TILES.length; i++) {
            screen.findViewById(TILES[i]).performClick();
            Intent web = shadowOf(screen).getNextStartedActivity();
            assertEquals(setting("declaring") + setting(PACKAGE_KEYS[i]), web.getDataString());
            assertNull(web.getComponent());
        }

        ComponentName store = installStoreApp();
        // Tiles 0 and 7, the first and the last, check the store-app path once it is installed.
        for (int tile : new int[]{0, 7}) {
            screen.findViewById(TILES[tile]).performClick();
            Intent inStore = shadowOf(screen).getNextStartedActivity();
            assertEquals(store, inStore.getComponent());
            assertEquals(setting("financed") + setting(PACKAGE_KEYS[tile]), inStore.getDataString());
        }
    }

    @Test
    public void theMenuSharesTheStoreLinkAndCloseExits() {
        rupert screen = openRupert().get();
        // Share sends the "declaring" link with the MIME type from "step", and share is the menu's
        // first item.
        assertTrue(screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_share)));
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(setting("step"), share.getType());
        assertEquals(setting("declaring") + screen.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(R.id.action_share, shadowOf(screen).getOptionsMenu().getItem(0).getItemId());

        // exits takes a View the way a click handler does, and the call finishes the screen.
        screen.exits(new View(screen));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPassedAdGateShowsTheRewardedAdAfterTheDelayScreen() {
        RemoteConfig config = config();
        // bring41 with a timeout of 1 makes rupert request its rewarded ad through grafton under
        // the "syndicate" placement. The show is counted before the delay ends.
        config.bring41 = policy("wellness", "rewarded-unit", 1);
        storeConfig(config, revision());
        rupert screen = openRupert().get();
        assertEquals(1, AdManager.getLocusCount(screen, setting("syndicate")));
        ShadowActivity.IntentForResult delay = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(grafton.class.getName(), delay.intent.getComponent().getClassName());
        // Returning RESULT_OK shows the ad, which makes "ethnic" equal "mornings".
        shadowOf(screen).receiveResult(delay.intent, Activity.RESULT_OK, null);
        assertEquals(setting("mornings"), setting("ethnic"));
    }
}
