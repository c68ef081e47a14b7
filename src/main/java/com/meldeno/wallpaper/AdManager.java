/*
 * Loads and shows full-screen ads through Google Mobile Ads, Facebook Audience Network or Unity
 * Ads, choosing the network by comparing the name given to setNetwork with three identifiers that
 * init reads from the "adway" preferences. All state is static and shared: the load methods record
 * the activity, placement and ad object, requestShow and requestRewardedShow set the rewarded
 * flag, and showLoadedAd reads all of these. init and setNetwork have to run before the other
 * calls, since the identifiers, date separator and network are null until then. Plain ads load
 * silently and are shown on request, possibly after a result activity; rewarded ads show as soon
 * as their network reports them loaded. Daily counters in preferences record show requests under
 * "locus" keys and clicks or finished views under "drought" keys, while shouldShow keeps a
 * separate call counter per key.
 */
package com.meldeno.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.sql.Date;

public class AdManager {
    /**
     * currentActivity is set by the load methods and hostActivity by requestShow; requestShow and
     * isReady compare class names against currentActivity, and the rewarded flow launches and
     * shows from it.
     */
    private static Activity currentActivity, hostActivity;
    private static Context activityContext, appContext;
    public static String rewardedPlacement, locusKey, plainPlacement, unityRewardedPlacement = "", unityPlainPlacement = "", unityRewardedGameId = "",
            unityPlainGameId = "", lastPlacement;
    /**
     * Selects the rewarded or plain ad in showLoadedAd; requestShow sets it false and
     * requestRewardedShow sets it true, so the later of the two decides any pending show.
     */
    private static boolean rewarded;
    /**
     * loadCount counts load and loadWithReward calls and only gates isReady on zero; requestCode
     * ties the started activity to onActivityResult.
     */
    private static int loadCount, requestCode;
    public static InterstitialAd admobPlain;
    private static InterstitialAd admobRewarded;
    private static com.facebook.ads.InterstitialAd facebookPlain, facebookRewarded;
    private static AdRequest adRequest;
    private static SharedPreferences prefs;
    /**
     * Everything here except network is filled by init and is null until it runs; String.replace
     * with a null dateDash throws NullPointerException, so the counter methods need init first.
     */
    private static String dateDash, empty, facebookNetwork, googleNetwork, unityNetwork, defaultRequestCode, logSuffix, network;

    /**
     * Lower-cases the given name; the identifiers read in init are compared as stored with
     * case-sensitive equals, so a stored identifier with capitals never matches. A null argument
     * throws NullPointerException.
     */
    public static void setNetwork(String network) {
        AdManager.network = network.toLowerCase();
    }

    // Reads the network identifiers and request code from preferences once.
    public static void init(final Activity activity) {
        // facebookNetwork doubles as the initialised marker: getString returns the empty default
        // rather than null, so every later call skips the block even if the preferences have since
        // changed.
        if (facebookNetwork == null) {
            AdManager.prefs = activity.getSharedPreferences("adway", Context.MODE_PRIVATE);
            AdManager.loadCount = 0;
            AdManager.empty = "";
            AdManager.logSuffix = AdManager.prefs.getString("seperate", AdManager.empty);
            AdManager.defaultRequestCode = AdManager.prefs.getString("retain", AdManager.empty);
            AdManager.facebookNetwork = AdManager.prefs.getString("ovens", AdManager.empty);
            AdManager.googleNetwork = AdManager.prefs.getString("wellness", AdManager.empty);
            AdManager.unityNetwork = AdManager.prefs.getString("treo", AdManager.empty);
            // Falls back to the "retain" value; if neither key holds an integer, parseInt throws
            // NumberFormatException out of init, and since facebookNetwork is already set a second
            // init skips the block and requestCode stays 0.
            AdManager.requestCode = Integer.parseInt(AdManager.prefs.getString("gajanand", AdManager.defaultRequestCode));
            AdManager.dateDash = "-";
        }
    }

    public static long getLocusCount(final Activity activity, final String placementKey) {
        // java.sql.Date prints the day as yyyy-mm-dd in the default time zone; dropping the dashes
        // gives keys of the form "locus" + yyyymmdd + placementKey, so each counter starts at zero
        // on a new day.
        final String date = new Date(System.currentTimeMillis()).toString();
        final String key = "locus" + date.replace(AdManager.dateDash, AdManager.empty) + placementKey;
        AdManager.prefs = activity.getSharedPreferences("adway", Context.MODE_PRIVATE);
        // Returns 0 when nothing was recorded today; requestShow and requestRewardedShow write
        // these keys.
        return AdManager.prefs.getLong(key, 0L);
    }

    /**
     * Same daily key scheme under the "drought" prefix, written by the click, leave-application
     * and Unity finish callbacks.
     */
    public static long getDroughtCount(final Activity activity, final String placementKey) {
        final String date = new Date(System.currentTimeMillis()).toString();
        final String key = "drought" + date.replace(AdManager.dateDash, AdManager.empty) + placementKey;
        AdManager.prefs = activity.getSharedPreferences("adway", Context.MODE_PRIVATE);
        return AdManager.prefs.getLong(key, 0L);
    }

    // Counts calls for the key; allows a show once past startAfter, every interval calls, while under the limit.
    public static Boolean shouldShow(final Activity activity, final String key, final Long startAfter, final Long interval, final Long limit) {
        AdManager.prefs = activity.getSharedPreferences("adway", Context.MODE_PRIVATE);
        final SharedPreferences.Editor edit = AdManager.prefs.edit();
        final String countKey = "payday" + key;
        // The call counter is incremented and saved before the decision, so calls that return
        // false still advance it.
        final long count = AdManager.prefs.getLong(countKey, 0L) + 1L;
        edit.putLong(countKey, count);
        edit.apply();
        AdManager.prefs = activity.getSharedPreferences("adway", Context.MODE_PRIVATE);
        // This method reads the "rulings" count but never increases it.
        final long shownCount = AdManager.prefs.getLong("rulings" + key, 0L);
        if (count > startAfter) {
            // Example with startAfter 2 and interval 3: counts 1 and 2 return false, count 3 gives
            // sinceStart 0 and may show, 4 and 5 give 1 and 2, and 6 gives 3 and may show again.
            // An interval of 0 throws ArithmeticException, and a null Long argument throws on
            // unboxing.
            final long sinceStart = count - startAfter - 1L;
            if (sinceStart % interval == 0L && shownCount < limit) {
                return true;
            }
        }
        return false;
    }

    /**
     * Loads a rewarded ad on the active network and shows it as soon as it arrives, so callers
     * never show it themselves. Any exception, including a NullPointerException when setNetwork
     * was never called, is caught, printed and shown as a toast when the "court" flag is on.
     */
    public static void loadWithReward(final String adUnitId, final Activity activity, final Long delay, final String placement) {
        // Set before the try so the catch block can read the "court" flag.
        AdManager.prefs = activity.getSharedPreferences("adway", Context.MODE_PRIVATE);
        try {
            AdManager.currentActivity = activity;
            AdManager.activityContext = activity;
            AdManager.rewardedPlacement = placement;
            AdManager.lastPlacement = placement;
            // Counts toward loadCount like a plain load, so a rewarded load alone lets isReady
            // pass its zero check.
            ++AdManager.loadCount;
            if (AdManager.network.equals(AdManager.googleNetwork)) {
                (AdManager.admobRewarded = new InterstitialAd(activity)).setAdUnitId(adUnitId);
                // Each call builds a fresh ad object and request, replacing the previous rewarded
                // ad.
                AdManager.adRequest = new AdRequest.Builder().build();
                AdManager.admobRewarded.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        // destroy nulls this field, so a load finishing after destroy shows
                        // nothing.
                        if (AdManager.admobRewarded != null) {
                            // Goes through requestRewardedShow, so the delay, the locus counters
                            // and the result activity apply; it uses whatever currentActivity
                            // holds when loading finishes, not necessarily the activity passed in.
                            AdManager.requestRewardedShow(AdManager.currentActivity, delay, placement);
                        }
                    }

                    public void onAdFailedToLoad(final int errorCode) {
                        // The error code and logSuffix go to standard output; the toast repeats
                        // them only when "court" is on.
                        System.out.println(errorCode + AdManager.logSuffix);
                        if (AdManager.prefs.getBoolean("court", false)) {
                            Toast.makeText(AdManager.activityContext, errorCode + AdManager.logSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    public void onAdOpened() {
                    }

                    public void onAdLeftApplication() {
                        // Adds one to two daily drought counters: one for the static
                        // rewardedPlacement as it stands at callback time, and one suffixed with
                        // the "editorials" value, which leaves just the date when that key is
                        // unset.
                        final SharedPreferences.Editor edit = AdManager.prefs.edit();
                        final String date = new Date(System.currentTimeMillis()).toString();
                        final String key = "drought" + date.replace(AdManager.dateDash, AdManager.empty) + AdManager.rewardedPlacement;
                        edit.putLong(key, 1L + AdManager.prefs.getLong(key, 0L));
                        final String key2 = "drought" + date.replace(AdManager.dateDash, AdManager.empty) + AdManager.prefs.getString("editorials", AdManager.empty);
                        edit.putLong(key2, 1L + AdManager.prefs.getLong(key2, 0L));
                        edit.apply();
                        // Re-fetches the same "adway" preferences, now through the current
                        // activity.
                        AdManager.prefs = AdManager.currentActivity.getSharedPreferences("adway", Context.MODE_PRIVATE);
                    }

                    public void onAdClosed() {
                    }
                });
                AdManager.admobRewarded.loadAd(AdManager.adRequest);
            }
            else if (AdManager.network.equals(AdManager.facebookNetwork)) {
                (AdManager.facebookRewarded = new com.facebook.ads.InterstitialAd(activity, adUnitId)).setAdListener(new InterstitialAdListener() {
                    public void onError(final Ad ad, final AdError adError) {
                        System.out.println(adError.getErrorMessage());
                        if (AdManager.prefs.getBoolean("court", false)) {
                            Toast.makeText(AdManager.activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    public void onAdLoaded(final Ad ad) {
                        if (AdManager.facebookRewarded != null) {
                            // Unlike the Google path, shows directly on load, with no delay, no
                            // result activity and no locus counting.
                            AdManager.facebookRewarded.show();
                        }
                    }

                    public void onAdClicked(final Ad ad) {
                        // Counts a click in the same two daily drought counters as the Google
                        // left-application callback.
                        final SharedPreferences.Editor edit = AdManager.prefs.edit();
                        final String date = new Date(System.currentTimeMillis()).toString();
                        final String key = "drought" + date.replace(AdManager.dateDash, AdManager.empty) + AdManager.rewardedPlacement;
                        edit.putLong(key, 1L + AdManager.prefs.getLong(key, 0L));
                        final String key2 = "drought" + date.replace(AdManager.dateDash, AdManager.empty) + AdManager.prefs.getString("editorials", AdManager.empty);
                        edit.putLong(key2, 1L + AdManager.prefs.getLong(key2, 0L));
                        edit.apply();
                        AdManager.prefs = AdManager.currentActivity.getSharedPreferences("adway", Context.MODE_PRIVATE);
                    }

                    public void onLoggingImpression(final Ad ad) {
                    }

                    public void onInterstitialDisplayed(final Ad ad) {
                    }

                    public void onInterstitialDismissed(final Ad ad) {
                    }
                });
                AdManager.facebookRewarded.loadAd();
            }
            else if (AdManager.network.equals(AdManager.unityNetwork)) {
                // Unity ad unit ids have the form "gameId#placementId".
                final String[] parts = adUnitId.split("#");
                // Both values are cleared first so a malformed id cannot leave an earlier game or
                // placement in place.
                AdManager.unityRewardedGameId = "";
                AdManager.unityRewardedPlacement = "";
                // Exactly one '#' is needed: "g#p" splits into two parts, while "g#p#x" gives
                // three and "g#" gives one because split drops trailing empty strings; those cases
                // fall to the toast below.
                if (parts.length == 2) {
                    AdManager.unityRewardedGameId = parts[0];
                    AdManager.unityRewardedPlacement = parts[1];
                    // The last argument is the test-mode flag, taken from the same "court"
                    // preference that turns on the toasts.
                    UnityAds.initialize(AdManager.currentActivity, AdManager.unityRewardedGameId, new IUnityAdsListener() {
                        public void onUnityAdsReady(final String placementId) {
                            // Ready events for other placements are ignored; only the rewarded
                            // placement is shown.
                            if (placementId.equals(AdManager.unityRewardedPlacement)) {
                                UnityAds.show(AdManager.currentActivity, AdManager.unityRewardedPlacement);
                            }
                        }

                        public void onUnityAdsStart(final String placementId) {
                        }

                        public void onUnityAdsError(final UnityAds.UnityAdsError unityAdsError, final String message) {
                            System.out.println(message);
                            if (AdManager.prefs.getBoolean("court", false)) {
                                Toast.makeText(AdManager.activityContext, message, Toast.LENGTH_LONG).show();
                            }
                        }

                        public void onUnityAdsFinish(final String placementId, final UnityAds.FinishState finishState) {
                            // Completed views are counted; of the other states only ERROR reaches
                            // the second branch, so SKIPPED views are not counted.
                            if (finishState == UnityAds.FinishState.COMPLETED) {
                                final SharedPreferences.Editor edit = AdManager.prefs.edit();
                                final String date = new Date(System.currentTimeMillis()).toString();
                                final String key = "drought" + date.replace(AdManager.dateDash, AdManager.empty) + AdManager.rewardedPlacement;
                                edit.putLong(key, 1L + AdManager.prefs.getLong(key, 0L));
                                final String key2 = "drought" + date.replace(AdManager.dateDash, AdManager.empty) + AdManager.prefs.getString("editorials", AdManager.empty);
                                edit.putLong(key2, 1L + AdManager.prefs.getLong(key2, 0L));
                                edit.apply();
                                AdManager.prefs = AdManager.currentActivity.getSharedPreferences("adway", Context.MODE_PRIVATE);
                            }
                            else if (finishState != UnityAds.FinishState.SKIPPED && finishState == UnityAds.FinishState.ERROR) {
                                final SharedPreferences.Editor edit2 = AdManager.prefs.edit();
                                final String date2 = new Date(System.currentTimeMillis()).toString();
                                final String key3 = "drought" + date2.replace(AdManager.dateDash, AdManager.empty) + AdManager.rewardedPlacement;
                                edit2.putLong(key3, 1L + AdManager.prefs.getLong(key3, 0L));
                                final String key4 = "drought" + date2.replace(AdManager.dateDash, AdManager.empty) + AdManager.prefs.getString("editorials", AdManager.empty);
                                edit2.putLong(key4, 1L + AdManager.prefs.getLong(key4, 0L));
                                edit2.apply();
                                AdManager.prefs = AdManager.currentActivity.getSharedPreferences("adway", Context.MODE_PRIVATE);
                            }
                        }
                    }, AdManager.prefs.getBoolean("court", false));
                    UnityAds.load(AdManager.unityRewardedPlacement);
                }
                else if (AdManager.prefs.getBoolean("court", false)) {
                    // Reached only for a malformed Unity id; a network name matching none of the
                    // three does nothing in this method.
                    Toast.makeText(AdManager.activityContext, AdManager.prefs.getString("farms", AdManager.empty), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception ex) {
            // Any failure during setup ends here and the ad is simply not loaded.
            System.out.println(ex.getMessage());
            if (AdManager.prefs.getBoolean("court", false)) {
                Toast.makeText(AdManager.activityContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Loads a plain ad without showing it; showLoadedAd shows it later via requestShow or
     * onActivityResult, and isReady reports whether it has arrived. Errors are logged under the
     * "abuses" tag as well as printed.
     */
    public static void load(final String adUnitId, final Activity activity, final String placement) {
        AdManager.prefs = activity.getSharedPreferences("adway", Context.MODE_PRIVATE);
        try {
            AdManager.currentActivity = activity;
            AdManager.activityContext = activity;
            // Writes plainPlacement, not rewardedPlacement, so this plain load does not change the
            // counters keyed by the rewarded slot.
            AdManager.plainPlacement = placement;
            AdManager.lastPlacement = placement;
            ++AdManager.loadCount;
            if (AdManager.network.equals(AdManager.googleNetwork)) {
                (AdManager.admobPlain = new InterstitialAd(activity)).setAdUnitId(adUnitId);
                // A fresh ad and request each call; the earlier plain ad is dropped.
                AdManager.adRequest = new AdRequest.Builder().build();
                AdManager.admobPlain.setAdListener(new AdListener() {
                    // Left empty: a plain ad stays loaded until requestShow shows it.
                    public void onAdLoaded() {
                    }

                    public void onAdFailedToLoad(final int errorCode) {
                        Log.e("abuses", errorCode + AdManager.logSuffix);
                        if (AdManager.prefs.getBoolean("court", false)) {
                            Toast.makeText(AdManager.activityContext, errorCode + AdManager.logSuffix, Toast.LENGTH_LONG).show();
                        }
                    }

                    public void onAdOpened() {
                    }

                    public void onAdLeftApplication() {
                        // Counts against plainPlacement plus the "editorials" suffix, the same
                        // daily drought key shape the rewarded flow uses for its own slot.
                        final SharedPreferences.Editor edit = AdManager.prefs.edit();
                        final String date = new Date(System.currentTimeMillis()).toString();
                        final String key = "drought" + date.replace(AdManager.dateDash, AdManager.empty) + AdManager.plainPlacement;
                        edit.putLong(key, 1L + AdManager.prefs.getLong(key, 0L));
                        final String key2 = "drought" + date.replace(AdManager.dateDash, AdManager.empty) + AdManager.prefs.getString("editorials", AdManager.empty);
                        edit.putLong(key2, 1L + AdManager.prefs.getLong(key2, 0L));
                        edit.apply();
                        AdManager.prefs = AdManager.currentActivity.getSharedPreferences("adway", Context.MODE_PRIVATE);
                    }

                    public void onAdClosed() {
                    }
                });
                AdManager.admobPlain.loadAd(AdManager.adRequest);
            }
            else if (AdManager.network.equals(AdManager.facebookNetwork)) {
                (AdManager.facebookPlain = new com.facebook.ads.InterstitialAd(activity, adUnitId)).setAdListener(new InterstitialAdListener() {
                    // No show here; isReady polls isAdLoaded instead.
                    public void onAdLoaded(final Ad ad) {
                    }

                    public void onError(final Ad ad, final AdError adError) {
                        Log.e("abuses", adError.getErrorMessage() + AdManager.logSuffix);
                        if (AdManager.prefs.getBoolean("court", false)) {
                            Toast.makeText(AdManager.activityContext, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        }
                    }

                    public void onAdClicked(final Ad ad) {
                        final SharedPreferences.Editor edit = AdManager.prefs.edit();
                        final String date = new Date(System.currentTimeMillis()).toString();
                        final String key = "drought" + date.replace(AdManager.dateDash, AdManager.empty) + AdManager.plainPlacement;
                        edit.putLong(key, 1L + AdManager.prefs.getLong(key, 0L));
                        final String key2 = "drought" + date.replace(AdManager.dateDash, AdManager.empty) + AdManager.prefs.getString("editorials", AdManager.empty);
                        edit.putLong(key2, 1L + AdManager.prefs.getLong(key2, 0L));
                        edit.apply();
                        AdManager.prefs = AdManager.currentActivity.getSharedPreferences("adway", Context.MODE_PRIVATE);
                    }

                    public void onLoggingImpression(final Ad ad) {
                    }

                    public void onInterstitialDisplayed(final Ad ad) {
                    }

                    public void onInterstitialDismissed(final Ad ad) {
                    }
                });
                AdManager.facebookPlain.loadAd();
            }
            else if (AdManager.network.equals(AdManager.unityNetwork)) {
                // Unity ad unit ids have the form "gameId#placementId".
                final String[] parts = adUnitId.split("#");
                AdManager.unityPlainGameId = "";
                AdManager.unityPlainPlacement = "";
                // A malformed id leaves unityPlainPlacement empty and loads nothing, with no toast
                // in this branch.
                if (parts.length == 2) {
                    AdManager.unityPlainGameId = parts[0];
                    AdManager.unityPlainPlacement = parts[1];
                    UnityAds.initialize(AdManager.currentActivity, AdManager.unityPlainGameId, new IUnityAdsListener() {
                        // Empty, unlike the rewarded listener: readiness is asked through
                        // UnityAds.isReady in isReady.
                        public void onUnityAdsReady(final String placementId) {
                        }

                        public void onUnityAdsStart(final String placementId) {
                        }

                        public void onUnityAdsError(final UnityAds.UnityAdsError unityAdsError, final String message) {
                            System.out.println(message);
                            if (AdManager.prefs.getBoolean("court", false)) {
                                Toast.makeText(AdManager.activityContext, message, Toast.LENGTH_LONG).show();
                            }
                        }

                        public void onUnityAdsFinish(final String placementId, final UnityAds.FinishState finishState) {
                            // Same rule as the rewarded Unity listener: COMPLETED and ERROR are
                            // counted against plainPlacement, SKIPPED is not.
                            if (finishState == UnityAds.FinishState.COMPLETED) {
                                final SharedPreferences.Editor edit = AdManager.prefs.edit();
                                final String date = new Date(System.currentTimeMillis()).toString();
                                final String key = "drought" + date.replace(AdManager.dateDash, AdManager.empty) + AdManager.plainPlacement;
                                edit.putLong(key, 1L + AdManager.prefs.getLong(key, 0L));
                                final String key2 = "drought" + date.replace(AdManager.dateDash, AdManager.empty) + AdManager.prefs.getString("editorials", AdManager.empty);
                                edit.putLong(key2, 1L + AdManager.prefs.getLong(key2, 0L));
                                edit.apply();
                                AdManager.prefs = AdManager.currentActivity.getSharedPreferences("adway", Context.MODE_PRIVATE);
                            }
                            else if (finishState != UnityAds.FinishState.SKIPPED && finishState == UnityAds.FinishState.ERROR) {
                                final SharedPreferences.Editor edit2 = AdManager.prefs.edit();
                                final String date2 = new Date(System.currentTimeMillis()).toString();
                                final String key3 = "drought" + date2.replace(AdManager.dateDash, AdManager.empty) + AdManager.plainPlacement;
                                edit2.putLong(key3, 1L + AdManager.prefs.getLong(key3, 0L));
                                final String key4 = "drought" + date2.replace(AdManager.dateDash, AdManager.empty) + AdManager.prefs.getString("editorials", AdManager.empty);
                                edit2.putLong(key4, 1L + AdManager.prefs.getLong(key4, 0L));
                                edit2.apply();
                                AdManager.prefs = AdManager.currentActivity.getSharedPreferences("adway", Context.MODE_PRIVATE);
                            }
                        }
                    }, AdManager.prefs.getBoolean("court", false));
                    UnityAds.load(AdManager.unityPlainPlacement);
                }
            }
            else if (AdManager.prefs.getBoolean("court", false)) {
                // Only a network name matching none of the three identifiers gets this toast.
                Toast.makeText(AdManager.activityContext, activity.getSharedPreferences("adway", Context.MODE_PRIVATE).getString("farms", AdManager.empty), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception ex) {
            System.out.println(ex.getMessage());
            Log.e("abuses", ex.getMessage() + AdManager.logSuffix);
            if (AdManager.prefs.getBoolean("court", false)) {
                Toast.makeText(AdManager.activityContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * True only when a plain ad was loaded from an activity of the same class as the caller and
     * the active network reports it loaded; the rewarded ad objects never affect the answer. Every
     * failure, including a thrown exception, returns false.
     */
    public static boolean isReady(final Activity activity) {
        if (AdManager.currentActivity == null) {
            return false;
        }
        if (activity == null) {
            return false;
        }
        AdManager.prefs = activity.getSharedPreferences("adway", Context.MODE_PRIVATE);
        // getLocalClassName compares class names, so another instance of the same activity class
        // passes.
        if (!AdManager.currentActivity.getLocalClassName().equals(activity.getLocalClassName())) {
            return false;
        }
        try {
            // Zero until some load call has run.
            if (AdManager.loadCount == 0) {
                return false;
            }
            if (AdManager.network.equals(AdManager.googleNetwork)) {
                if (AdManager.admobPlain == null) {
                    return false;
                }
                return AdManager.admobPlain.isLoaded();
            }
            else if (AdManager.network.equals(AdManager.facebookNetwork)) {
                if (AdManager.facebookPlain == null) {
                    return false;
                }
                return AdManager.facebookPlain.isAdLoaded();
            }
            else {
                if (AdManager.network.equals(AdManager.unityNetwork)) {
                    // Only the plain placement id is asked about; an empty id from a malformed
                    // unit id is passed as is.
                    return UnityAds.isReady(AdManager.unityPlainPlacement);
                }
                if (AdManager.prefs.getBoolean("court", false)) {
                    Toast.makeText(AdManager.appContext, AdManager.prefs.getString("farms", AdManager.empty), Toast.LENGTH_LONG).show();
                }
                return false;
            }
        }
        catch (Exception ex) {
            Log.e("abuses", ex.getMessage() + AdManager.logSuffix);
            if (AdManager.prefs.getBoolean("court", false)) {
                Toast.makeText(AdManager.appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
            return false;
        }
    }

    /**
     * Shows the loaded plain ad after counting the request in two daily locus counters, at once
     * when delay is 0 or after the grafton activity returns RESULT_OK through onActivityResult.
     * Calls from an activity whose class differs from the loading one are refused with the
     * "employing" toast. Exceptions, including a NullPointerException when no load has set
     * currentActivity, are logged and swallowed.
     */
    public static void requestShow(final Activity activity, final long delay, final String locusKey) {
        AdManager.prefs = activity.getSharedPreferences("adway", Context.MODE_PRIVATE);
        // Set before the try, so a later show picks the plain ad even if this call fails.
        AdManager.rewarded = false;
        try {
            AdManager.hostActivity = activity;
            AdManager.appContext = activity.getApplicationContext();
            if (!AdManager.currentActivity.getLocalClassName().equals(AdManager.hostActivity.getLocalClassName())) {
                if (AdManager.prefs.getBoolean("court", false)) {
                    Toast.makeText(AdManager.appContext, AdManager.prefs.getString("employing", AdManager.empty), Toast.LENGTH_LONG).show();
                }
                return;
            }
            AdManager.locusKey = locusKey;
            final SharedPreferences.Editor edit = AdManager.prefs.edit();
            final String date = new Date(System.currentTimeMillis()).toString();
            // Same daily key shape as getLocusCount: "locus", the date without dashes, then the
            // key.
            final String key = "locus" + date.replace(AdManager.dateDash, AdManager.empty) + locusKey;
            edit.putLong(key, 1L + AdManager.prefs.getLong(key, 0L));
            // The second counter's suffix comes from "editorials"; when that key is unset the key
            // is just "locus" plus the date.
            final String key2 = "locus" + date.replace(AdManager.dateDash, AdManager.empty) + AdManager.prefs.getString("editorials", AdManager.empty);
            edit.putLong(key2, 1L + AdManager.prefs.getLong(key2, 0L));
            edit.apply();
            AdManager.prefs = activity.getSharedPreferences("adway", Context.MODE_PRIVATE);
            if (delay != 0L) {
                final Intent intent = new Intent(AdManager.appContext, grafton.class);
                // Passes the delay under "unity" and the stored "motif" string; the ad appears
                // only if the host forwards onActivityResult with the same requestCode.
                intent.putExtra("unity", delay);
                intent.putExtra("motif", AdManager.prefs.getString("motif", AdManager.empty));
                AdManager.hostActivity.startActivityForResult(intent, AdManager.requestCode);
            }
            else {
                // A zero delay shows straight away, with no result activity.
                showLoadedAd();
            }
        }
        catch (Exception ex) {
            Log.e("abuses", ex.getMessage() + AdManager.logSuffix);
            if (AdManager.prefs.getBoolean("court", false)) {
                Toast.makeText(AdManager.appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Rewarded counterpart of requestShow, called by the Google rewarded listener once its ad
     * loads. It skips the activity class check and launches from currentActivity rather than a
     * host activity. Failures produce only a toast, with no log line.
     */
    public static void requestRewardedShow(final Activity activity, final long delay, final String locusKey) {
        AdManager.prefs = activity.getSharedPreferences("adway", Context.MODE_PRIVATE);
        AdManager.rewarded = true;
        try {
            AdManager.locusKey = locusKey;
            final SharedPreferences.Editor edit = AdManager.prefs.edit();
            final String date = new Date(System.currentTimeMillis()).toString();
            final String key = "locus" + date.replace(AdManager.dateDash, AdManager.empty) + locusKey;
            edit.putLong(key, 1L + AdManager.prefs.getLong(key, 0L));
            final String key2 = "locus" + date.replace(AdManager.dateDash, AdManager.empty) + AdManager.prefs.getString("editorials", AdManager.empty);
            edit.putLong(key2, 1L + AdManager.prefs.getLong(key2, 0L));
            edit.apply();
            AdManager.prefs = activity.getSharedPreferences("adway", Context.MODE_PRIVATE);
            if (delay != 0L) {
                // Only the delayed path copies "rafat" into "ethnic" here; showLoadedAd overwrites
                // "ethnic" with "mornings" just before the ad is shown.
                AdManager.prefs.edit().putString("ethnic", AdManager.prefs.getString("rafat", AdManager.empty)).apply();
                final Intent intent = new Intent(AdManager.activityContext, grafton.class);
                intent.putExtra("unity", delay);
                intent.putExtra("motif", AdManager.prefs.getString("motif", AdManager.empty));
                AdManager.currentActivity.startActivityForResult(intent, AdManager.requestCode);
            }
            else {
                showLoadedAd();
            }
        }
        catch (Exception ex) {
            if (AdManager.prefs.getBoolean("court", false)) {
                Toast.makeText(AdManager.activityContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Releases ads of the active network: Google ads are dropped by nulling the fields, Facebook
     * ads are destroyed while their fields keep referring to them, and Unity needs nothing. A null
     * network skips everything.
     */
    public static void destroy(final Activity activity) {
        try {
            if (AdManager.network != null) {
                if (AdManager.network.equals(AdManager.googleNetwork)) {
                    if (AdManager.admobPlain != null) {
                        AdManager.admobPlain = null;
                    }
                    if (AdManager.admobRewarded != null) {
                        AdManager.admobRewarded = null;
                    }
                }
                else if (AdManager.network.equals(AdManager.facebookNetwork)) {
                    if (AdManager.facebookPlain != null) {
                        AdManager.facebookPlain.destroy();
                    }
                    if (AdManager.facebookRewarded != null) {
                        AdManager.facebookRewarded.destroy();
                    }
                }
                else if (!AdManager.network.equals(AdManager.unityNetwork) && AdManager.prefs.getBoolean("court", false)) {
                    // A network name matching none of the three gets the same "farms" toast as the
                    // other methods.
                    Toast.makeText(activity, AdManager.prefs.getString("farms", AdManager.empty), Toast.LENGTH_LONG).show();
                }
            }
        }
        catch (Exception ex) {
            Log.e("abuses", ex.getMessage());
            if (AdManager.prefs.getBoolean("court", false)) {
                Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Must be called from the host's onActivityResult. Only Activity.RESULT_OK shows the ad, so
     * cancelled or failed results show nothing.
     */
    static void onActivityResult(final int code, final int resultCode, final Intent data) {
        // requestCode is the value init read; results for any other request code are ignored.
        if (code == AdManager.requestCode && resultCode == Activity.RESULT_OK) {
            showLoadedAd();
        }
    }

    /**
     * Shows whichever ad the rewarded flag selects on the active network, writing the "mornings"
     * value into "ethnic" just before each show. A missing Google or Facebook ad object makes it
     * do nothing, while Unity is asked to show without a readiness check. It relies on prefs
     * having been set by an earlier call.
     */
    static void showLoadedAd() {
        try {
            // Read once up front, then copied only on branches that actually show an ad.
            final String savedValue = AdManager.prefs.getString("mornings", AdManager.empty);
            if (AdManager.network.equals(AdManager.googleNetwork)) {
                if (AdManager.rewarded) {
                    if (AdManager.admobRewarded != null) {
                        AdManager.prefs.edit().putString("ethnic", savedValue).apply();
                        AdManager.admobRewarded.show();
                    }
                }
                else if (AdManager.admobPlain != null) {
                    AdManager.prefs.edit().putString("ethnic", savedValue).apply();
                    AdManager.admobPlain.show();
                }
            }
            else if (AdManager.network.equals(AdManager.facebookNetwork)) {
                if (AdManager.rewarded) {
                    if (AdManager.facebookRewarded != null) {
                        AdManager.prefs.edit().putString("ethnic", savedValue).apply();
                        AdManager.facebookRewarded.show();
                    }
                }
                else if (AdManager.facebookPlain != null) {
                    AdManager.prefs.edit().putString("ethnic", savedValue).apply();
                    AdManager.facebookPlain.show();
                }
            }
            else if (AdManager.network.equals(AdManager.unityNetwork)) {
                if (AdManager.rewarded) {
                    AdManager.prefs.edit().putString("ethnic", savedValue).apply();
                    // Shows on currentActivity, the activity that loaded the ad, not the host
                    // activity given to requestShow.
                    UnityAds.show(AdManager.currentActivity, AdManager.unityRewardedPlacement);
                }
                else {
                    AdManager.prefs.edit().putString("ethnic", savedValue).apply();
                    UnityAds.show(AdManager.currentActivity, AdManager.unityPlainPlacement);
                }
            }
            else if (AdManager.prefs.getBoolean("court", false)) {
                Toast.makeText(AdManager.appContext, AdManager.prefs.getString("farms", AdManager.empty), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception ex) {
            Log.e("abuses", ex.getMessage());
            if (AdManager.prefs.getBoolean("court", false)) {
                Toast.makeText(AdManager.appContext, ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }
}
