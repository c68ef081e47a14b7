/*
 * Pairs a RemoteConfig with a long timestamp; no behaviour.
 */
package com.meldeno.wallpaper;

public class AdEntry {
    public RemoteConfig config;
    public long timestamp;
}
