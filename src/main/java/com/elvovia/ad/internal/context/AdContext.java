package com.elvovia.ad.internal.context;

// The context an ad is loaded and shown in.
public final class AdContext {
}
