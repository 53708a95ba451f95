/*
 * Chooses which redirections are allowed: all of them, only clicks, or none.
 */
package io.adn.sdk.internal.domain.model.ad

internal enum class RedirectionStrategy {
    KeepAll,
    OnlyClick,
    DisableAll
}
