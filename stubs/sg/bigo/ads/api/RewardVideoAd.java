// Stand-in for Bigo Ads' RewardVideoAd.
package sg.bigo.ads.api;

public class RewardVideoAd extends Ad {
}
