/*
 * Declares turning an adm string into a Result holding a VastAdEntity; the operator invoke lets
 * callers use the loader as a function.
 */
package io.adn.sdk.internal.domain.repository

import io.adn.sdk.internal.domain.model.ad.VastAdEntity

internal interface VastLoader {
    suspend operator fun invoke(adm: String): Result<VastAdEntity>
}
