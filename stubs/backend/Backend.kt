package backend

/*
 * Stand-in for the operator's backend servers, which can't be had: a small HTTP server in this
 * process (the JDK's com.sun.net.httpserver) at the address the bundled configurations
 * (src/main/res/raw) name, http://localhost:8099. Each answer is computed from its request over
 * the data folder (stubs/backend/data, or -Dbackend.data=DIR): the channels, a day of programmes
 * around the current time, the VOD movies and series. One file a service (Online.kt, Dcm.kt, ...)
 * adds its routes to [services]. -Dbackend.log=true prints each request and its status.
 */

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.BindException
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/** One request: its method, path, query and body, and what is answered. */
class Call(val exchange: HttpExchange, val pathParams: Map<String, String>) {
    val method: String = exchange.requestMethod
    val path: String = exchange.requestURI.rawPath
    val query: Map<String, List<String>> = parseQuery(exchange.requestURI.rawQuery)
    val body: String by lazy { exchange.requestBody.readBytes().decodeToString() }

    /** The first value of query parameter [name], or the path parameter of that name. */
    fun param(name: String): String? = query[name]?.firstOrNull() ?: pathParams[name]

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)

    /** The form fields of an application/x-www-form-urlencoded body. */
    val form: Map<String, List<String>> by lazy { parseQuery(body) }

    companion object {
        fun parseQuery(raw: String?): Map<String, List<String>> =
            raw.orEmpty().split('&').filter { it.isNotEmpty() }.map {
                val key = URLDecoder.decode(it.substringBefore('='), "UTF-8")
                key to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }.groupBy({ it.first }, { it.second })
    }
}

/** What a route answers: a status, a content type and the bytes of the body. */
class Reply(val status: Int, val contentType: String, val body: ByteArray, val headers: Map<String, String> = emptyMap()) {
    companion object {
        fun json(text: String, status: Int = 200) = Reply(status, "application/json; charset=utf-8", text.encodeToByteArray())
        fun text(text: String, contentType: String = "text/plain; charset=utf-8", status: Int = 200) =
            Reply(status, contentType, text.encodeToByteArray())
        fun status(status: Int, text: String = "") = text(text, status = status)
    }
}

/** The routes of one service, each a method and a path pattern whose `{name}` segments are path parameters; a last `*` matches the rest. */
class Routes {
    private class Route(val method: String, val segments: List<String>, val answer: (Call) -> Reply)

    private val routes = mutableListOf<Route>()

    fun get(pattern: String, answer: (Call) -> Reply) = add("GET", pattern, answer)
    fun post(pattern: String, answer: (Call) -> Reply) = add("POST", pattern, answer)
    fun put(pattern: String, answer: (Call) -> Reply) = add("PUT", pattern, answer)
    fun delete(pattern: String, answer: (Call) -> Reply) = add("DELETE", pattern, answer)
    fun patch(pattern: String, answer: (Call) -> Reply) = add("PATCH", pattern, answer)
    /** Any method. */
    fun any(pattern: String, answer: (Call) -> Reply) = add("*", pattern, answer)

    private fun add(method: String, pattern: String, answer: (Call) -> Reply) {
        routes += Route(method, pattern.trim('/').split('/'), answer)
    }

    /** The answer of the first route that matches [exchange], or null. */
    fun answer(exchange: HttpExchange): Reply? {
        val segments = exchange.requestURI.rawPath.trim('/').split('/')
        val method = exchange.requestMethod.let { if (it == "HEAD") "GET" else it }
        for (route in routes) {
            if (route.method != "*" && route.method != method) continue
            val params = match(route.segments, segments) ?: continue
            return route.answer(Call(exchange, params))
        }
        return null
    }

    private fun match(pattern: List<String>, segments: List<String>): Map<String, String>? {
        val params = mutableMapOf<String, String>()
        for ((i, part) in pattern.withIndex()) {
            if (part == "*") {
                params["*"] = segments.drop(i).joinToString("/")
                return params
            }
            val segment = segments.getOrNull(i) ?: return null
            when {
                part.startsWith("{") && part.endsWith("}") -> params[part.trim('{', '}')] = URLDecoder.decode(segment, "UTF-8")
                part != segment -> return null
            }
        }
        return params.takeIf { pattern.size == segments.size }
    }
}

object Backend {
    const val PORT = 8099

    /** The address the answers name for this server. */
    val base get() = "http://localhost:$port"

    var port = PORT
        private set

    /** The services whose routes the server answers, each in its own file. */
    private val services: List<Routes.() -> Unit> = listOf(
        { online() },
        { dcm() },
        { images() },
        { sam3() },
        { cts() },
        { vod() },
        { purchase() },
        { cast() },
        { home() },
        { grid() },
        { ftuPages() },
        { player() },
        { clt() },
        { ala() },
    )

    private val routes = Routes().apply { services.forEach { it() } }

    private var server: HttpServer? = null

    /** The data folder: -Dbackend.data, else stubs/backend/data under the working directory (the project root). */
    val dataDir: File get() = File(System.getProperty("backend.data") ?: "stubs/backend/data")

    /**
     * Starts the server once in this process (-Dbackend.port overrides the port). A port that this
     * process's server already holds (from another class loader) is kept as it is; while another
     * process (another start command or test run) holds it, this one waits until it is free.
     */
    @Synchronized
    fun start() {
        if (server != null) return
        port = System.getProperty("backend.port")?.toIntOrNull() ?: PORT
        if (System.getProperty(HELD) == "$port") return
        var waiting = false
        var http: HttpServer? = null
        while (http == null) http = try {
            HttpServer.create(InetSocketAddress("localhost", port), 0)
        } catch (bound: BindException) {
            if (!waiting) System.err.println("backend: port $port is held by another process (a start command or test run); waiting until it is free")
            waiting = true
            Thread.sleep(1_000)
            null
        }
        http.createContext("/") { exchange -> serve(exchange) }
        http.executor = Executors.newCachedThreadPool { runnable -> Thread(runnable, "backend").apply { isDaemon = true } }
        http.start()
        server = http
        // a JVM-wide mark: the Backend of another class loader (each Robolectric sandbox has its own) keeps this server
        System.setProperty(HELD, "$port")
    }

    /** The system property that names the port this process's server holds. */
    private const val HELD = "backend.held"

    private fun serve(exchange: HttpExchange) {
        val reply = try {
            routes.answer(exchange) ?: Reply.status(404, "no route").also {
                System.err.println("backend: no route for ${exchange.requestMethod} ${exchange.requestURI}")
            }
        } catch (error: Exception) {
            System.err.println("backend: ${exchange.requestMethod} ${exchange.requestURI} failed: $error")
            Reply.status(500, error.toString())
        }
        if (System.getProperty("backend.log") == "true") println("backend: ${exchange.requestMethod} ${exchange.requestURI} -> ${reply.status}")
        exchange.use {
            it.responseHeaders.add("Content-Type", reply.contentType)
            // each connection ends with its answer: the server drops idle ones after 30 s, and a client that kept one
            // (and does not retry on connection failures) would read the end of stream on its next call
            it.responseHeaders.add("Connection", "close")
            reply.headers.forEach { (name, value) -> it.responseHeaders.add(name, value) }
            val empty = reply.body.isEmpty() || it.requestMethod == "HEAD" || reply.status == 204 || reply.status == 304
            it.sendResponseHeaders(reply.status, if (empty) -1 else reply.body.size.toLong())
            if (!empty) it.responseBody.write(reply.body)
        }
    }
}
