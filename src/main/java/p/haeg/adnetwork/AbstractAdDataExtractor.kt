package p.haeg.adnetwork

abstract class AbstractAdDataExtractor<T> : AdDataSource<T> {

	abstract override val dataSource: String

	override fun getMarkupType(): MarkupType {
		return MarkupType.UNKNOWN
	}

	override fun getCreativeType(): AdType2 {
		return AdType2.UNKNOWN
	}

	override fun getAdId(adView: Any?): String? {
		return null
	}

	override fun getNativeFormat(): AdType2? {
		return null
	}

	override fun getMarkup(): String? {
		return null
	}

	override fun getVastXml(): String? {
		return null
	}

	override fun getExtraInfo(): String? {
		return null
	}

	override fun isAvailable(): Boolean {
		return false
	}

	abstract override fun release()
}
