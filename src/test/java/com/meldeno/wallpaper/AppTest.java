package com.meldeno.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.gson.Gson;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;

/** Shared set-up: launches screens the way the app does, and stores configs where bones reads them. */
abstract class AppTest {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return context().getSharedPreferences("adway", Context.MODE_PRIVATE);
    }

    static String setting(String key) {
        return prefs().getString(key, "");
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ActivityController<bones> launchBones() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(context(), bones.class);
        return Robolectric.buildActivity(bones.class, launcher).setup();
    }

    /** The local config revision from the settings (defaultRevision in bones). */
    static long revision() {
        return Long.parseLong(setting("dickson"));
    }

    /** A config like the built-in one, with no ad policies; the settings must be loaded. */
    static RemoteConfig config() {
        RemoteConfig config = new RemoteConfig();
        config.forte = revision();
        config.signals = Long.parseLong(setting("reproduce"));
        config.kite = Long.parseLong(setting("lakshmigopal"));
        config.combustion = setting("ninad");
        return config;
    }

    /** A policy line that passes every gate: startAfter 0, interval 1, weight 5, limit above any draw. */
    static String policy(String networkKey, String adUnitId, long timeoutSec) {
        return "0,1,5," + timeoutSec + ",1000,5," + setting(networkKey) + "," + adUnitId;
    }

    static void storeConfig(RemoteConfig config, long revision) {
        prefs().edit().putString("xnxx", new Gson().toJson(config)).putLong("scotland", revision).commit();
    }

    static DatabaseReference serverNode() {
        return FirebaseDatabase.getInstance().getReference(setting("escorts") + setting("areas"));
    }

    static void installPlayServices() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.google.android.gms";
        shadowOf(context().getPackageManager()).installPackage(info);
    }

    /** Installs the store app (package "jennings") with an activity that views store links. */
    static ComponentName installStoreApp() {
        ComponentName store = new ComponentName(setting("jennings"), setting("jennings") + ".Store");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(Uri.parse(setting("financed")).getScheme());
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(store, filter);
        return store;
    }

    /** The support FileProvider caches its paths statically, with the cache folder of an earlier test. */
    static void clearFileProviderCache() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
