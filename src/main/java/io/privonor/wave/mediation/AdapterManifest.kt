package io.privonor.wave.mediation

import io.privonor.wave.StringUtils

internal enum class AdapterManifest(
    val tag: String,
    val initializerClass: String = "io.privonor.wave.mediation.adapter.${
        tag.lowercase()
    }.${ StringUtils.capitalize(
        tag)
    }Initializer"
) {
    PRIVONOR(
        tag = "Privonor",
        initializerClass = "io.privonor.wave.dsp.adapter.PrivonorDSPAdapterInitializer"
    ),
    MINTEGRAL(tag = "Mintegral"),
    VUNGLE(tag = "Vungle"),
    META(tag = "Meta"),
    PANGLE(tag = "Pangle"),
    ADMOB(tag = "Admob");
}
