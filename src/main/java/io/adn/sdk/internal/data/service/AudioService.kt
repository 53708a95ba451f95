package io.adn.sdk.internal.data.service

/**
 * The SDK's audio service, provided by ServicesModule; nothing calls a member of it yet.
 */
internal interface AudioService
