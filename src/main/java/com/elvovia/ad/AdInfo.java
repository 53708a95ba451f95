package com.elvovia.ad;

// What the publisher knows of an ad shown in an ad view.
public final class AdInfo {
}
