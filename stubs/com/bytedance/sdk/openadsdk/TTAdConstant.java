// Stand-in for the Pangle SDK's constants class, whose presence says the SDK is in the app.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
}
