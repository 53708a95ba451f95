package p.haeg.adnetwork

/** The state of the listener of an ad instance. */
class AdListenerState
