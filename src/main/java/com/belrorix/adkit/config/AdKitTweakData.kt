package com.belrorix.adkit.config

import com.belrorix.adkit.internal.Xm

/** The publisher's settings for the next load; each ad request carries them. */
data class AdKitTweakData(
    val publisherSlotId: String,
    val testModeEnabled: TweakBooleanData,
    val timeoutSeconds: Int,
    val debugEnabled: TweakBooleanData,
    val dismissDelayTweakData: DismissDelayTweakData,
    val isRewarded: Boolean = false,
    val additionalFormatType: Xm = Xm.ADDITIONAL_FORMAT_TYPE_UNSET
)
