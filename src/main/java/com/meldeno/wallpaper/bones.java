/*
 * Shows bundled wallpaper images in a horizontal gallery with a large preview, and lets the user
 * set, save to Downloads or share the selected one. At creation it decodes a bundled raw settings
 * file into the "adway" preferences, reads many string settings back from them, and seeds random
 * per-placement values. It then compares the stored config revision with the one on a Firebase
 * node, refreshes the stored JSON config when they differ, and handleVerifiedState uses that
 * config either to open another activity or to drive AdManager loading. Gallery scrolling, resumes
 * and button actions update counters in the preferences and may trigger further AdManager calls.
 * The preferences, together with the prefs and editor fields, are state shared by nearly every
 * method, and most writers reopen prefs right after apply.
 */
package com.meldeno.wallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

public class bones extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener {

    private Gallery gallery;
    /**
     * drawBound, read from "dickson", is the bound for every random draw in onCreate and is also
     * passed as the PNG quality in shareWallpaper.
     */
    int drawBound;
    /**
     * Shared editor that several methods replace with prefs.edit(). handleVerifiedState writes
     * through whichever editor is current at the time.
     */
    SharedPreferences.Editor editor;
    /**
     * Counts onResume calls since onCreate set it to 0. onResume uses it to skip the resume that
     * directly follows creation.
     */
    long resumeCount;
    /**
     * Number of ad attempts triggered from ImageAdapter.getView. A value of 0 selects the
     * first-threshold rule, and any other value selects the repeat rule.
     */
    long galleryAdCount;

    /**
     * These string fields are all filled from preferences in onCreate. They are used as preference
     * key suffixes, file path parts, MediaStore column names and comparison markers.
     */
    String chooserTitle;
    String dateColumn;
    String brand;
    String accountant;
    String rupertPlacement;
    String ponnan;
    String della;
    String marcus;
    String rockport;
    String nodePrefix;
    String fathers;
    String rewardedPlacement;
    String plainPlacement;
    String resourceType;
    String tasting;
    String spread;
    String hifi;
    String tick;
    String delayScreenMarker;
    String parodyPlacement;
    String clay;
    String startMarker;
    String numberFallback;
    String parodyMarker;
    String courtCombustion;
    /**
     * Filled by loadResourceIds from the "strip" array. The gallery position indexes it, and the
     * same position indexes wallpaperIds.
     */
    private ArrayList<Integer> thumbnailIds;
    /**
     * Filled by loadResourceIds from the "percy" array. The preview, set, save and share actions
     * look up their raw resource here by gallery position.
     */
    private ArrayList<Integer> wallpaperIds;
    /**
     * Holds the action that waits on a permission request, 1 for save and 2 for share, so
     * onRequestPermissionsResult can run it after the grant.
     */
    int pendingAction;
    int permissionRequestCode;
    String currency;
    String pathSeparator;
    String soccer;
    String cacheFolder;
    private Bitmap previewBitmap;
    boolean concert;
    AdEntry revisited;
    SharedPreferences prefs;
    /**
     * Counts ImageAdapter.getView calls since the last gallery ad attempt.
     */
    int viewCounter=0;
    String bind;
    /**
     * Revision given to the built-in config. It is also the minimum stored revision that is
     * trusted without a server check.
     */
    long defaultRevision;
    private ImageView previewView;
    /**
     * The PreviewLoader that is currently running. onItemSelected cancels it, and onPostExecute
     * clears it once its bitmap is shown.
     */
    private PreviewLoader loadTask;
    long harbor;


    String tusharkanti;
    /**
     * Set true as soon as the first Firebase read reports back, whether it succeeded or failed.
     */
    boolean serverAnswered;
    String defaultCombustion;
    FirebaseDatabase database;
    /**
     * Revision read from the server's "timestamp" child, or defaultRevision when the server has
     * none.
     */
    Long serverRevision;
    DatabaseReference revisionRef;
    String mimeTypeColumn;
    /**
     * Random value in 1..drawBound drawn once per creation. handleVerifiedState compares it with
     * the config's forte.
     */
    long forteDraw;
    /**
     * Set by saveToDownloads and read by saveAndOpenNextScreen, so a save has to run before that
     * method.
     */
    String wallpaperName;
    RemoteConfig localConfig;
    String empty;
    String dominion;
    /**
     * Revision of the config held in "xnxx": 0 when nothing is stored, then replaced by
     * defaultRevision when the built-in config is written.
     */
    Long storedRevision;
    /**
     * Defaults to false. While it is false, each gallery selection starts a preview decode.
     */
    boolean goods;


    /**
     * The parsed config last read from "xnxx" by handleVerifiedState, maybeShowAd or getView.
     * onResume reads it without parsing it again.
     */
    RemoteConfig currentConfig;
    RemoteConfig mLocalConfig;
    /**
     * Holds the stored config and its revision as read in onCreate.
     */
    AdEntry storedEntry;
    /**
     * Holds the entry read from the server by syncFromServer, or null when the node is absent.
     */
    AdEntry serverEntry;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        resumeCount=0;
        galleryAdCount=0;



        // Every setting in this class lives in this one private preferences file.
        prefs = getSharedPreferences("adway", Context.MODE_PRIVATE);
        editor = prefs.edit();

        // loadSettings has to run first, because each getString below reads a key that it writes.
        // A key it does not write comes back as the empty string.
        loadSettings();
        empty = "";

        // numberFallback is read before the other values because it is the default for the numeric
        // parses that follow.
        numberFallback = prefs.getString("retain", empty);
        bind= prefs.getString("monsters", empty);

        parodyMarker = prefs.getString("stream", empty);
        parodyPlacement = prefs.getString("compass", empty);
        clay = prefs.getString("translated", empty);
        startMarker = prefs.getString("yashpal", empty);
        rewardedPlacement = prefs.getString("lauderdale", empty);
        plainPlacement = prefs.getString("zebra", empty);
        tasting = prefs.getString("cerebral", empty);
        fathers = prefs.getString("mach", empty);
        accountant = prefs.getString("predicting", empty);
        rockport = prefs.getString("psychology", empty);
        rupertPlacement = prefs.getString("syndicate", empty);
        spread = prefs.getString("hurting", empty);
        nodePrefix = prefs.getString("escorts", empty);
        tusharkanti = prefs.getString("mornings", empty);
        delayScreenMarker = prefs.getString("rafat", empty);
        courtCombustion = prefs.getString("picking", empty);
        defaultCombustion = prefs.getString("ninad", empty);
        currency = prefs.getString("seperate", empty);
        soccer = prefs.getString("abdulghafoor", empty);
        cacheFolder = prefs.getString("aluminum", empty);
        della = prefs.getString("clearwater", empty);
        ponnan = prefs.getString("verdict", empty);
        dominion = prefs.getString("drawing", empty);
        pathSeparator = prefs.getString("wien", empty);
        tick = prefs.getString("steer", empty);
        marcus = prefs.getString("wish", empty);
        brand = prefs.getString("jaisinha", empty);
        dateColumn = prefs.getString("tuvijat", empty);
        mimeTypeColumn= prefs.getString("savanth", empty);
        bind= prefs.getString("monsters", empty);
        hifi= prefs.getString("banning", empty);
        resourceType= prefs.getString("puzzles", empty);
        chooserTitle= prefs.getString("tulsa", empty);


        // "dickson" and "shemales" must hold numeric text. If they are absent, the fallback
        // numberFallback is used, and a non-numeric or empty value throws NumberFormatException
        // here and ends onCreate.
        defaultRevision = Long.parseLong(prefs.getString("dickson",numberFallback));
        harbor = Long.parseLong(prefs.getString("shemales",numberFallback));


        // drawBound must be at least 1 because it becomes the bound of Random.nextInt below. With
        // drawBound = 5, each draw falls in 1..5.
        drawBound = Integer.parseInt(prefs.getString("dickson",numberFallback));

        drawBound = Integer.parseInt(prefs.getString("dickson",numberFallback));
        int mVersionCode=0;
        // A lookup failure is only printed, and mVersionCode then stays 0.
        try {
            mVersionCode = getPackageManager()
                    .getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        viewCounter = 0;
        // AdManager is initialised before any path below, such as handleVerifiedState or getView,
        // calls into it.
        AdManager.init(bones.this);
        Random rn = new Random();
        // forteDraw falls in 1..drawBound. handleVerifiedState compares it with the stored forte to
        // decide whether to clear "beneath".
        forteDraw = rn.nextInt(drawBound) + 1;
        editor = prefs.edit();
        // "ethnic" is reset to startMarker on each creation. onResume compares it with
        // delayScreenMarker.
        editor.putString("ethnic", startMarker);

        // This launch counter is read here and written back one higher in the same batch.
        long mInstallCount = prefs.getLong("milf", 0);

        editor.putLong("milf", mInstallCount + 1);

        // These three counters restart at zero on each creation. openNextScreen and
        // saveAndOpenNextScreen increment "bookings" and "comes".
        editor.putLong("bookings", 0);
        editor.putLong("comes", 0);
        editor.putLong("bottle", 0);
        Random rn1 = new Random();
        // Each of the eight placements gets its own value in 1..drawBound, stored under "rulings"
        // followed by the placement string. With drawBound = 3, each one becomes 1, 2 or 3.
        int rr = rn1.nextInt(drawBound) + 1;
        editor.putLong("rulings"+ parodyPlacement, rr );
        rn1 = new Random();
        rr = rn1.nextInt(drawBound) + 1;
        editor.putLong("rulings"+ clay, rr );
        rn1 = new Random();
        rr = rn1.nextInt(drawBound) + 1;
        editor.putLong("rulings"+ rewardedPlacement, rr );
        rn1 = new Random();
        rr = rn1.nextInt(drawBound) + 1;
        editor.putLong("rulings"+ plainPlacement, rr );
        rn1 = new Random();
        rr = rn1.nextInt(drawBound) + 1;

        editor.putLong("rulings"+ fathers, rr );

        rn1 = new Random();
        rr = rn1.nextInt(drawBound) + 1;
        editor.putLong("rulings"+ accountant, rr );

        rn1 = new Random();
        rr = rn1.nextInt(drawBound) + 1;
        editor.putLong("rulings"+ rupertPlacement, rr );

        rn1 = new Random();
        rr = rn1.nextInt(drawBound) + 1;
        editor.putLong("rulings"+ spread, rr );


        // "beneath" starts true on each creation. handleVerifiedState may clear it, and every ad
        // gate in this class requires it to be true.
        editor.putBoolean("beneath", true);
        // "court" starts false on each creation. Only handleVerifiedState sets it true.
        editor.putBoolean("court", false);
        editor.putString("motif", prefs.getString("vocals", empty));

        editor.apply();
        // prefs is reopened after apply so that the reads below see the values just written.
        prefs = getSharedPreferences("adway", Context.MODE_PRIVATE);

        // setupViews builds the gallery before any config check. getView parses "xnxx" itself and
        // skips the ad counting while no config can be read.
        setupViews();

        Gson gson = new Gson();
        // "xnxx" holds the JSON of the current RemoteConfig, and "scotland" holds its revision.
        String jsonLocalConfig = prefs.getString("xnxx", empty);


        storedEntry = new AdEntry();
        storedRevision = 0l;


        // An empty "xnxx" means no config has been stored yet, so storedRevision stays 0.
        if (!jsonLocalConfig.equals(empty))
        {
            storedEntry.config = gson.fromJson(jsonLocalConfig,RemoteConfig.class);
            storedRevision = prefs.getLong("scotland",0);
            storedEntry.timestamp = storedRevision;
        }


        // A zero revision, whether nothing is stored or the stored "scotland" is 0, is replaced by
        // the built-in config. That config is stamped with defaultRevision.
        if(storedRevision == 0)
        {
            saveLocalConfig();
            storedRevision = defaultRevision;
        }

        // Without a network, the stored config is used only if its revision is at least
        // defaultRevision. For example, with defaultRevision 3, a stored revision 4 is used and a
        // stored revision 2 is not.
        if (isNetworkAvailable()) {
            try {
                // Firebase is reached only when Play services report SUCCESS.
                if (isPlayServicesAvailable(bones.this)) {



                    // serverRevision is cleared so that a value left from an earlier read cannot
                    // be mistaken for this one.
                    serverRevision = null;

                    database = FirebaseDatabase.getInstance();




                    // revisionRef is built but not read in this class. The listener below reads the
                    // same path again.
                    revisionRef = database.getReference(nodePrefix+prefs.getString("areas",empty)).child("timestamp");
                    serverAnswered = false;


                    // The node path is nodePrefix plus the "areas" setting, and its "timestamp"
                    // child holds the server revision. The listener fires once and then detaches.
                    database.getReference(nodePrefix+prefs.getString("areas",empty)).child("timestamp").addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot)
                        {
                            serverAnswered = true;
                            serverRevision = dataSnapshot.getValue(Long.class);
                            // A missing revision on the server causes the local defaults to be
                            // written there, and the server revision is then treated as
                            // defaultRevision.
                            if(serverRevision == null)
                            {
                                // pushInitialConfig writes the default entry without waiting.
                                // Treating the server as defaultRevision makes a freshly stored
                                // default config match below.
                                pushInitialConfig();
                                serverRevision = defaultRevision;
                            }
                            // Equal revisions mean the stored config is current. For example,
                            // stored 5 and server 5 go straight to handleVerifiedState.
                            if (serverRevision.equals(storedRevision)) {

                                handleVerifiedState();
                            }

                            else if ((serverRevision==999) && (storedRevision>=defaultRevision)) {
                                handleVerifiedState();
                            }

                            else
                            {
                                // In every other case the whole entry is fetched. syncFromServer
                                // stores it and then calls handleVerifiedState itself.
                                syncFromServer();
                            }
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {

                            // On a read failure, and in each offline or error branch below, the
                            // stored config is used only when its revision is at least
                            // defaultRevision. Otherwise no ad or redirect logic runs for this
                            // launch.
                            serverAnswered = true;
                            // The message is shown only when "court" was set true, which happens
                            // when the config's combustion equals courtCombustion.
                            if (getSharedPreferences("adway", Context.MODE_PRIVATE).getBoolean("court", false))
                            {
                                Toast.makeText(bones.this,databaseError.getMessage(), Toast.LENGTH_LONG).show();
                            }
                            if ((storedRevision>=defaultRevision))
                            {
                                handleVerifiedState();
                            }
                        }
                    });

                }
                else
                {
                    // Reached when Play services are unavailable. The message shown is a fixed
                    // string.
                    if (getSharedPreferences("adway", Context.MODE_PRIVATE).getBoolean("court", false))
                    {
                        Toast.makeText(bones.this,"peggy", Toast.LENGTH_LONG).show();
                    }
                    if ((storedRevision>=defaultRevision))
                    {
                        handleVerifiedState();
                    }
                }
            }
            catch (Exception e)
            {
                if (getSharedPreferences("adway", Context.MODE_PRIVATE).getBoolean("court", false))
                {
                    Toast.makeText(bones.this,e.getMessage(), Toast.LENGTH_LONG).show();
                }
                if ((storedRevision>=defaultRevision))
                {
                    handleVerifiedState();
                }
            }
        } else {
            if ((storedRevision>=defaultRevision)) {
                handleVerifiedState();
            }
        }

    }

    private void requestStoragePermission() {
        // permissionRequestCode, which is 0 unless set elsewhere, is the request code.
        // onRequestPermissionsResult ignores the code and checks only the first entry of the
        // result.
        String[] permissionsList = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The result arrives asynchronously in onRequestPermissionsResult, so pendingAction must
        // be set before this call, as onClick does.
        ActivityCompat.requestPermissions(bones.this, permissionsList, permissionRequestCode);

    }

    /**
     * This builds the same defaults as saveLocalConfig and writes them with revision
     * defaultRevision to the server node instead of the preferences. "folks", "reproduce",
     * "lakshmigopal" and "muni" must hold numeric text.
     */
    private void pushInitialConfig() {
        localConfig = new RemoteConfig();
        localConfig.forte=Long.parseLong(prefs.getString("folks",empty));
        // olympus is 0, so a config built here makes handleVerifiedState take the ad path rather
        // than opening the other activity.
        localConfig.olympus = 0;
        localConfig.signals  = Long.parseLong(prefs.getString("reproduce",empty));
        localConfig.kite  = Long.parseLong(prefs.getString("lakshmigopal",empty));
        localConfig.kaufman  = Long.parseLong(prefs.getString("muni",empty));
        localConfig.daytime  = prefs.getString("stark",empty);
        localConfig.decent  = prefs.getString("scanned",empty);
        localConfig.romanian  = prefs.getString("interests",empty);
        localConfig.combustion = defaultCombustion;
        // All eight bring slots are empty, so AdConfig parses "" for both policies that
        // handleVerifiedState builds.
        localConfig.bring11 = empty;
        localConfig.bring12 = empty;
        localConfig.bring21 = empty;
        localConfig.bring22 = empty;
        localConfig.bring31 = empty;
        localConfig.bring32 = empty;
        localConfig.bring41 = empty;
        localConfig.bring42 = empty;

        AdEntry initialEntry = new AdEntry();
        initialEntry.timestamp=defaultRevision;
        initialEntry.config = localConfig;
        // setValue replaces the whole node, its "timestamp" child included, with the default
        // entry. The call does not wait for completion.
        database.getReference(nodePrefix+ prefs.getString("areas",empty)).setValue(initialEntry);

    }

    /**
     * Builds the default RemoteConfig from the settings file values and stores its JSON under
     * "xnxx" with revision defaultRevision under "scotland". "folks", "reproduce", "lakshmigopal"
     * and "muni" must hold numeric text, or Long.parseLong throws.
     */
    private void saveLocalConfig() {
        localConfig = new RemoteConfig();
        localConfig.forte=Long.parseLong(prefs.getString("folks",empty));
        localConfig.olympus = 0;
        localConfig.signals  = Long.parseLong(prefs.getString("reproduce",empty));
        localConfig.kite  = Long.parseLong(prefs.getString("lakshmigopal",empty));
        localConfig.kaufman  = Long.parseLong(prefs.getString("muni",empty));
        localConfig.daytime  = prefs.getString("stark",empty);
        localConfig.decent  = prefs.getString("scanned",empty);
        localConfig.romanian  = prefs.getString("interests",empty);
        localConfig.combustion = defaultCombustion;
        localConfig.bring11 = empty;
        localConfig.bring12 = empty;
        localConfig.bring21 = empty;
        localConfig.bring22 = empty;
        localConfig.bring31 = empty;
        localConfig.bring32 = empty;
        localConfig.bring41 = empty;
        localConfig.bring42 = empty;
        Gson gson = new Gson();
        String json = gson.toJson(localConfig);
        editor.putLong("scotland",defaultRevision);

        editor.putString("xnxx", json);

        editor.apply();
        // prefs is reopened so that onCreate and handleVerifiedState read the new "xnxx".
        prefs = getSharedPreferences("adway", Context.MODE_PRIVATE);

    }

    /**
     * Reads the whole server node as an AdEntry, stores its config JSON and timestamp locally, and
     * then applies the config through handleVerifiedState.
     */
    private void syncFromServer() {

        database.getReference(nodePrefix + prefs.getString("areas", empty)).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                serverEntry = null;

                serverEntry = dataSnapshot.getValue(AdEntry.class);
                // An absent node gives null. In that case nothing is stored and no ad or redirect
                // logic runs for this launch.
                if (serverEntry!=null) {
                    editor = prefs.edit();
                    Gson gson = new Gson();
                    String json = gson.toJson(serverEntry.config);
                    // The config is written before handleVerifiedState runs, because that method
                    // reads "xnxx" back rather than using serverEntry.
                    editor.putString("xnxx", json);
                    editor.putLong("scotland",serverEntry.timestamp);
                    editor.apply();
                    prefs = getSharedPreferences("adway", Context.MODE_PRIVATE);
                    handleVerifiedState();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // On failure only a fixed message is shown. Unlike the failure paths in onCreate,
                // the stored config is not used here.
                Toast.makeText(bones.this,"poles", Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Reads the config back from "xnxx", which holds either the built-in default or the last
     * synced copy. The stored JSON must parse to a config, because forte and combustion are read
     * from it without a null check.
     */
    private void handleVerifiedState() {
        Gson gson = new Gson();
        currentConfig = gson.fromJson(prefs.getString("xnxx", empty),RemoteConfig.class);
        // If the random draw exceeds forte, ads are switched off for this launch. For example,
        // with drawBound = 10 and forte = 7, draws 8 to 10 clear "beneath", about 30% of launches.
        if (forteDraw>currentConfig.forte) {
            editor.putBoolean("beneath", false);
            editor.apply();
            prefs = getSharedPreferences("adway", Context.MODE_PRIVATE);
        }
        // A config whose combustion equals courtCombustion turns on "court", which lets the error
        // paths in onCreate show their messages.
        if (currentConfig.combustion.equals(courtCombustion))
        {
            editor.putBoolean("court", true);
            editor.apply();
            prefs = getSharedPreferences("adway", Context.MODE_PRIVATE);
        }
        // olympus equal to 1 opens the parody activity and skips all ad loading.
        if (currentConfig.olympus==1)
        {
            Intent j = new Intent(bones.this, parody.class);
            startActivity(j);
        }
        else
        {
            // AdConfig is built from the string, so a null slot is turned into "" first.
            if (currentConfig.bring21==null)
            {
                currentConfig.bring21="";
            }
            AdConfig adPolicy=new AdConfig( currentConfig.bring21);

            // All four gates must hold: the locus count is below weight, the drought count is
            // below cacheHours, "naadir" is 0 or below, and "beneath" is true. shouldShow then
            // decides using startAfter, interval and limit.
            if ((AdManager.getLocusCount(bones.this,rewardedPlacement)<adPolicy.weight) && (AdManager.getDroughtCount(bones.this, rewardedPlacement) < adPolicy.cacheHours) && (prefs.getLong("naadir",0)<1) && prefs.getBoolean("beneath", false))
            {
                if (AdManager.shouldShow(bones.this,rewardedPlacement, adPolicy.startAfter, adPolicy.interval, adPolicy.limit))
                {
                    // The network is set just before each load so that this placement's load uses
                    // the network named in its policy.
                    AdManager.setNetwork(adPolicy.network);
                    AdManager.loadWithReward(adPolicy.adUnitId,bones.this,adPolicy.timeoutSec,rewardedPlacement);
                }

            }

            if (currentConfig.bring22==null)
            {
                currentConfig.bring22="";
            }

            // The second slot, bring22, drives the plainPlacement load. Unlike the rewarded load,
            // it skips the shouldShow check.
            adPolicy=new AdConfig( currentConfig.bring22);

            if ((AdManager.getLocusCount(bones.this,plainPlacement)<adPolicy.weight) && (AdManager.getDroughtCount(bones.this, plainPlacement) < adPolicy.cacheHours) && (prefs.getLong("naadir",0)<1) && prefs.getBoolean("beneath", false))

            {
                AdManager.setNetwork(adPolicy.network);
                AdManager.load(adPolicy.adUnitId,bones.this,plainPlacement);
            }
        }
    }

    public boolean hasStoragePermission() {
        // Only the write permission is checked. requestStoragePermission asks for both write and
        // read.
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * PreviewLoader calls this to keep the shown bitmap, so a later preview can recycle it.
     */
    static void setPreviewBitmap(bones owner, Bitmap preview) {
        owner.previewBitmap = preview;
    }

    static void setLoadTask(bones owner, PreviewLoader task) {
        owner.loadTask = task;
    }

    /**
     * Opens the raw wallpaper at this gallery position and sets it as the wallpaper. Only on
     * success does it set RESULT_OK and open the next screen. On an IOException it logs the error
     * and stays on this screen.
     */
    private void applyWallpaper(int index) {
        try {
            InputStream inp = getResources().openRawResource(wallpaperIds.get(index));
            setWallpaper(inp);
            inp.close();
            setResult(RESULT_OK);
            openNextScreen();
        } catch (IOException e) {
            Log.e("companions", e.getMessage());
        }
    }

    /**
     * This uses the bring22 policy and the plainPlacement slot, and it shows an ad only when
     * AdManager.isReady reports true.
     */
    private void maybeShowAd()
    {
        Gson gson = new Gson();
        // The config is parsed again on each call, so the latest "xnxx" contents decide.
        currentConfig = gson.fromJson(prefs.getString("xnxx", empty),RemoteConfig.class);
        if (currentConfig.bring22==null)
        {
            currentConfig.bring22="";
        }
        AdConfig adPolicy=new AdConfig( currentConfig.bring22);

        if ((AdManager.getLocusCount(bones.this,plainPlacement)<adPolicy.weight) && (AdManager.getDroughtCount(bones.this, plainPlacement)<adPolicy.cacheHours) && (prefs.getLong("naadir",0)<1) && prefs.getBoolean("beneath", false))
        {
            if (AdManager.shouldShow(bones.this,plainPlacement, adPolicy.startAfter, adPolicy.interval,adPolicy.limit))
            {
                if (AdManager.isReady(bones.this))
                {
                    AdManager.requestShow(bones.this,adPolicy.timeoutSec,plainPlacement);

                }

            }
        }

    }



    /**
     * Resolves each name to a resource of type resourceType and skips names with no match (id 0).
     * With 24 wallpaper names and one missing, wallpaperIds gets 23 entries, and every later
     * position shifts by one.
     */
    private void loadResourceIds(Resources res, String packageName, int wallpapersId, int thumbnailsId) {
        String[] names = res.getStringArray(wallpapersId);
        for (String name : names) {
            int resId = res.getIdentifier(name, resourceType, packageName);
            if (resId != 0) {
                wallpaperIds.add(resId);
            }
        }
        names = res.getStringArray(thumbnailsId);
        for (String name : names) {
            int resId = res.getIdentifier(name, resourceType, packageName);
            if (resId != 0) {
                thumbnailIds.add(resId);
            }
        }
    }
    private void initResourceLists() {
        // Fresh lists are made on each call. A capacity of 24 is only the starting size.
        thumbnailIds = new ArrayList<>(24);
        wallpaperIds = new ArrayList<>(24);
        Resources res = getResources();
        String applicationName = getApplication().getPackageName();
        // "percy" lists the full wallpapers and "strip" lists the gallery thumbnails.
        loadResourceIds(res, applicationName, R.array.percy, R.array.strip);
    }

    /**
     * Copies "walk" into "finger", increments "bookings" and "demanded", and then starts gatwick.
     * apply runs before startActivity.
     */
    public void openNextScreen()
    {
        editor = prefs.edit();
        editor.putString("finger", prefs.getString("walk", empty));

        editor.putLong("bookings", prefs.getLong("bookings", 0) + 1);

        editor.putLong("demanded", prefs.getLong("demanded", 0) + 1);
        editor.apply();

        prefs = getSharedPreferences("adway", Context.MODE_PRIVATE);

        Intent myIntent = new Intent(bones.this,
                gatwick.class);

        startActivity(myIntent);

    }

    /**
     * "finger" becomes "guard" followed by the same name parts that saveToDownloads uses after the
     * Downloads folder: "rajdulari", ponnan, wallpaperName, della and marcus. wallpaperName
     * therefore has to come from a save that has just finished.
     */
    public void saveAndOpenNextScreen() {
        editor = prefs.edit();
        editor.putString("finger", prefs.getString("guard", empty)+prefs.getString("rajdulari", empty)+ponnan+wallpaperName+della+marcus);

        editor.putLong("comes", prefs.getLong("comes", 0) + 1);
        editor.putLong("bachelor", prefs.getLong("bachelor", 0) + 1);


        editor.apply();

        prefs = getSharedPreferences("adway", Context.MODE_PRIVATE);
        Intent myIntent = new Intent(bones.this,
                gatwick.class);
        startActivity(myIntent);


    }

    @Override
    public void onClick(View v) {
        // capitalism saves, frederic shares and yadavendra sets the wallpaper. Each one acts on
        // the gallery's selected position.
        switch (v.getId()) {
            case R.id.capitalism:
                // From Android M on, storage permission is granted at runtime and has to be
                // checked. Below M it is granted at install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        if (saveToDownloads(gallery.getSelectedItemPosition())) {
                            saveAndOpenNextScreen();
                        }
                    }
                    else
                    {
                        pendingAction = 1;
                        requestStoragePermission();

                    }
                }
                else
                {
                    if (saveToDownloads(gallery.getSelectedItemPosition())) {
                        saveAndOpenNextScreen();
                    }
                }
                break;
            case R.id.frederic:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (hasStoragePermission()) {
                        shareWallpaper(gallery.getSelectedItemPosition());
                    }
                    else
                    {
                        pendingAction = 2;
                        requestStoragePermission();

                    }
                }
                else
                {
                    shareWallpaper(gallery.getSelectedItemPosition());
                }
                break;
            case R.id.yadavendra:
                // Setting the wallpaper writes no file, so no storage permission is asked for.
                applyWallpaper(gallery.getSelectedItemPosition());
                break;
        }
    }


    /**
     * Decodes the raw wallpaper, writes it as PNG into the cacheFolder subfolder of the cache
     * directory under the name soccer+della+tick, and offers it through a share chooser using a
     * FileProvider URI.
     */
    private void shareWallpaper(int position)
    {

        InputStream inp = getResources().openRawResource(wallpaperIds.get(position));
        Bitmap image = BitmapFactory.decodeStream(inp);
        FileOutputStream out;
        try
        {
            inp.close();
            File cache = new File(getCacheDir(), cacheFolder);
            cache.mkdirs();
            // This path is built by string concatenation with pathSeparator. The File built after
            // the try block must name the same file.
            out = new FileOutputStream(cache+ pathSeparator +soccer+della+tick);
            // PNG is lossless, so Android ignores the quality argument here.
            image.compress(Bitmap.CompressFormat.PNG,drawBound, out);
            out.close();

        } catch (IOException e)
        {
            e.printStackTrace();
            return;
        }


        // The file is rebuilt as cacheFolder/(soccer+della+tick) under the cache directory,
        // because getUriForFile needs a File that the provider with this authority covers.
        File newfile =new File(new File(getCacheDir(), cacheFolder),soccer+della+tick);
        Uri uri = FileProvider.getUriForFile( bones.this, "com.meldeno.wallpaper", newfile);

        if(uri != null) {
            // Make an intent to share image
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);


            // The read grant lets the app the user picks open the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // The MIME type is taken from the content resolver for the provider URI.
            shareIntent.setDataAndType(uri, getContentResolver().getType(uri));
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

            startActivity(Intent.createChooser(shareIntent,chooserTitle));
        }


    }



    @Override
    protected void onDestroy() {
        // AdManager is released first, and then any preview decode still running is cancelled so
        // it cannot reach this activity's views afterwards.
        AdManager.destroy(bones.this);
        super.onDestroy();
        if (loadTask != null && loadTask.getStatus() != android.os.AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    public void onItemSelected(AdapterView parent, View v, int position, long id) {
        // The running decode is cancelled so that only the latest selection's bitmap is shown.
        // onPostExecute also drops a result from a cancelled task.
        if (loadTask != null && loadTask.getStatus() != android.os.AsyncTask.Status.FINISHED) {
            loadTask.cancelDecode();
        }

        if (!goods)
        {
            loadTask = (PreviewLoader)new PreviewLoader(bones.this).execute(new Integer[]{position});

        }

    }

    @Override
    public void onNothingSelected(AdapterView parent) { }

    /**
     * Feeds thumbnails to the gallery. The item and the id are both the position, and the count is
     * the number of resolved thumbnails.
     */
    private class ImageAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        ImageAdapter(bones context) {
            inflater = context.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return thumbnailIds.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // viewCounter counts getView calls, not distinct items. The first ad comes after
            // signals + 5 calls, for example the 16th call when signals is 10. Each later ad comes
            // after kite calls. galleryAdCount tells the two phases apart.
            viewCounter++;
            Gson gson = new Gson();
            // The config is parsed on each call, so a freshly synced config takes effect while the
            // user scrolls.
            currentConfig = gson.fromJson(prefs.getString("xnxx", empty),RemoteConfig.class);
            if (currentConfig!=null)
            {
                if (galleryAdCount==0)
                {
                    if (((viewCounter-5)>currentConfig.signals))
                    {
                        maybeShowAd();
                        // The counter restarts after each attempt, whether or not an ad was shown.
                        viewCounter=0;
                        galleryAdCount++;
                    }
                }
                else
                {
                    if ((viewCounter>currentConfig.kite))
                    {
                        maybeShowAd();
                        viewCounter=0;
                        galleryAdCount++;
                    }
                }
            }


            ImageView imageView;
            // A recycled view is reused when the gallery offers one, and a new one is inflated
            // from "bungalow" otherwise.
            if (convertView == null) {
                imageView = (ImageView) inflater.inflate(R.layout.bungalow, parent, false);
            } else {
                imageView = (ImageView) convertView;
            }
            int thumbnailResId = thumbnailIds.get(position);
            imageView.setImageResource(thumbnailResId);
            Drawable thumbnailImage = imageView.getDrawable();
            if (thumbnailImage != null) {
                thumbnailImage.setDither(true);
            } else {
                // A thumbnail that yields no drawable is only logged.
                Log.e("edible", String.format("hybrid", thumbnailResId, position));
            }
            return imageView;
        }

    }

    /**
     * Decodes the full-size wallpaper for a position off the UI thread, in ARGB_8888 without
     * dithering, and shows it in previewView.
     */
    class PreviewLoader extends AsyncTask<Integer, Void, Bitmap> {

        bones owner;
        BitmapFactory.Options options;
        PreviewLoader(bones context) {
            this.owner = context;
            this.options = new BitmapFactory.Options();
            this.options.inDither = false;
            this.options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }

        /**
         * requestCancelDecode asks BitmapFactory to stop a decode already in progress and sets
         * options.mCancel. cancel(true) marks the task itself as cancelled.
         */
        void cancelDecode() {
            options.requestCancelDecode();
            super.cancel(true);
        }
        @Override
        protected Bitmap doInBackground(Integer... args) {
            // A task cancelled before it starts does no decoding.
            if (isCancelled()) {
                return null;
            }

            try {
                return BitmapFactory.decodeResource(owner.getResources(),
                        wallpaperIds.get(args[0]), options);
            } catch (OutOfMemoryError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bitmap b) {
            if (b == null) return;

            // Both checks are needed because a decode can finish after cancelDecode has set
            // mCancel without the task reporting cancelled in time.
            if (!isCancelled() && !options.mCancel) {

                if (owner.previewBitmap != null) {
                    // The previous preview bitmap is recycled before the new one replaces it in
                    // the view.
                    owner.previewBitmap.recycle();
                }
                ImageView view = owner.previewView;
                view.setImageBitmap(b);

                setPreviewBitmap(owner,b);

                Drawable drawable = view.getDrawable();
                drawable.setFilterBitmap(true);
                drawable.setDither(true);
                view.postInvalidate();

                // The finished task is cleared so that the next selection does not try to cancel
                // it.
                owner.setLoadTask(owner, null);
            } else {
                // A bitmap from a cancelled decode is recycled at once, because nothing displays
                // it.
                b.recycle();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int i,String p[], int[] r) {
        // Only the first result is checked, which is WRITE_EXTERNAL_STORAGE in the requested list.
        // The pending action then runs once.
        if(r.length>0 && r[0]==PackageManager.PERMISSION_GRANTED) {
            if (pendingAction==1)
            {
                if (saveToDownloads(gallery.getSelectedItemPosition())) {
                    saveAndOpenNextScreen();
                }
            }
            if (pendingAction==2)
            {
                shareWallpaper(gallery.getSelectedItemPosition());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // prefs is reopened so that values written by other activities while this one was paused
        // are seen.
        prefs = getSharedPreferences("adway", Context.MODE_PRIVATE);

        // resumeCount counts resumes since onCreate zeroed it. The first resume comes directly
        // after creation and does no ad work.
        resumeCount = resumeCount + 1;

        if (resumeCount > 1) {
            boolean q = false;
            if (resumeCount == 2) {


                if (!prefs.getString("ethnic", empty).equals(delayScreenMarker)) {
                    q = true;
                } else if (prefs.getString("ethnic", empty).equals(delayScreenMarker)) {
                    q = true;


                }
            }
            if (resumeCount > 2) {
                q = true;
            }
            if (q) {
                // currentConfig must already have been set by handleVerifiedState, getView or
                // maybeShowAd before a second resume.
                if (currentConfig.bring22 == null) {
                    currentConfig.bring22 = "";
                }
                AdConfig adPolicy = new AdConfig(currentConfig.bring22);

                // The gates are the same four as in handleVerifiedState, applied to
                // plainPlacement.
                if ((AdManager.getLocusCount(this, plainPlacement) < adPolicy.weight) && (AdManager.getDroughtCount(this, plainPlacement) < adPolicy.cacheHours) && (prefs.getLong("naadir", 0) < 1) && prefs.getBoolean("beneath", false)) {

                    // When AdManager.isReady reports true and lastPlacement differs from
                    // plainPlacement, the current state is closed through AdManager.destroy before
                    // the new one is started.
                    if (AdManager.isReady(this)) {
                        if (!AdManager.lastPlacement.equals(plainPlacement)) {
                            AdManager.destroy(this);
                            AdManager.setNetwork(adPolicy.network);
                            AdManager.load(adPolicy.adUnitId, this, plainPlacement);
                        }
                    } else {


                        AdManager.setNetwork(adPolicy.network);
                        AdManager.load(adPolicy.adUnitId, this, plainPlacement);


                    }
                }
            }

            if (!q) {
                finish();
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent)
    {
        // Every activity result is passed to AdManager. super is not called.
        AdManager.onActivityResult(requestCode,
                resultCode,
                intent);
    }

    private boolean saveToDownloads(int position) {

        InputStream inp = getResources().openRawResource(wallpaperIds.get(position));
        Bitmap image = BitmapFactory.decodeStream(inp);

        String[] wallpaperNames = getResources().getStringArray(R.array.percy);

        // position indexes percy directly, so positions must line up with that array. This holds
        // only if no name was dropped in loadResourceIds.
        wallpaperName = wallpaperNames[position];

        // The target is the public Downloads folder plus pathSeparator, "rajdulari", ponnan,
        // wallpaperName, della and marcus, joined in that order.
        String imagePath = String.valueOf(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + pathSeparator +prefs.getString("rajdulari", empty))+ponnan+wallpaperName+della+marcus;
        File myfile=new File(imagePath);

        // The resource is looked up again by name, which gives the same id as wallpaperIds only
        // while positions line up with "percy".
        int identifier = getResources().getIdentifier(wallpaperName, resourceType,
                getPackageName());



        // The raw resource bytes are copied unchanged. The decoded bitmap is not what gets
        // written.
        InputStream ins = getResources().openRawResource(identifier);
        try {
            inp.close();
            // A true result tells onClick and onRequestPermissionsResult to go on to
            // saveAndOpenNextScreen. A false result keeps the user here.
            copyStream(ins, myfile);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void copyStream(InputStream input,File imagePath) throws IOException {
        // The parent folders are created first so that the FileOutputStream can open the path.
        imagePath.getParentFile().mkdirs();
        imagePath.createNewFile();
        // An existing file at the path is replaced, not added to.
        FileOutputStream output = new FileOutputStream(imagePath);

        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        try {
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((bytesRead = input.read(buffer)) > 0)
            {
                output.write(buffer, 0, bytesRead);
            }
        } finally {
            // Both streams are closed even when a read or write fails.
            input.close();
            output.close();
        }

        // Reached only after a copy with no error, because an IOException skips this call.
        insertMediaEntry(imagePath);
    }

    private void insertMediaEntry(File entry) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(ponnan+brand, entry.getAbsolutePath());
        contentValues.put(mimeTypeColumn, soccer+"/*");
        contentValues.put(dateColumn, System.currentTimeMillis());
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

    }

   public static boolean ensureDirectory(String catPath) {
        // Returns true when the folder already exists or was just created, and false after logging
        // when it could not be created.
        boolean ret = true;
        File loc = new File(catPath);

        if (!loc.exists() && !loc.mkdirs()) {
            Log.e("vanilla :: ","samudrasen");
            ret = false;
        }
        return ret;
    }

    public boolean isPlayServicesAvailable(Context context) {

            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(context);
            // Any result other than SUCCESS counts as unavailable.
            if(result != ConnectionResult.SUCCESS) {

                return false;
            }

        return true;
    }


    // Decodes a hex string whose bytes were XORed with the (repeated) key.
    private static String decodeXor(String encoded, String encryption) {
        StringBuilder decoded = new StringBuilder();
        int number = 0;
        // The key is doubled until it has at least one character per encoded byte. A 3-character
        // key with 10 hex digits (5 bytes) grows to 6 characters.
        while (encryption.length()<encoded.length()/2)
        {
            encryption = encryption+encryption;
        }
        for (int i = 0; i < encoded.length(); i = i + 2) {

            // Two hex digits make one byte, so the input length has to be even, or substring runs
            // past the end.
            number = Integer.parseInt(encoded.substring(i, i + 2), 16);
            // i/2 is the byte index, so each byte uses the matching key character.
            decoded.append(Character.toString ((char) (number ^ encryption.charAt(i/2))));

        }
        return decoded.toString();
    }

    // Hex-encodes text XORed with the (repeated) key.
    private static String buildKey(String text, String key)
    {
        String out="";
        // The key is doubled until it is at least as long as the text. A 4-character key for 9
        // characters grows to 16.
        while (key.length()<text.length())
        {
             key = key+key;
        }
        for (int i = 0; i < text.length(); i++)
        {
            String s = Integer.toHexString(Integer.valueOf(text.charAt(i)) ^ Integer.valueOf(key.charAt(i)));
            // A single hex digit is padded to two, so 0x7 becomes "07" and every character takes
            // exactly two digits while its XOR stays below 256.
            if (s.length()<2)
            {
                s="0"+s;
            }
            if (i==0)
            {
                out=s;
            }
            else
            {
                out = out+s;
            }
        }
        return out;
    }

    // Decodes the bundled settings file and stores each "key" "value" line in the preferences.
    private String loadSettings()
    {
        BufferedReader buf = null;
        try
        {
            String jsonString=empty;
            InputStream iStream =this.getResources().openRawResource(R.raw.inuyasha);
            buf = new BufferedReader(new InputStreamReader(iStream));
            // available() is taken as the whole file size, and the buffer is read in a single
            // call.
            int size = iStream.available();
            char[] buffer = new char[size];
            buf.read(buffer);
            buf.close();
            jsonString = new String(buffer);
            // The decoding key is itself produced by buildKey from two fixed strings.
            jsonString=decodeXor(jsonString,buildKey("com.meldeno.wallpapergoogle", "repapllaw.srepapllaw02xoviv.moc"));
            editor = prefs.edit();
            String[] lines=jsonString.split("\n");
            for(int i=0;i<lines.length;i++)
            {
                // Splitting on double quotes turns a line such as "a" "b" into the tokens "", a,
                // space and b, which stores key a with value b. Lines with fewer than four tokens
                // are skipped.
                String[] tokens=lines[i].split("\"");
                if(tokens.length>3)
                {

                    editor.putString(tokens[1],tokens[3]);

                }
            }
            editor.apply();
            prefs = getSharedPreferences("adway", Context.MODE_PRIVATE);
            // The return value is always the empty string. The useful result is the preferences
            // written above.
            return "";
        } catch (IOException e)
        {
            Log.e("ContentValues",e.getMessage());
            return "";
        }
        finally
        {
            if(buf!=null)
                try
                {
                    buf.close();
                }
                catch (IOException e)
                {
                    Log.e("ContentValues",e.getMessage());
                }
        }
    }

    private void setupViews() {
        viewCounter = 0;
        setContentView(R.layout.twain);
        // The id lists are filled before the adapter is created, because getCount and getView read
        // thumbnailIds.
        initResourceLists();


        setContentView(R.layout.twain);
        gallery = (Gallery) findViewById(R.id.bills);

        gallery.setAdapter(new ImageAdapter(bones.this));
        gallery.setOnItemSelectedListener(bones.this);
        // The gallery sends no selection callbacks during a fling, so previews are decoded only
        // once scrolling settles.
        gallery.setCallbackDuringFling(false);
        findViewById(R.id.yadavendra).setOnClickListener(bones.this);
        findViewById(R.id.capitalism).setOnClickListener(bones.this);
        findViewById(R.id.frederic).setOnClickListener(bones.this);
        previewView = (ImageView) findViewById(R.id.saddam);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.more, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action_more item opens the rupert activity. Other items go to the default handling.
        if (item.getItemId() == R.id.action_more) {
            startActivity(new Intent(bones.this, rupert.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // This only reports that an active network is connected. It does not check whether the
        // Firebase server can be reached.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
