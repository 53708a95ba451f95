// Stand-in for the Wave SDK's backend (its config, user statistics, SDK log, event tracking, billing, inspection,
// external events, S2S and SSP services and its error-report endpoint; the real backend is not rebuilt here): one plain
// server on loopback. gRPC calls come over cleartext HTTP/2 (prior knowledge); each request is decoded with the
// project's Wire adapters, kept for whoever started the server, and answered from the files it was given at start.
// Error reports come as HTTP/1.1 POSTs of the JSON event; an HTTP/1.1 GET fetches a file of that folder.
package example.wave

import com.squareup.wire.ProtoAdapter
import io.privonor.wave.Moshi
import io.privonor.wave.WireAdapterFactory
import io.privonor.wave.api.billing_tracker.service.v1.NotifyRequest
import io.privonor.wave.api.config.service.v1.Config
import io.privonor.wave.api.config.service.v1.ConfigRequest
import io.privonor.wave.api.event_tracker.service.v1.TrackRequest
import io.privonor.wave.api.external_events.service.v3.ExternalEventRequest
import io.privonor.wave.api.inspect.service.v1.InspectEvent
import io.privonor.wave.api.s2s_wrapper.service.v1.ViewRequest
import io.privonor.wave.api.sdk_logs.service.v2.SDKLogRequest
import io.privonor.wave.api.user_statistics.service.v1.Event
import java.io.Closeable
import java.io.File
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import okhttp3.Headers
import okhttp3.Headers.Companion.headersOf
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.http2.Header
import okhttp3.internal.http2.Http2Connection
import okhttp3.internal.http2.Http2Stream
import okio.Buffer
import okio.BufferedSource
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import okio.GzipSource
import okio.buffer
import okio.sink
import okio.source

/**
 * Serves [dir]: `config/<sdk hash>.json` is the config (JSON of the Config message) that an app of that hash gets
 * (none: NOT_FOUND), `sentry.json` the answer to an error report, and a GET of `/<path>` gets the file `<path>`
 * (none: 404). The other services take their request and answer with an empty message. [serve] adds a service.
 */
class WaveBackend(private val dir: File, port: Int = 0) : Closeable {

    /** A gRPC request as it arrived: its method path, its headers and the decoded message. */
    class Call(val path: String, val headers: Headers, val message: Any)

    /** A gRPC status other than OK, thrown by an answer. */
    class Status(val code: Int, message: String) : Exception(message)

    private val server = ServerSocket(port, 50, InetAddress.getLoopbackAddress())
    private val pool = Executors.newCachedThreadPool { Thread(it, "wave-backend").apply { isDaemon = true } }
    private val services = ConcurrentHashMap<String, (ByteString, Headers, (Any) -> Unit) -> ByteString>()
    private val json = Moshi.JsonBuilderScope().add(WireAdapterFactory()).build()

    /** The address to point the SDK at (the `io.privonor.wave.server` system property). */
    val url: String get() = "http://127.0.0.1:${server.localPort}"

    /** The gRPC requests received and decoded, in order (also those answered with an error). */
    val calls: MutableList<Call> = CopyOnWriteArrayList()

    /** The error reports received: the request path and the JSON body. */
    val reports: MutableList<Pair<String, String>> = CopyOnWriteArrayList()

    init {
        serve("/config.service.v1.ConfigService/RequestConfig", ConfigRequest.ADAPTER, Config.ADAPTER) { _, headers ->
            val hash = headers["x-privonor-sdk-hash"] ?: throw Status(UNAUTHENTICATED, "no sdk hash")
            val file = File(dir, "config/$hash.json")
            if (!file.isFile) throw Status(NOT_FOUND, "no app with sdk hash $hash")
            json.adapter<Config>(Config::class.java).fromJson(file.readText())!!
        }
        empty("/user_statistics.service.v1.UserStatisticsService/Log", Event.ADAPTER)
        empty("/sdk_logs.service.v2.SDKLogsService/Log", SDKLogRequest.ADAPTER)
        empty("/event_tracker.service.v1.EventTrackerService/Notify", TrackRequest.ADAPTER)
        empty("/billing_tracker.service.v1.BillingTrackerService/Notify", NotifyRequest.ADAPTER)
        empty("/inspect.service.v1.InspectService/LogEvent", InspectEvent.ADAPTER)
        empty("/external_events.service.v3.ExternalEventsService/LogEvent", ExternalEventRequest.ADAPTER)
        empty("/s2s_wrapper.service.v1.S2SWrapperService/View", ViewRequest.ADAPTER)
        pool.execute { accept() }
    }

    /** Serves the gRPC method [path]: each request decoded with [request] gets the message [answer] gives. */
    fun <Q : Any, R : Any> serve(path: String, request: ProtoAdapter<Q>, response: ProtoAdapter<R>, answer: (Q, Headers) -> R) {
        services[path] = { bytes, headers, keep ->
            val message = request.decode(bytes)
            keep(message)
            response.encodeByteString(answer(message, headers))
        }
    }

    private fun <Q : Any> empty(path: String, request: ProtoAdapter<Q>) = serve(path, request, ProtoAdapter.EMPTY) { _, _ -> }

    /** The requests received on [path], decoded. */
    @Suppress("UNCHECKED_CAST")
    fun <T> requests(path: String): List<T> = calls.filter { it.path == path }.map { it.message as T }

    private fun accept() {
        while (!server.isClosed) {
            val socket = try { server.accept() } catch (e: IOException) { return }
            pool.execute { connect(socket) }
        }
    }

    private fun connect(socket: Socket) {
        try {
            val source = socket.source().buffer()
            val sink = socket.sink().buffer()
            if (source.rangeEquals(0, "PRI * HTTP/2.0".encodeUtf8())) {
                val connection = Http2Connection.Builder(false, TaskRunner.INSTANCE)
                    .socket(socket, "wave-backend", source, sink)
                    .listener(object : Http2Connection.Listener() {
                        override fun onStream(stream: Http2Stream) = pool.execute { answer(stream) }
                    })
                    .build()
                connection.start()
            } else {
                http1(socket, source)
            }
        } catch (e: IOException) {
            socket.close()
        }
    }

    private fun answer(stream: Http2Stream) {
        val headers = stream.takeHeaders()
        val path = headers[":path"].orEmpty()
        val body = stream.getSource().buffer().readByteString()
        var code = OK
        var text = ""
        var reply: ByteString? = null
        try {
            val service = services[path] ?: throw Status(UNIMPLEMENTED, "no method $path")
            reply = service(unframe(body), headers) { calls += Call(path, headers, it) }
        } catch (e: Status) {
            code = e.code
            text = e.message.orEmpty()
        } catch (e: IOException) {
            code = INVALID_ARGUMENT
            text = e.toString()
        }
        stream.writeHeaders(listOf(Header(":status", "200"), Header("content-type", "application/grpc")), false, true)
        val out = stream.getSink().buffer()
        reply?.let { out.writeByte(0).writeInt(it.size).write(it) }
        stream.enqueueTrailers(headersOf("grpc-status", code.toString(), "grpc-message", text))
        out.close()
    }

    /** The message of a gRPC frame: a compression flag, a length and the (maybe gzipped) bytes. */
    private fun unframe(body: ByteString): ByteString {
        if (body.size < 5) throw IOException("no gRPC frame")
        val buffer = Buffer().write(body)
        val compressed = buffer.readByte().toInt() == 1
        val message = buffer.readByteString(buffer.readInt().toLong())
        return if (compressed) GzipSource(Buffer().write(message)).buffer().readByteString() else message
    }

    private fun http1(socket: Socket, source: BufferedSource) {
        socket.use {
            val (method, path) = source.readUtf8LineStrict().split(" ").let { it[0] to it.getOrElse(1) { "" } }
            var length = 0L
            while (true) {
                val line = source.readUtf8LineStrict()
                if (line.isEmpty()) break
                if (line.startsWith("content-length:", ignoreCase = true)) length = line.substringAfter(':').trim().toLong()
            }
            // A GET fetches a file of the dir (the TCF config and vendor list); a POST is an error report.
            val file = if (method == "GET") File(dir, path.substringBefore('?')) else File(dir, "sentry.json")
            if (method != "GET") reports += path to source.readUtf8(length)
            val answer = file.takeIf { it.isFile }?.readText()?.encodeUtf8()
            socket.sink().buffer().use { out ->
                out.writeUtf8(if (answer != null || method != "GET") "HTTP/1.1 200 OK\r\n" else "HTTP/1.1 404 Not Found\r\n")
                out.writeUtf8("Content-Type: application/json\r\nContent-Length: ${answer?.size ?: 0}\r\n")
                out.writeUtf8("Connection: close\r\n\r\n").write(answer ?: ByteString.EMPTY)
            }
        }
    }

    override fun close() {
        server.close()
        pool.shutdownNow()
    }

    private companion object {
        const val OK = 0
        const val INVALID_ARGUMENT = 3
        const val NOT_FOUND = 5
        const val UNIMPLEMENTED = 12
        const val UNAUTHENTICATED = 16
    }
}
