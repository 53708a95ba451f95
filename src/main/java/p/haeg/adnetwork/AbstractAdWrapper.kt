package p.haeg.adnetwork

/** The adapter of a native ad: it has no activity of its own to watch. */
abstract class AbstractAdWrapper : AdActivityMonitor(null, null)
