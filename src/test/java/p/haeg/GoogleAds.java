package p.haeg;

/** Small creatives the Google stand-in ads are loaded with (their ad string). */
public final class GoogleAds {
    public static final String CLEAN_BANNER = "{\"creative_id\":\"banner-1\",\"html\":\"<a href='https://shop.example/'>Shop</a>\"}";
    public static final String BLOCKED_BANNER = "{\"creative_id\":\"banner-2\",\"html\":\"<a href='https://malware.example/'>Win</a>\"}";

    private GoogleAds() {
    }
}
