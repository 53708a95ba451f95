/*
 * Decodes a Base64 bid response into a BidResponse2 and reports the outcome as a ParseResult:
 * success carries the response with no error, and each handled failure carries an AdLoadError with
 * no response. The string is Base64-decoded, read as UTF-8 JSON, and its ad object is handed to
 * AdParser.parseAd.
 */
package com.elvovia.ad.internal.parser;

import android.util.Base64;

import com.elvovia.ad.internal.AdLoadError;
import com.elvovia.ad.internal.ErrorCode;
import com.elvovia.ad.internal.ad.Ad2;
import com.elvovia.ad.internal.ad.BidResponse2;
import com.elvovia.ad.internal.exception.AdResponseException;
import com.elvovia.ad.internal.util.ParseResult;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

abstract public class BidResponseParser {
    public static ParseResult decodeBidResponse(String s) {
        final byte[] decodedBytes;
        try {
            // Malformed Base64 makes decode throw IllegalArgumentException, which is reported as
            // the decode error rather than propagated.
            decodedBytes = Base64.decode(s, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            // The message embeds the original encoded input, not the decoded text.
            AdLoadError adLoadError = new AdLoadError(
                    ErrorCode.LOAD_AD_ERROR_LOAD_ERROR_BID_RESPONSE_DECODE_ERROR, "Input: "+s, e);
            return new ParseResult(false, adLoadError, null);
        }

        // Bytes that are not valid UTF-8 are replaced rather than rejected, so encoding problems
        // show up later as JSON parse errors.
        String decodedJson = new String(decodedBytes, StandardCharsets.UTF_8);

        try {
            JSONObject jsonObject = new JSONObject(decodedJson);
            // sl, ld and ad are all required; a missing one throws JSONException, which is caught
            // below as a parse error.
            String sessionToken = jsonObject.getString("sl");
            String loadedUrl = jsonObject.getString("ld");
            JSONObject adJsonObject = jsonObject.getJSONObject("ad");

            Ad2 ad = AdParser.parseAd(adJsonObject);
            BidResponse2 bidResponse = new BidResponse2(sessionToken, loadedUrl, ad);

            return new ParseResult(true, null, bidResponse);
        } catch (JSONException e) {
            AdLoadError adLoadError = new AdLoadError(
                    ErrorCode.LOAD_AD_ERROR_LOAD_ERROR_BID_RESPONSE_PARSE_ERROR, "Input: "+s, e);
            return new ParseResult(false, adLoadError, null);
        } catch (AdResponseException e) {
            AdLoadError adLoadError = new AdLoadError(
                    e.errorCode, "Input: "+s, e);
            return new ParseResult(false, adLoadError, null);
        }
    }
}
