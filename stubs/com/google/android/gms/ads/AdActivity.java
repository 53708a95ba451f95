// Stand-in for the Google Mobile Ads SDK's AdActivity: the activity a full-screen ad is shown in.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
