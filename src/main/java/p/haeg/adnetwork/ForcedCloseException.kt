package p.haeg.adnetwork

import java.util.concurrent.CancellationException

/** Stops a full-screen time limit without finishing it: the ad's activity went to the background. */
class ForcedCloseException : CancellationException()
