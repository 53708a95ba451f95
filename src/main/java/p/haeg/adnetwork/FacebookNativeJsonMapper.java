/*
 * Turns a Facebook native ad into a flat JSONObject of its text fields and image URLs. The generic
 * toJson dispatches on type: a NativeAd gets the base fields plus its creative type, any other
 * NativeAdBase gets only the base fields, and any other object gives null. The two-argument toJson
 * ignores the ad and returns the data source's data when that is already a JSONObject.
 */
package p.haeg.adnetwork;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;

import org.json.JSONException;
import org.json.JSONObject;

public class FacebookNativeJsonMapper implements AdJsonBuilder {


    @Override
    public JSONObject toJson(Object object) throws JSONException {
        // NativeAd is tested before NativeAdBase because it is the more specific type and needs
        // the extra field.
        if (object instanceof NativeAd) {
            return toJson((NativeAd) object);
        } else if (object instanceof NativeAdBase) {
            return toBaseJson((NativeAdBase) object);
        }
        return null;
    }

    public final JSONObject toJson(NativeAd nativeAd) throws JSONException {

        // Builds the shared fields first, then adds the one field only NativeAd has.
        JSONObject json = toBaseJson(nativeAd);
        json.put("creativeType", nativeAd.getAdCreativeType());
        return json;
    }

    public final JSONObject toBaseJson(NativeAdBase nativeAdBase) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        // Image objects can be null, so only their URLs are stored. Any value that ends up null
        // leaves its key out, since put with a null value removes the key.
        jsonObject.put("icon", nativeAdBase.getAdIcon() != null ? nativeAdBase.getAdIcon().getUrl() : null);
        jsonObject.put("advertiser", nativeAdBase.getAdvertiserName());
        jsonObject.put("body", nativeAdBase.getAdBodyText());
        jsonObject.put("untrimmedBodyText", nativeAdBase.getAdUntrimmedBodyText());
        jsonObject.put("callToActionText", nativeAdBase.getAdCallToAction());
        jsonObject.put("headline", nativeAdBase.getAdHeadline());
        jsonObject.put("starRating", nativeAdBase.getAdStarRating());
        jsonObject.put("choicesIcon", nativeAdBase.getAdChoicesIcon() != null ? nativeAdBase.getAdChoicesIcon().getUrl() : null);
        jsonObject.put("choicesImageUrl", nativeAdBase.getAdChoicesImageUrl());
        jsonObject.put("choicesLinkUrl", nativeAdBase.getAdChoicesLinkUrl());
        jsonObject.put("choicesText", nativeAdBase.getAdChoicesText());
        jsonObject.put("coverImage", nativeAdBase.getAdCoverImage() != null ? nativeAdBase.getAdCoverImage().getUrl() : null);
        jsonObject.put("linkDescription", nativeAdBase.getAdLinkDescription());
        jsonObject.put("socialContext", nativeAdBase.getAdSocialContext());
        jsonObject.put("translation", nativeAdBase.getAdTranslation());
        jsonObject.put("promotedTranslation", nativeAdBase.getPromotedTranslation());
        jsonObject.put("sponsoredTranslation", nativeAdBase.getSponsoredTranslation());
        return jsonObject;
    }

    @Override
    public JSONObject toJson(Object ad, AdDataSource dataSource) {
        // Gives null when the data is missing or not a JSONObject.
        Object data = dataSource.getData();
        if (data instanceof JSONObject) {
            return (JSONObject) data;
        } else {
            return null;
        }
    }
}
