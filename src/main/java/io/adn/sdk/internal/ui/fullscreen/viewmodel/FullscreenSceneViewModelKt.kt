/*
 * Shared log tag and the loading-card hide delay in milliseconds.
 */
@file:JvmName("FullscreenSceneViewModelKt")

package io.adn.sdk.internal.ui.fullscreen.viewmodel

internal const val CLASS_NAME = "FullscreenSceneViewModel"

internal const val LOADING_CARD_HIDE_DELAY_MS = 600L
