// Stand-in for Bigo Ads' InterstitialAd.
package sg.bigo.ads.api;

public class InterstitialAd extends Ad {
}
