package p.haeg.adnetwork;

import android.text.TextUtils;
import android.util.Xml;

import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedHashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Reads markup an ad holds escaped (a VAST document in JSON or HTML): unescapes it and lists its URLs. */
public final class HtmlDecoder {
    private HtmlDecoder() {
    }

    /** The markup with its entities unescaped; an XML document must parse. */
    public static String decode(String content) throws XmlPullParserException, IOException {
        if (content == null) return null;
        String decoded = content.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
                .replace("&#39;", "'").replace("&amp;", "&");
        if (decoded.trim().startsWith("<?xml") || decoded.trim().startsWith("<VAST")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(decoded));
            while (parser.next() != XmlPullParser.END_DOCUMENT) {
                // reads the whole document, so a broken one throws
            }
        }
        return decoded;
    }

    /** Every URL in the markup's text and attributes, in order. */
    public static Set<String> extractUrls(String markup) throws XmlPullParserException, IOException {
        Set<String> urls = new LinkedHashSet<>();
        if (TextUtils.isEmpty(markup)) return urls;
        if (!markup.trim().startsWith("<")) {
            urls.addAll(ClassAvailability.getUrlCandidates(markup));
            return urls;
        }
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(markup));
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.TEXT) {
                urls.addAll(ClassAvailability.getUrlCandidates(parser.getText()));
            } else if (event == XmlPullParser.START_TAG) {
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    urls.addAll(ClassAvailability.getUrlCandidates(parser.getAttributeValue(i)));
                }
            }
        }
        return urls;
    }
}
