package p.haeg.adnetwork;

/** The handler of a Fyber rewarded ad: watched like the full-screen ad, in the format its params carry. */
public class FyberRewardedAdapter extends FyberInterstitialAdapter {

	public FyberRewardedAdapter(MediationParams params) {
		super(params);
	}
}
