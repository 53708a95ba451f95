package p.haeg;

/** Small creatives the Google stand-in ads are loaded with (their ad string). */
public final class GoogleAds {
    public static final String CLEAN_BANNER = "{\"creative_id\":\"banner-1\",\"html\":\"<a href='https://shop.example/?creative_id=banner-1'>Shop</a>\"}";
    public static final String BLOCKED_BANNER = "{\"creative_id\":\"banner-2\",\"html\":\"<a href='https://malware.example/?creative_id=banner-2'>Win</a>\"}";
    /** A native ad whose image lies on a block-listed domain. */
    public static final String BLOCKED_NATIVE = "{\"native\":{\"headline\":\"Win big\",\"body\":\"Play today\",\"callToAction\":\"Install\","
            + "\"icon\":\"https://shop.example/icon.png\",\"images\":[\"https://malware.example/win.png\"]}}";

    private GoogleAds() {
    }
}
