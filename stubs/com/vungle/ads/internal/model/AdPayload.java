// Stand-in for Vungle's advertisement: its ad unit (template replacements, tracking urls, deep link) and the MRAID
// arguments of its markup.
package com.vungle.ads.internal.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds an ad unit and a separately given map of MRAID arguments, empty when none is given,
 * whereas Vungle's AdPayload builds those arguments from the ad unit's template replacements.
 */
public class AdPayload {
    /** A cacheable asset of the template. */
    public static class CacheableReplacement {
        private final String url;

        public CacheableReplacement(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /** The template's replacements. */
    public static class TemplateSettings {
        private final Map<String, String> normalReplacements;
        private final Map<String, CacheableReplacement> cacheableReplacements;

        public TemplateSettings(Map<String, String> normalReplacements, Map<String, CacheableReplacement> cacheableReplacements) {
            this.normalReplacements = normalReplacements;
            this.cacheableReplacements = cacheableReplacements;
        }

        public Map<String, String> getNormalReplacements() {
            return normalReplacements;
        }

        public Map<String, CacheableReplacement> getCacheableReplacements() {
            return cacheableReplacements;
        }
    }

    /** The ad unit of the advertisement. */
    public static class AdUnit {
        private final String id;
        private final String creativeId;
        private final String deeplinkUrl;
        private final TemplateSettings templateSettings;
        private final Map<String, List<String>> tpat;

        public AdUnit(String id, String creativeId, String deeplinkUrl, TemplateSettings templateSettings, Map<String, List<String>> tpat) {
            this.id = id;
            this.creativeId = creativeId;
            this.deeplinkUrl = deeplinkUrl;
            this.templateSettings = templateSettings;
            this.tpat = tpat;
        }

        public String getId() {
            return id;
        }

        public String getCreativeId() {
            return creativeId;
        }

        public String getDeeplinkUrl() {
            return deeplinkUrl;
        }

        public TemplateSettings getTemplateSettings() {
            return templateSettings;
        }

        public Map<String, List<String>> getTpat() {
            return tpat;
        }
    }

    private final AdUnit adUnit;
    private final Map<String, String> mraidArgs;

    public AdPayload(AdUnit adUnit, Map<String, String> mraidArgs) {
        this.adUnit = adUnit;
        this.mraidArgs = mraidArgs == null ? new HashMap<>() : mraidArgs;
    }

    public AdUnit adUnit() {
        return adUnit;
    }

    public String getCreativeId() {
        return adUnit == null ? null : adUnit.getCreativeId();
    }

    public Map<String, String> getMRAIDArgsInMap() {
        return mraidArgs;
    }
}
