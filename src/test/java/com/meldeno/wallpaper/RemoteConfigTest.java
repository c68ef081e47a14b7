/*
 * Drives bones start-up against a server node holding "config" and "timestamp", next to a stored
 * config and its "scotland" revision. The cases are: an empty node, which gets the default config
 * pushed; a served revision equal to the local one or 999, which skips the download; any other
 * revision, which downloads first; and no Play Services, an unreadable timestamp or no network,
 * where the stored config counts only from the local revision onwards.
 */
package com.meldeno.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * bones.onCreate against the Firebase replacement. The verified state is seen through "court",
 * which it sets when the config's combustion equals "picking".
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest extends AppTest {

    @Before
    public void loadSettingsAndEmptyTheServer() {
        launchBones();
        // Every test starts from an empty node.
        serverNode().setValue(null);
    }

    static RemoteConfig verifiable() {
        RemoteConfig config = config();
        config.combustion = setting("picking");
        return config;
    }

    /**
     * revision is an Object so that a test can serve a timestamp that is not a number.
     */
    static void serve(RemoteConfig config, Object revision) {
        serverNode().child("config").setValue(config);
        serverNode().child("timestamp").setValue(revision);
    }

    static boolean verified() {
        return prefs().getBoolean("court", false);
    }

    @Test
    public void anEmptyServerGetsTheDefaultConfigPushedWithTheLocalRevision() {
        storeConfig(verifiable(), revision());
        installPlayServices();
        launchBones();

        final AdEntry[] pushed = new AdEntry[1];
        // The asserts read pushed[0] right after this call, so the test relies on the listener
        // running before the call returns.
        serverNode().addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                pushed[0] = snapshot.getValue(AdEntry.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        assertEquals(revision(), pushed[0].timestamp);
        assertEquals(setting("ninad"), pushed[0].config.combustion);
        // The pushed config is the built-in one, with forte from "folks" and an empty bring21, not
        // the stored config; the stored config still sets "court".
        assertEquals(Long.parseLong(setting("folks")), pushed[0].config.forte);
        assertEquals("", pushed[0].config.bring21);
        assertTrue(verified());
    }

    @Test
    public void aMatchingRevisionOr999UsesTheStoredConfigWithoutADownload() {
        installPlayServices();
        RemoteConfig local = verifiable();
        // A served revision of 999 skips the download just as an equal one does, leaving the
        // stored config and "scotland" unchanged.
        for (long served : new long[]{revision(), 999}) {
            storeConfig(local, revision());
            serve(config(), served);
            launchBones();
            assertTrue(verified());
            assertEquals(new Gson().toJson(local), setting("xnxx"));
            assertEquals(revision(), prefs().getLong("scotland", 0));
        }
    }

    @Test
    public void anyOtherRevisionDownloadsTheNodeBeforeTheVerifiedState() {
        installPlayServices();
        // 999 downloads too when the stored revision is below the local one.
        long[][] cases = {{revision() + 1, revision()}, {999, revision() - 1}};
        for (long[] revisions : cases) {
            // The stored config is unverified and the served one verified, so "court" turning on
            // shows the download finished before the verified state was set.
            storeConfig(config(), revisions[1]);
            serve(verifiable(), revisions[0]);
            launchBones();
            assertTrue(verified());
            assertEquals(new Gson().toJson(verifiable()), setting("xnxx"));
            assertEquals(revisions[0], prefs().getLong("scotland", 0));
        }
    }

    @Test
    public void offlineWithoutPlayServicesOrOnAnErrorTheStoredConfigCountsFromTheLocalRevisionOn() {
        ConnectivityManager connectivity = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The set-ups build on each other, so the third runs offline with Play Services installed
        // and the bad timestamp still served.
        Runnable[] setups = {
                () -> { },
                () -> {
                    installPlayServices();
                    serve(config(), "not a revision");
                },
                () -> shadowOf(connectivity).setActiveNetworkInfo(null),
        };
        for (Runnable setup : setups) {
            setup.run();
            storeConfig(verifiable(), revision());
            launchBones();
            assertTrue(verified());

            // A stored revision below the local one keeps the stored config from counting: "court"
            // stays off, yet that revision is kept.
            storeConfig(verifiable(), revision() - 1);
            launchBones();
            assertFalse(verified());
            assertEquals(revision() - 1, prefs().getLong("scotland", 0));
        }
    }
}
