/*
 * Offset for a tracking point, as milliseconds or an integer percentage.
 */
package io.adn.sdk.internal.domain.model.ad

internal sealed interface VastOffset {

    class Time(val millis: Long) : VastOffset

    class Percents(val percents: Int) : VastOffset

}
