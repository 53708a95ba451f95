/*
 * Base data source whose optional getters default to an unknown type, null strings or false, so
 * subclasses override only what their network supplies. clear from AdDataSource is routed to the
 * abstract release.
 */
package p.haeg.adnetwork

abstract class AbstractAdDataExtractor<T> : AdDataSource<T> {

	abstract fun getDataSource(): String

	open fun getMarkupType(): MarkupType2 {
		return MarkupType2.UNKNOWN
	}

	open fun getAdType(): AdType2? {
		return AdType2.UNKNOWN
	}

	open fun getAdId(adView: Any?): String? {
		return null
	}

	open fun getNativeFormat(): AdType2? {
		return null
	}

	open fun getMarkup(): String? {
		return null
	}

	open fun getVastXml(): String? {
		return null
	}

	open fun getExtraInfo(): String? {
		return null
	}

	open fun isAvailable(): Boolean {
		return false
	}

	/** Reads the extractor's config again. */
	open fun prepare() {
	}

	override fun clear() {
		release()
	}

	abstract fun release()
}
