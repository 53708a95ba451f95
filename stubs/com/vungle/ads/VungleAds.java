// Stand-in for the Vungle (Liftoff) SDK's entry class, whose presence says the SDK is in the app.
package com.vungle.ads;

public class VungleAds {
}
