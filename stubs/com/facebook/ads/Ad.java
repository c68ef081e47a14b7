/*
 * Stand-in for the Facebook Audience Network SDK's ad type (an ad service is not rebuilt here).
 */
package com.facebook.ads;

public interface Ad {
}
