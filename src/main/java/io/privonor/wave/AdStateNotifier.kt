package io.privonor.wave

/** The ad state events' bus, [AdEventDispatcher2], under the name its listeners know it by. */
internal typealias AdStateNotifier = AdEventDispatcher2
