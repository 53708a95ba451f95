/*
 * Tells whether a Dismiss event came from DismissOrigin.User, so System dismissals return false.
 */
@file:JvmName("FullscreenAdEventKt")

package io.adn.sdk.internal.domain.model.ad

fun FullscreenAdEvent.Dismiss.isClosedByUser(): Boolean = origin == DismissOrigin.User
