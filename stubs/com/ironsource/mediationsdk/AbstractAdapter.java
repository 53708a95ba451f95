// Stand-in for the ironSource SDK's base of network adapters: the provider name the SDK's search matches.
package com.ironsource.mediationsdk;

public abstract class AbstractAdapter {
    private final String providerName;

    protected AbstractAdapter(String providerName) {
        this.providerName = providerName;
    }

    public String getProviderName() {
        return providerName;
    }
}
