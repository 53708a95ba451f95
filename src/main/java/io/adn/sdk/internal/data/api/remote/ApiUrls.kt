package io.adn.sdk.internal.data.api.remote

const val URL_TRACKER = "https://events.example/sdk"
