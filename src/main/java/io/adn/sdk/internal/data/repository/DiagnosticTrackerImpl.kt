package io.adn.sdk.internal.data.repository

import io.adn.sdk.internal.data.api.local.LocalDataSource
import io.adn.sdk.internal.data.api.remote.RemoteDataSource
import io.adn.sdk.internal.data.mapper.mapToDiagnosticEventBody
import io.adn.sdk.internal.domain.model.analytics.DiagnosticEvent
import io.adn.sdk.internal.domain.repository.DiagnosticTracker
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * Implementación del tracker de diagnósticos.
 *
 * Utiliza un Channel para avisar al consumidor de que hay eventos pendientes,
 * y agrupa eventos en lotes antes de enviarlos al backend.
 *
 * Características:
 * - Envía los eventos en lotes de hasta MAX_BATCH_SIZE
 * - Envía eventos de forma asíncrona sin bloquear el caller
 * - Si el envío falla, reencola los eventos al inicio de la cola
 * - Thread-safe mediante sincronización en acceso a la lista
 */
internal class DiagnosticTrackerImpl(
    private val remote: RemoteDataSource,
    private val local: LocalDataSource,
    scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())
) : DiagnosticTracker {

    private val eventsQueue = Collections.synchronizedList(mutableListOf<DiagnosticEvent>())
    private val requestChannel = Channel<DiagnosticRequest>(Channel.UNLIMITED)

    init {
        scope.launch {
            for (request in requestChannel) {
                flushEvents()
            }
        }
    }

    override fun trackEvent(diagnosticEvent: DiagnosticEvent) {
        runCatching {
            synchronized(eventsQueue) {
                eventsQueue.add(diagnosticEvent)
            }
            requestChannel.trySend(DiagnosticRequest())
        }
    }

    private suspend fun flushEvents() {
        runCatching {
            val batch = getEventsToSend()
            if (batch.isEmpty()) return

            val result = sendEvents(batch)
            if (result.isFailure) {
                synchronized(eventsQueue) {
                    eventsQueue.addAll(0, batch)
                }
            }
        }
    }

    private fun getEventsToSend(): List<DiagnosticEvent> {
        synchronized(eventsQueue) {
            val count = minOf(eventsQueue.size, MAX_BATCH_SIZE)
            return List(count) { eventsQueue.removeFirst() }
        }
    }

    private suspend fun sendEvents(events: List<DiagnosticEvent>): Result<Unit> {
        return runCatching {
            val bodies = events.map { mapToDiagnosticEventBody(it, local = local) }
            remote.sendDiagnosticEvents(bodies)
        }
    }
}
