package p.haeg.adnetwork

/** The ad-object provider of one winning network and format, as AdNetworkFactory2 picks it (see AbstractAdAdapter). */
abstract class BaseAdObjectProvider : AbstractAdAdapter()
