package com.belrorix.adkit.internal

/** The additional format of an ad request. */
enum class Xm {
    ADDITIONAL_FORMAT_TYPE_UNSET
}
