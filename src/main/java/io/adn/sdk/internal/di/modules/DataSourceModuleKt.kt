/*
 * Holds one process-wide external data source, created at the first call to externalData() and
 * shared by all callers.
 */
@file:JvmName("DataSourceModuleKt")

package io.adn.sdk.internal.di.modules

import io.adn.sdk.internal.data.api.local.ExternalDataSourceImpl
import io.adn.sdk.internal.domain.repository.ExternalDataSource

private val externalDataSourceInstance by lazy { ExternalDataSourceImpl() }

internal fun externalData(): ExternalDataSource = externalDataSourceInstance
