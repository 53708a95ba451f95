package com.elvovia.ad.internal.hub.global;

// The SDK-wide hub that ad instances log to.
public final class GlobalHub {
}
