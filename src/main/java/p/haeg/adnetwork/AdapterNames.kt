package p.haeg.adnetwork

/** The Prebid part of a network's configuration ("prebid", "prebid_cfg"), read with Gson. */
class AdapterNames
