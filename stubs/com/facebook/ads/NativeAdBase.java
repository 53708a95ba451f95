// Stand-in for Meta Audience Network's native ad base: its assets come from the ad's JSON that its load was given.
package com.facebook.ads;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class NativeAdBase implements Ad {
    /** An image asset of the ad. */
    public static class Image {
        private final String url;

        public Image(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    private final String placementId;
    private JSONObject assets;

    protected NativeAdBase(String placementId) {
        this.placementId = placementId;
    }

    /** Loads the ad from the given creative (its assets as JSON); the listener hears the load or the failure. */
    public void loadAd(String creative, AdListener listener) {
        // The listener hears the outcome at once, inside this call, unlike Meta's SDK, which loads
        // over the network and calls back later.
        try {
            assets = new JSONObject(creative);
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        } catch (JSONException | NullPointerException e) {
            assets = null;
            if (listener != null) {
                listener.onError(this, AdError.NO_FILL);
            }
        }
    }

    public boolean isAdLoaded() {
        return assets != null;
    }

    protected String asset(String name) {
        return assets == null || !assets.has(name) ? null : assets.optString(name);
    }

    private Image image(String name) {
        String url = asset(name);
        return url == null ? null : new Image(url);
    }

    public Image getAdIcon() {
        return image("icon");
    }

    public Image getAdChoicesIcon() {
        return image("choicesIcon");
    }

    public Image getAdCoverImage() {
        return image("coverImage");
    }

    public String getAdvertiserName() {
        return asset("advertiser");
    }

    public String getAdBodyText() {
        return asset("body");
    }

    public String getAdUntrimmedBodyText() {
        return asset("body");
    }

    public String getAdCallToAction() {
        return asset("callToAction");
    }

    public String getAdHeadline() {
        return asset("headline");
    }

    public Double getAdStarRating() {
        return assets == null || !assets.has("starRating") ? null : assets.optDouble("starRating");
    }

    public String getAdChoicesImageUrl() {
        return asset("choicesIcon");
    }

    public String getAdChoicesLinkUrl() {
        return asset("choicesLink");
    }

    public String getAdChoicesText() {
        return asset("choicesText");
    }

    public String getAdLinkDescription() {
        return asset("linkDescription");
    }

    public String getAdSocialContext() {
        return asset("socialContext");
    }

    public String getAdTranslation() {
        return asset("translation");
    }

    public String getPromotedTranslation() {
        return asset("promotedTranslation");
    }

    public String getSponsoredTranslation() {
        return asset("sponsoredTranslation");
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public void destroy() {
        assets = null;
    }
}
