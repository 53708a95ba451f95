package io.privonor.wave

/** The shown ads' event registry, [AdEventRegistry], under the name its listeners know it by. */
typealias DspAdStateNotifier = AdEventRegistry
