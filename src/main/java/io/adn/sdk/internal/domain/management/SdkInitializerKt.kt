package io.adn.sdk.internal.domain.management

// Log tag used by DefaultSdkInitializer
internal const val CLASS_NAME = "DefaultSdkInitializer"
