package p.haeg.adnetwork;

/**
 * The handler of an InMobi rewarded ad: InMobi's rewarded ad is an InMobiInterstitial, so it is watched as one, in the
 * rewarded format its params carry.
 */
public class InMobiRewardedAdapter extends InMobiInterstitialAdapter {

	public InMobiRewardedAdapter(MediationParams params) {
		super(params);
	}
}
