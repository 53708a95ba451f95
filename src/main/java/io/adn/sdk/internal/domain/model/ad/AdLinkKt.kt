/*
 * An AdLink is valid only with a non-blank url and trackers passing isNotEmptyOrBlank.
 */
@file:JvmName("AdLinkKt")

package io.adn.sdk.internal.domain.model.ad

import io.adn.sdk.internal.common.utils.isNotEmptyOrBlank

fun AdLink.isValid(): Boolean = !url.isNullOrBlank() && clickTrackers.isNotEmptyOrBlank()
