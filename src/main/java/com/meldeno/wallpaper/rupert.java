/*
 * A grid of eight image tiles, each with two labels read from the "adway" preferences. Tapping a
 * tile reads a package id from a preference at that moment and passes it to openStorePage, which
 * opens it in the storePackage app or falls back to a storeWebPrefix link. onCreate also stores
 * "psychology" under "ethnic" and draws the background from a bitmap resource. It then runs the
 * same AdManager gate as parody, using bring41 and the "syndicate" placement. The options menu
 * shares storeWebPrefix + package name, using the "step" value as the MIME type.
 */
package com.meldeno.wallpaper;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

public class rupert extends Activity {
    /**
     * shareType holds the value stored under "step" and serves as the MIME type when sharing.
     */
    String screenMarker, placement, shanmukha, storeAppPrefix, storeWebPrefix, shareType, spec, storePackage, verdict, empty;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Closes the screen. Its single View parameter has the shape Android requires for a handler
     * named in a layout's onClick attribute.
     */
    public void exits(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kosher);

        prefs = getSharedPreferences("adway", MODE_PRIVATE);

        empty = "";
        screenMarker = prefs.getString("psychology", empty);
        placement = prefs.getString("syndicate", empty);
        storeAppPrefix = prefs.getString("financed", empty);
        storeWebPrefix = prefs.getString("declaring", empty);
        shanmukha = prefs.getString("shanmukhashanmuga", empty);
        spec = prefs.getString("spec", empty);
        storePackage = prefs.getString("jennings", empty);
        shareType = prefs.getString("step", empty);
        verdict = prefs.getString("verdict", empty);

        // "ethnic" is the same key that parody writes "stream" into, so the screen that ran last
        // decides the stored value.
        getSharedPreferences("adway", MODE_PRIVATE).edit().putString("ethnic", screenMarker).apply();
        ((TextView) findViewById(R.id.timing)).setText(prefs.getString("locked", empty));
        ((TextView) findViewById(R.id.punita)).setText(prefs.getString("polishing", empty));
        ImageView firstTile = (ImageView) findViewById(R.id.coupled);
        ((TextView) findViewById(R.id.keyword)).setText(prefs.getString("asbestos", empty));
        // Each tile repeats one pattern: a title from its own key, a second label always read from
        // "asbestos", and a click listener that reads the target id on every tap. Because of this,
        // a preference changed after onCreate still takes effect.
        firstTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(rupert.this, prefs.getString("enjoyed", empty));
            }
        });
        ((TextView) findViewById(R.id.prateet)).setText(prefs.getString("relational", empty));
        ImageView secondTile = (ImageView) findViewById(R.id.appear);
        ((TextView) findViewById(R.id.contracted)).setText(prefs.getString("asbestos", empty));
        secondTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(rupert.this, prefs.getString("thai", empty));
            }
        });
        ((TextView) findViewById(R.id.settlement)).setText(prefs.getString("compliance", empty));
        ImageView thirdTile = (ImageView) findViewById(R.id.softly);
        ((TextView) findViewById(R.id.akroor)).setText(prefs.getString("asbestos", empty));
        thirdTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(rupert.this, prefs.getString("publisher", empty));
            }
        });
        ((TextView) findViewById(R.id.internship)).setText(prefs.getString("invitation", empty));
        ImageView fourthTile = (ImageView) findViewById(R.id.butts);
        ((TextView) findViewById(R.id.trajectory)).setText(prefs.getString("asbestos", empty));
        fourthTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(rupert.this, prefs.getString("ending", empty));
            }
        });
        ((TextView) findViewById(R.id.gajendra)).setText(prefs.getString("quantity", empty));
        ImageView fifthTile = (ImageView) findViewById(R.id.radhavallabh);
        ((TextView) findViewById(R.id.shock)).setText(prefs.getString("asbestos", empty));
        fifthTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(rupert.this, prefs.getString("charcoal", empty));
            }
        });
        ((TextView) findViewById(R.id.drug)).setText(prefs.getString("violated", empty));
        ImageView sixthTile = (ImageView) findViewById(R.id.eater);
        ((TextView) findViewById(R.id.incense)).setText(prefs.getString("asbestos", empty));
        sixthTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(rupert.this, prefs.getString("ropes", empty));
            }
        });
        ((TextView) findViewById(R.id.jack)).setText(prefs.getString("kissed", empty));
        ImageView seventhTile = (ImageView) findViewById(R.id.bounds);
        ((TextView) findViewById(R.id.namely)).setText(prefs.getString("asbestos", empty));
        seventhTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(rupert.this, prefs.getString("organic", empty));
            }
        });
        ((TextView) findViewById(R.id.georgia)).setText(prefs.getString("reprint", empty));
        ImageView eighthTile = (ImageView) findViewById(R.id.promoters);
        ((TextView) findViewById(R.id.councillor)).setText(prefs.getString("asbestos", empty));
        eighthTile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStorePage(rupert.this, prefs.getString("cultural", empty));
            }
        });
        RelativeLayout mainLL = (RelativeLayout) findViewById(R.id.mainLL);
        mainLL.setBackgroundColor(Color.BLACK);
        // The bitmap is decoded from the enforcing resource every time onCreate runs and becomes
        // the layout's background.
        mainLL.setBackgroundDrawable(new BitmapDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.enforcing)));

        Gson gson = new Gson();
        RemoteConfig config = gson.fromJson(prefs.getString("xnxx", empty), RemoteConfig.class);
        // A missing bring41 falls back to "" so AdConfig receives a non-null string.
        if (config.bring41 == null) {
            config.bring41 = "";
        }

        AdManager.init(this);

        AdConfig adPolicy = new AdConfig(config.bring41);

        // This is parody's gate with the "syndicate" placement in place of "compass". The
        // short-circuit order is the same, and when the gate passes no field changes here, only the
        // two AdManager calls run.
        if (AdManager.getLocusCount(this, placement) < adPolicy.weight && AdManager.getDroughtCount(this, placement) < adPolicy.cacheHours
                && prefs.getLong("naadir", 0L) < 1 && prefs.getBoolean("beneath", false)
                && AdManager.shouldShow(this, placement, adPolicy.startAfter, adPolicy.interval, adPolicy.limit)) {

            AdManager.setNetwork(adPolicy.network);


            AdManager.loadWithReward(adPolicy.adUnitId, this, adPolicy.timeoutSec, placement);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_share) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The text is storeWebPrefix plus this app's package name, the same link openStorePage
            // uses for its fallback.
            sendIntent.putExtra(Intent.EXTRA_TEXT, storeWebPrefix + getPackageName());
            sendIntent.setType(shareType);
            startActivity(sendIntent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Same lookup as parody.openStorePage. It builds a VIEW intent from storeAppPrefix + id and
     * asks the package manager for every activity that handles it. It pins the first one whose
     * package equals storePackage, with new-task, reset-if-needed and clear-top flags. If none
     * matches, it sends a plain VIEW intent for storeWebPrefix + id.
     */
    public void openStorePage(final Context context, final String id) {
        Uri uri = Uri.parse(storeAppPrefix + id);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        List<ResolveInfo> availableApps = context.getPackageManager().queryIntentActivities(intent, 0);
        boolean found = false;
        for (ResolveInfo availableApp : availableApps) {
            if (availableApp.activityInfo.applicationInfo.packageName
                    .equals(storePackage)) {
                ComponentName name = new ComponentName(
                        availableApp.activityInfo.applicationInfo.packageName,
                        availableApp.activityInfo.name);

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
        // Activity results are handed to AdManager.onActivityResult unchanged.
        AdManager.onActivityResult(requestCode, resultCode, data);
    }
}
