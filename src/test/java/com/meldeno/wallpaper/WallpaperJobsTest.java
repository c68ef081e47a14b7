/*
 * Drives the wallpaper actions of the bones activity under Robolectric: choosing a thumbnail,
 * setting it as the system wallpaper, saving it to the public Downloads folder, sharing it, and
 * creating folders. The helpers map a gallery position to the drawable named in the percy array
 * and read that image's top-left pixel as a fingerprint. They also select a position and let
 * queued work run, and build the gatwick activity from a recorded intent to read its message. Each
 * test compares those fingerprints or file bytes with what the activity produced, and checks
 * counters kept in shared preferences.
 */
package com.meldeno.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperJobsTest extends AppTest {

    /**
     * Looks up the name at this index of percy and resolves it with setting("puzzles") as the
     * resource type; getIdentifier gives 0 when no resource matches.
     */
    static int wallpaperId(Activity activity, int position) {
        String name = activity.getResources().getStringArray(R.array.percy)[position];
        return activity.getResources().getIdentifier(name, setting("puzzles"), activity.getPackageName());
    }

    static int colourOf(Activity activity, int position) {
        // Decodes the whole image and keeps only pixel (0, 0), so the assertNotEquals in the
        // decode test relies on images 1 and 2 differing at that corner.
        return BitmapFactory.decodeResource(activity.getResources(), wallpaperId(activity, position)).getPixel(0, 0);
    }

    static bones select(int position) {
        bones activity = launchBones().get();
        ((Gallery) activity.findViewById(R.id.bills)).setSelection(position);
        // Without this idle() call, work started by the selection may not have run yet when the
        // caller inspects the activity.
        idle();
        return activity;
    }

    static String gatwickText(Intent started) {
        // setup() takes the activity through create, start and resume, so the message view holds
        // whatever those steps put there before it is read.
        gatwick screen = Robolectric.buildActivity(gatwick.class, started).setup().get();
        return ((TextView) screen.findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void selectingAThumbnailShowsThatWallpaperAndANewerSelectionCancelsTheOlderDecode() {
        List<Runnable> decodes = new ArrayList<>();
        // Every AsyncTask execution is queued in decodes instead of running, so the test chooses
        // when and in what order each job runs; the reset in finally restores normal execution for
        // later tests.
        ShadowPausedAsyncTask.overrideExecutor(decodes::add);
        try {
            bones activity = launchBones().get();
            Gallery gallery = activity.findViewById(R.id.bills);
            idle();
            // Drops any jobs queued during launch, so only the jobs from the two selections below
            // remain.
            decodes.clear();
            gallery.setSelection(1);
            idle();
            gallery.setSelection(2);
            idle();
            // The newest decode finishes first; the cancelled older ones must not replace it.
            for (int i = decodes.size() - 1; i >= 0; i--) {
                decodes.get(i).run();
            }
            idle();
            ImageView preview = activity.findViewById(R.id.saddam);
            int shown = ((BitmapDrawable) preview.getDrawable()).getBitmap().getPixel(0, 0);
            // The queue holds position 1's job and then position 2's, and the reverse loop runs
            // position 2's first. A preview matching position 1 would therefore mean the cancelled
            // job overwrote the newer result.
            assertEquals(colourOf(activity, 2), shown);
            assertNotEquals(colourOf(activity, 1), shown);
        } finally {
            ShadowPausedAsyncTask.reset();
        }
    }

    @Test
    public void setAsWallpaperSetsTheSelectedOneCountsItAndOpensTheMessageScreen() {
        bones activity = select(1);
        activity.findViewById(R.id.yadavendra).performClick();

        // The shadow WallpaperManager keeps the bitmap given for FLAG_SYSTEM, so its corner pixel
        // shows which wallpaper was applied.
        int set = shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0);
        assertEquals(colourOf(activity, 1), set);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // One click must raise both bookings and demanded from 0 to exactly 1.
        assertEquals(1, prefs().getLong("bookings", 0));
        assertEquals(1, prefs().getLong("demanded", 0));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(gatwick.class.getName(), started.getComponent().getClassName());
        assertEquals(prefs().getString("walk", "-"), gatwickText(started));
    }

    @Test
    public void saveWithPermissionCopiesRegistersAndReportsTheFile() throws Exception {
        // Granting the storage permission up front lets the save click write at once instead of
        // asking first.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        bones activity = select(2);
        activity.findViewById(R.id.capitalism).performClick();

        // The expected name is built from five pieces, with the percy name of position 2 in the
        // middle.
        String name = setting("rajdulari") + setting("verdict")
                + activity.getResources().getStringArray(R.array.percy)[2] + setting("clearwater") + setting("wish");
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        byte[] wallpaper;
        try (InputStream raw = activity.getResources().openRawResource(wallpaperId(activity, 2))) {
            wallpaper = raw.readAllBytes();
        }
        // A byte-for-byte match with the raw resource requires the file to be copied unchanged
        // rather than decoded and re-encoded.
        assertArrayEquals(wallpaper, Files.readAllBytes(saved.toPath()));
        ContentValues values = shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(saved.getAbsolutePath(), values.getAsString(setting("verdict") + setting("jaisinha")));
        assertEquals(setting("abdulghafoor") + "/*", values.getAsString(setting("savanth")));
        assertTrue(values.getAsLong(setting("tuvijat")) > 0);
        assertEquals(1, prefs().getLong("comes", 0));
        assertEquals(1, prefs().getLong("bachelor", 0));
        assertEquals(setting("guard") + name, gatwickText(shadowOf(activity).getNextStartedActivity()));

        // A second save over the existing file must leave its bytes the same.
        activity.findViewById(R.id.capitalism).performClick();
        assertArrayEquals(wallpaper, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void saveWithoutPermissionAsksAndSavesOnlyOnceGranted() {
        bones activity = select(0);
        activity.findViewById(R.id.capitalism).performClick();
        // Without the permission, the click only requests it; bachelor staying 0 shows that
        // nothing was saved.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertTrue(List.of(asked).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertEquals(0, prefs().getLong("bachelor", 0));

        shadowOf(activity).clearNextStartedActivities();
        // Clearing earlier intents first means the null check sees only what this denial started,
        // which must be nothing, with no save counted.
        activity.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, prefs().getLong("bachelor", 0));

        // Replaying the same request code with a grant must complete the save, raising bachelor to
        // 1 and starting the message screen.
        activity.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, prefs().getLong("bachelor", 0));
        assertEquals(gatwick.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void shareWritesAPngIntoTheCacheAndSendsItThroughTheFileProvider() throws Exception {
        clearFileProviderCache();
        bones activity = select(1);
        activity.findViewById(R.id.frederic).performClick();
        // Share also goes through the permission request, and clearing earlier intents makes the
        // next intent read the chooser started by the grant.
        shadowOf(activity).clearNextStartedActivities();
        activity.onRequestPermissionsResult(0, shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(prefs().getString("tulsa", "-"), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The content URI's authority equals the package name, and the read-grant flag lets the
        // receiving app open it.
        assertEquals("com.meldeno.wallpaper", uri.getAuthority());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("image/png", send.getType());
        // The PNG must sit in a cache subfolder named by setting("aluminum"), and its corner pixel
        // must match position 1's image.
        File shared = new File(new File(activity.getCacheDir(), setting("aluminum")),
                setting("abdulghafoor") + setting("clearwater") + setting("steer"));
        assertEquals(colourOf(activity, 1), BitmapFactory.decodeFile(shared.getPath()).getPixel(0, 0));
    }

    @Test
    public void ensureDirectoryReportsWhetherTheFolderIsThere() throws Exception {
        File base = Files.createTempDirectory("wallpapers").toFile();
        // ensureDirectory returns true for an existing folder and when it creates nested folders,
        // here a and b in one call. It returns false when a path component is a regular file, as
        // with file/c.
        assertTrue(bones.ensureDirectory(base.getPath()));
        assertTrue(bones.ensureDirectory(new File(base, "a/b").getPath()));
        assertTrue(new File(base, "a/b").isDirectory());
        File plainFile = new File(base, "file");
        assertTrue(plainFile.createNewFile());
        assertFalse(bones.ensureDirectory(new File(plainFile, "c").getPath()));
    }
}
