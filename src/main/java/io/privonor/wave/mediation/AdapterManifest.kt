/*
 * Lists mediation networks and their initializer class names. By default the name is built from
 * tag: its package segment is the lowercased tag, e.g. vungle. PRIVONOR overrides this default.
 */
package io.privonor.wave.mediation

import io.privonor.wave.capitalize

enum class AdapterManifest(
    val tag: String,
    val initializerClass: String = "io.privonor.wave.mediation.adapter.${
        tag.lowercase()
    }.${ tag.capitalize() }Initializer"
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
