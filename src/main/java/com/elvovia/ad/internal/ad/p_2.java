package com.elvovia.ad.internal.ad;

// The play config of an ad.
public final class p_2 {
}
