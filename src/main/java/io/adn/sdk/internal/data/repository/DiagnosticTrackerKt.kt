/*
 * Caps at six how many queued diagnostic events getEventsToSend takes for one send.
 */
package io.adn.sdk.internal.data.repository

internal const val MAX_BATCH_SIZE = 6
