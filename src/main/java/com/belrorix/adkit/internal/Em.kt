package com.belrorix.adkit.internal

/** Why a player stops playing. */
enum class Em {
    BACKGROUND
}
