// Stand-in for Bigo Ads' native ad: its assets.
package sg.bigo.ads.api;

/**
 * Assets are set in one call to setAssets. A video creative gets a new VideoController, an image
 * creative gets none, and hasIcon always reports false.
 */
public class NativeAd extends Ad {
    public enum CreativeType {
        UNKNOWN,
        IMAGE,
        VIDEO
    }

    private String title;
    private String description;
    private String callToAction;
    private String advertiser;
    private String warning;
    private CreativeType creativeType = CreativeType.UNKNOWN;
    private VideoController videoController;

    /** Sets the ad's assets as its response carries them. */
    public void setAssets(String title, String description, String callToAction, String advertiser, String warning, boolean video) {
        this.title = title;
        this.description = description;
        this.callToAction = callToAction;
        this.advertiser = advertiser;
        this.warning = warning;
        creativeType = video ? CreativeType.VIDEO : CreativeType.IMAGE;
        videoController = video ? new VideoController() : null;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getWarning() {
        return warning;
    }

    public CreativeType getCreativeType() {
        return creativeType;
    }

    public boolean hasIcon() {
        return false;
    }

    public VideoController getVideoController() {
        return videoController;
    }
}
