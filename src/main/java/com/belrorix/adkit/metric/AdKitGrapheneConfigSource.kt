package com.belrorix.adkit.metric

/** The metrics' configuration: the namespace that they count under. */
class AdKitGrapheneConfigSource {
    val grapheneConfig = "adkit"
}
