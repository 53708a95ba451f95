package com.applovin.mediation.adapters.adjoeads;

public final class R {
    private R() {}
}
