// Stand-in for Prebid's ad unit configuration: the sizes the unit asks for.
package org.prebid.mobile.configuration;

import java.util.LinkedHashSet;
import java.util.Set;

public class AdUnitConfiguration {
    private final Set<Integer> sizes = new LinkedHashSet<>();

    public AdUnitConfiguration(int width, int height) {
        sizes.add(width);
        sizes.add(height);
    }

    public Set<Integer> getSizes() {
        return sizes;
    }
}
