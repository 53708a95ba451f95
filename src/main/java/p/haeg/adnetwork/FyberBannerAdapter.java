package p.haeg.adnetwork;

/** The handler of a Fyber banner (the host's FyberBannerWrapper): watched like the full-screen ad, in the format its params carry. */
public class FyberBannerAdapter extends FyberInterstitialAdapter {

	public FyberBannerAdapter(MediationParams params) {
		super(params);
	}
}
