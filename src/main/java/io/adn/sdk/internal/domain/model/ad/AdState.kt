/*
 * Lists six ad states, from None through loading and showing to Destroyed.
 */
package io.adn.sdk.internal.domain.model.ad

enum class AdState {
    None,
    Loading,
    LoadSuccess,
    LoadFailure,
    Showing,
    Destroyed
}
