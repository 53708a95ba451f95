/*
 * Copies winner details from a mediation response into AdResponseData. It takes the credentials of
 * the adapter that won in a Google Mobile Ads ResponseInfo, and the buyer network ID from the
 * bidding data that an AdMob adapter's raw response carries.
 */
package p.haeg.adnetwork;

import p.haeg.w.ContentExtractor;

import com.google.android.gms.ads.AdapterResponseInfo;
import com.google.android.gms.ads.ResponseInfo;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdTracker2 {

	public static void reportWinningCredentials(ResponseInfo responseInfo, AdResponseData adResponseData) {
		if (responseInfo == null || responseInfo.getAdapterResponses() == null) {
			return;
		}
		String winningAdapterClassName = responseInfo.getMediationAdapterClassName();
		for (AdapterResponseInfo adapterResponse : responseInfo.getAdapterResponses()) {
			// The winner is the adapter response whose class name equals
			// getMediationAdapterClassName; only the first match is copied, and no match leaves
			// the credentials unset.
			if (adapterResponse.getAdapterClassName().equals(winningAdapterClassName)) {
				adResponseData.setCredentials(adapterResponse.getCredentials());
				return;
			}
		}
	}

	public static void reportBiddingWin(Object adResponse, AdResponseData adResponseData, String adapterName) {

		if (adResponse == null) {
			return;
		}

		// Matching is case-insensitive on a substring, so adapterName must be non-null.
		if (!adapterName.toLowerCase(Locale.US).contains("admobadapter")) {
			return;
		}
		try {
			// The external_label string found in the response is expected to be JSON with a
			// bidding_data array; a string that is not JSON ends in the JSONException catch.
			ReflectionResult<String> adResult = ContentExtractor.searchUncached(adResponse, "external_label", 5);
			if (adResult == null || adResult.getObject() == null) {
				return;
			}

			JSONObject externalLabel = new JSONObject(adResult.getObject());
			if (!externalLabel.has("bidding_data")) {
				return;
			}

			JSONArray biddingData = externalLabel.getJSONArray("bidding_data");
			for (int i = 0; i < biddingData.length(); i++) {
				JSONObject biddingDataObj = biddingData.getJSONObject(i);
				String label = biddingDataObj.optString("external_label", "");
				// The first entry labelled "won", in any letter case, supplies buyer_network_id,
				// and later entries are ignored.
				if (label.equalsIgnoreCase("won")) {
					adResponseData.setBuyerNetworkId(biddingDataObj.optString("buyer_network_id"));
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
