// Stand-in for the Appodeal SDK's entry class, whose presence says the SDK is in the app.
package com.appodeal.ads;

public class Appodeal {
}
