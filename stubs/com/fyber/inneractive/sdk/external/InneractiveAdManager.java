// Stand-in for the Fyber (DT Exchange) SDK's entry class, whose presence says the SDK is in the app.
package com.fyber.inneractive.sdk.external;

public class InneractiveAdManager {
}
