package io.privonor.wave

/**
 * The kinds of creative an open measurement session measures.
 */
enum class OmAdType { NativeVideo, NativeDisplay, HtmlDisplay }
