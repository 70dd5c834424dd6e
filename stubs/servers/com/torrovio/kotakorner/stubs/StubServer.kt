// Shared plumbing of the stub servers on this machine (SupabaseStub, MapboxStub): a JDK HttpServer
// on 127.0.0.1, JSON answers, query parsing. Not part of the app.
package com.torrovio.kotakorner.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.serialization.json.JsonElement

abstract class StubServer(port: Int) {
    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    fun start(): StubServer {
        server.createContext("/") { ex ->
            try {
                handle(ex, query(ex.requestURI.rawQuery), ex.requestBody.readBytes().decodeToString())
            } catch (e: Exception) {
                send(ex, 500, """{"message":"${e.javaClass.simpleName}"}""")
            }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    protected abstract fun handle(ex: HttpExchange, query: List<Pair<String, String>>, body: String)

    protected fun send(ex: HttpExchange, code: Int, body: JsonElement) = send(ex, code, body.toString())

    protected fun send(ex: HttpExchange, code: Int, body: String?) {
        if (body == null) {
            ex.sendResponseHeaders(code, -1)
        } else {
            val bytes = body.toByteArray()
            ex.responseHeaders.add("Content-Type", "application/json")
            ex.sendResponseHeaders(code, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        ex.close()
    }

    private fun query(raw: String?): List<Pair<String, String>> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.map {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    protected fun resource(name: String): String =
        javaClass.getResourceAsStream("/$name")!!.use { it.readBytes().decodeToString() }
}
