// Stand-in for the Google Mobile Ads SDK: only named as the key of network extras.
package com.google.ads.mediation.admob;

/**
 * Empty, unlike the SDK's adapter.
 */
public class AdMobAdapter {
}
