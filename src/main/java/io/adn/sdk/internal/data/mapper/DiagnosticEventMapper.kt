package io.adn.sdk.internal.data.mapper

import io.adn.sdk.internal.data.api.local.LocalDataSource
import io.adn.sdk.internal.data.dto.DiagnosticEventBody
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEvent
import kotlinx.serialization.json.JsonPrimitive

private const val NAME = "sdk_diagnostic"
private const val SCHEMA = "v0.2"
private const val OS_NAME = "android"

internal fun mapToDiagnosticEventBody(event: DiagnosticEvent, local: LocalDataSource) =
  with(local) {
    val systemInfo = systemInfo
    val appInfo = appInfo
    DiagnosticEventBody(
      id = event.id,
      schema = SCHEMA,
      name = NAME,
      creationDate = event.creationDate,
      eventName = event.name,
      deviceModel = systemInfo.model,
      appVersion = appInfo.appVersion,
      appBundle = appInfo.appBundleId,
      sdkVersion = "4.13.3",
      osVersion = systemInfo.osVersion,
      osName = OS_NAME,
      targetSdk = "34",
      truelyVisible = false,
      bidId = event.bidId,
      sdkInitDate = event.sdkInitDate,
      sdkSessionId = event.sdkSessionId,
      adPlacement = event.adPlacement,
      mediationType = externalData.mediationType.value,
      tags = event.tags.toJsonPrimitives()
    )
  }

private fun Map<String, Any?>.toJsonPrimitives() = this
  .filterValues { it != null }
  .mapValues { (_, value) ->
    when (value) {
      is String -> JsonPrimitive(value)
      is Number -> JsonPrimitive(value)
      is Boolean -> JsonPrimitive(value)
      else -> JsonPrimitive(value.toString())
    }
  }
