/*
 * Builds the JSON body for a diagnostic event from the event's own fields, the device and app
 * details read from LocalDataSource, and fixed values for the event name, schema, OS name and
 * version strings. The tags map is converted so that every remaining value becomes a
 * JsonPrimitive.
 */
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
    // systemInfo and appInfo are read once into locals and reused for several fields.
    val systemInfo = systemInfo
    val appInfo = appInfo
    DiagnosticEventBody(
      id = event.id,
      schema_id = SCHEMA,
      name = NAME,
      created_at = event.creationDate,
      event_type = event.name,
      device_model = systemInfo.model,
      app_version = appInfo.appVersion,
      bundle_id = appInfo.appBundleId,
      sdk_version = "4.13.3",
      os_version = systemInfo.osVersion,
      os_name = OS_NAME,
      os_sdk_version = "34",
      is_simulator = false,
      bid_id = event.bidId,
      init_started = event.sdkInitDate,
      session_id = event.sdkSessionId,
      ad_type = event.adPlacement,
      mediation = externalData.mediationType.value,
      tags = event.tags.toJsonPrimitives()
    )
  }

/**
 * Entries with null values are dropped. Strings, numbers and booleans keep their JSON type, and
 * anything else is stored as its toString text, so a list value becomes a quoted string.
 */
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
