package io.adn.sdk.publisher

public enum class AdnMediationType(public val value: String) {
    /** Applovin Mediation */
    MAX_ADS("maxads"),
    /** Ironsource Mediation */
    IRONSOURCE("ironsource"),
    /** No Mediation */
    NONE("none"),
}
