/*
 * A screen with three buttons, each labelled with text from the "adway" preferences: one closes the
 * screen, one shares a store link through ACTION_SEND, and one opens the app's page through
 * openStorePage. onCreate loads preference strings into fields and writes "stream" back under
 * "ethnic". It then parses the JSON stored under "xnxx" into a RemoteConfig and runs a gate of
 * AdManager checks. When the gate passes, it sets pendingAdMarker to adShownMarker and calls
 * AdManager.setNetwork and AdManager.loadWithReward. pendingAdMarker is shared by onCreate, onClick
 * and onResume, and onResume uses it to decide whether a later resume closes the screen.
 */
package com.meldeno.wallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;

import java.util.List;

public class parody extends Activity implements View.OnClickListener{
    /**
     * Filled from preferences in onCreate. pendingAdMarker stays null unless the gate sets it, and
     * every button click resets it to "".
     */
    String spec, shanmukha, storePackage, step, storeAppPrefix, storeWebPrefix, adShownMarker, screenMarker, empty, pendingAdMarker, placement,rafat;
    SharedPreferences prefs;
    Boolean loaded;
    /**
     * Counts resumes of this instance. The resume that follows onCreate brings it to 1 and never
     * closes the screen.
     */
    long resumeCount = 0L;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("adway", MODE_PRIVATE);
        empty = "";
        screenMarker = prefs.getString("stream", "");
        placement = prefs.getString("compass", "");
        adShownMarker = prefs.getString("mornings", "");
        rafat = prefs.getString("rafat","");
        storeAppPrefix = prefs.getString("financed", empty);
        storeWebPrefix = prefs.getString("declaring", empty);
        shanmukha = prefs.getString("shanmukhashanmuga", empty);
        spec = prefs.getString("spec", empty);
        storePackage = prefs.getString("jennings", empty);
        step = prefs.getString("step", empty);

        setContentView(R.layout.marco);
        Button closeButton = (Button) findViewById(R.id.lighthouse);
        closeButton.setText(prefs.getString("vadiraj", ""));
        closeButton.setOnClickListener(this);
        Button shareButton = (Button) findViewById(R.id.spiderman);
        shareButton.setText(prefs.getString("vendan", ""));
        shareButton.setOnClickListener(this);
        Button storeButton = (Button) findViewById(R.id.bharadwaj);
        storeButton.setText(prefs.getString("implies", ""));
        storeButton.setOnClickListener(this);
        prefs.edit().putString("ethnic", screenMarker).apply();
        loaded = true;
        findViewById(R.id.lighthouse).setOnClickListener(this);

        Gson gson = new Gson();
        RemoteConfig config = gson.fromJson(prefs.getString("xnxx", ""), RemoteConfig.class);
        // A missing bring11 falls back to "" so AdConfig is never built from null.
        if (config.bring11 == null) {
            config.bring11 = "";
        }

        AdManager.init(this);

        AdConfig adPolicy = new AdConfig(config.bring11);

        // All five tests must hold, and && short-circuits, so AdManager.shouldShow runs only after
        // both count comparisons and both preference checks pass. A missing "naadir" reads as 0, which
        // passes; a missing "beneath" reads as false, which fails.
        if (AdManager.getLocusCount(this, placement) < adPolicy.weight && AdManager.getDroughtCount(this, placement) < adPolicy.cacheHours
                && prefs.getLong("naadir", 0L) < 1 && prefs.getBoolean("beneath", false)
                && AdManager.shouldShow(this, placement, adPolicy.startAfter, adPolicy.interval, adPolicy.limit)) {
            // Matching pendingAdMarker to adShownMarker is what keeps later resumes from closing
            // the screen. If the gate fails, pendingAdMarker stays null and
            // adShownMarker.equals(null) is false.
            pendingAdMarker = adShownMarker;

            AdManager.setNetwork(adPolicy.network);
            AdManager.loadWithReward(adPolicy.adUnitId, this, adPolicy.timeoutSec, placement);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();

        prefs = getSharedPreferences("adway", MODE_PRIVATE);
        resumeCount++;
        Boolean keepOpen = resumeCount > 1 && adShownMarker.equals(pendingAdMarker);
        if (resumeCount > 1 && !keepOpen) {
            prefs.edit().putString("ethnic", screenMarker).apply();
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lighthouse:
                pendingAdMarker = "";
                finish();
                break;
            case R.id.spiderman:
                pendingAdMarker = "";
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The link is built from this app's own package name, so it needs no stored value.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            case R.id.bharadwaj:
                pendingAdMarker = "";
                openStorePage(this, getPackageName());
                break;
        }
    }

    /**
     * Opens storeAppPrefix + id in the installed app whose package equals storePackage, pinned with
     * setComponent, and stops at the first match. If no resolved activity belongs to that package,
     * it opens storeWebPrefix + id with any handler instead.
     */
    public void openStorePage(final Context context, final String id) {
        Uri uri = Uri.parse(storeAppPrefix + id);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        List<ResolveInfo> availableApps = context.getPackageManager().queryIntentActivities(intent, 0);
        boolean found = false;
        for (ResolveInfo availableApp : availableApps) {
            if (availableApp.activityInfo.applicationInfo.packageName.equals(storePackage)) {
                ComponentName name = new ComponentName(
                        availableApp.activityInfo.applicationInfo.packageName,
                        availableApp.activityInfo.name
                );

                // These flags are added only on the matched path; the fallback intent is sent
                // without them.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                intent.setComponent(name);

                context.startActivity(intent);
                found = true;
                break;
            }
        }

        if (!found) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeWebPrefix + id)));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes straight to AdManager.onActivityResult.
        AdManager.onActivityResult(requestCode, resultCode, data);
    }
}
