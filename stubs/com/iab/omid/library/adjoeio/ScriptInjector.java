// Stand-in for the OMSDK partner build (Open Measurement; not rebuilt here): puts the OM script into an ad's HTML.
package com.iab.omid.library.adjoeio;

public final class ScriptInjector {
    /** Inserts the script as the first element of the head (or of the html, or at the start when neither exists). */
    public static String injectScriptContentIntoHtml(String scriptContent, String html) {
        String tag = "<script type=\"text/javascript\">" + scriptContent + "</script>";
        String lower = html.toLowerCase();
        for (String open : new String[] {"<head", "<html"}) {
            int start = lower.indexOf(open);
            if (start >= 0) {
                int end = lower.indexOf('>', start);
                if (end >= 0) return html.substring(0, end + 1) + tag + html.substring(end + 1);
            }
        }
        return tag + html;
    }
}
