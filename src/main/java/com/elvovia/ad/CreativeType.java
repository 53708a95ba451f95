package com.elvovia.ad;

// The kind of creative an ad shows; the ad model holds an image, video or HTML url for it.
public enum CreativeType {
    IMAGE,
    VIDEO,
    HTML
}
