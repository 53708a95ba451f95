package com.belrorix.adkit.config

/** A yes/no setting of the publisher's settings. */
enum class TweakBooleanData {
    TRUE,
    FALSE
}
