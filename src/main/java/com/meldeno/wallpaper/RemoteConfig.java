/*
 * Plain data holder that Gson fills from the JSON stored under "xnxx". String fields that are
 * absent stay null and absent long fields stay 0.
 */
package com.meldeno.wallpaper;

public class RemoteConfig {

    public String bring11;
    public String bring12;
    public String bring21;
    public String bring22;
    public String bring31;
    public String bring32;
    public String bring41;
    public String bring42;
    public String combustion;
    public String daytime;
    public String decent;
    public long forte;
    public long kaufman;
    public long kite;
    public long olympus;
    public String romanian;
    public long signals;

}
