// Stand-in for the Supabase project the app talks to (a hosted service that can't be had here):
// the Auth (GoTrue) and REST (PostgREST) calls the app makes, with users, sessions and the users
// and stores tables kept in memory. The stores table is seeded from stores.json (stubs/data).
// Run on its own: main of SupabaseStub [port]; the app finds it through -Dkotakorner.supabase.url.
package com.torrovio.kotakorner.stubs

import com.sun.net.httpserver.HttpExchange
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class SupabaseStub(port: Int = 0) : StubServer(port) {
    private class AuthUser(val id: String, val email: String, val password: String, val metadata: JsonElement, val createdAt: String)

    private val users = ConcurrentHashMap<String, AuthUser>()          // by email
    private val accessTokens = ConcurrentHashMap<String, AuthUser>()
    private val refreshTokens = ConcurrentHashMap<String, AuthUser>()
    val tables: Map<String, MutableList<MutableMap<String, JsonElement>>> = mapOf(
        "users" to mutableListOf(),
        "stores" to Json.parseToJsonElement(resource("stores.json")).jsonArray
            .map { it.jsonObject.toMutableMap() }.toMutableList(),
    )

    override fun handle(ex: HttpExchange, query: List<Pair<String, String>>, body: String) {
        val path = ex.requestURI.path
        // Any non-empty apikey header is accepted, whereas Supabase checks that the key belongs to
        // the project.
        if (ex.requestHeaders.getFirst("apikey").isNullOrEmpty()) return send(ex, 401, error("no_api_key", "No API key found in request"))
        when {
            path.startsWith("/rest/v1/") -> rest(ex, path.removePrefix("/rest/v1/"), query, body)
            ex.requestMethod == "POST" && path == "/auth/v1/signup" -> signUp(ex, Json.parseToJsonElement(body).jsonObject)
            ex.requestMethod == "POST" && path == "/auth/v1/token" -> token(ex, query.value("grant_type"), Json.parseToJsonElement(body).jsonObject)
            ex.requestMethod == "GET" && path == "/auth/v1/user" ->
                bearer(ex)?.let { send(ex, 200, userJson(it)) } ?: send(ex, 401, error("bad_jwt", "invalid JWT"))
            ex.requestMethod == "POST" && path == "/auth/v1/logout" -> {
                val user = accessTokens.remove(bearerToken(ex))
                refreshTokens.values.removeIf { it == user }
                send(ex, 204, null)
            }
            else -> send(ex, 404, error("not_found", "no route for ${ex.requestMethod} $path"))
        }
    }

    private fun signUp(ex: HttpExchange, request: JsonObject) {
        val email = request.string("email").lowercase()
        val password = request.string("password")
        if (password.length < 6) {
            return send(ex, 422, buildJsonObject {
                put("code", 422); put("error_code", "weak_password")
                put("msg", "Password should be at least 6 characters.")
                put("weak_password", buildJsonObject { put("reasons", JsonArray(listOf(JsonPrimitive("length")))) })
            })
        }
        if (users.containsKey(email)) return send(ex, 422, error("user_already_exists", "User already registered"))
        val user = AuthUser(UUID.randomUUID().toString(), email, password, request["data"] ?: JsonObject(emptyMap()), Instant.now().toString())
        users[email] = user
        send(ex, 200, userJson(user))
    }

    private fun token(ex: HttpExchange, grant: String?, request: JsonObject) {
        val user = when (grant) {
            "password" -> users[request.string("email").lowercase()]?.takeIf { it.password == request.string("password") }
            "refresh_token" -> refreshTokens.remove(request.string("refresh_token"))
            else -> null
        } ?: return send(ex, 400, error("invalid_credentials", "Invalid login credentials"))
        // Tokens here are random UUIDs rather than the signed JWTs Supabase issues, and the
        // expires_at sent below is never enforced.
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        accessTokens[access] = user
        refreshTokens[refresh] = user
        send(ex, 200, buildJsonObject {
            put("access_token", access); put("refresh_token", refresh); put("token_type", "bearer")
            put("expires_in", 3600); put("expires_at", Instant.now().epochSecond + 3600)
            put("user", userJson(user))
        })
    }

    private fun rest(ex: HttpExchange, table: String, query: List<Pair<String, String>>, body: String) {
        val rows = tables[table] ?: return send(ex, 404, error("42P01", "relation \"$table\" does not exist"))
        // Only eq. filters are handled, and order and limit are dropped without being applied,
        // whereas PostgREST supports many operators and applies both.
        val filters = query.filter { it.first !in setOf("select", "columns", "order", "limit") }.map { (column, condition) ->
            if (!condition.startsWith("eq.")) return send(ex, 400, error("PGRST100", "unsupported filter $condition"))
            column to condition.removePrefix("eq.")
        }
        val matching = synchronized(rows) {
            rows.filter { row -> filters.all { (column, value) -> (row[column] as? JsonPrimitive)?.content == value } }
        }
        when (ex.requestMethod) {
            "GET" -> {
                // Only plain column names are picked, so PostgREST select syntax such as renaming,
                // casts or embedded resources is not understood.
                val columns = query.value("select").orEmpty().ifEmpty { "*" }.split(',')
                send(ex, 200, JsonArray(matching.map { row ->
                    JsonObject(if ("*" in columns) row else columns.associateWith { row[it] ?: JsonNull })
                }))
            }
            "POST" -> {
                val inserted = Json.parseToJsonElement(body).let { if (it is JsonArray) it else JsonArray(listOf(it)) }
                synchronized(rows) { inserted.forEach { rows.add(it.jsonObject.toMutableMap()) } }
                // The inserted rows are never returned, even where PostgREST would return them for
                // Prefer: return=representation.
                send(ex, 201, null)
            }
            "PATCH" -> {
                val changes = Json.parseToJsonElement(body).jsonObject
                synchronized(rows) { matching.forEach { it.putAll(changes) } }
                // Likewise, PATCH never returns the updated rows, whatever Prefer header is sent.
                send(ex, 204, null)
            }
            else -> send(ex, 405, error("PGRST", "method not allowed"))
        }
    }

    private fun bearerToken(ex: HttpExchange) = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ").orEmpty()

    private fun bearer(ex: HttpExchange): AuthUser? = accessTokens[bearerToken(ex)]

    private fun userJson(user: AuthUser) = buildJsonObject {
        put("id", user.id); put("aud", "authenticated"); put("role", "authenticated")
        put("email", user.email); put("user_metadata", user.metadata); put("created_at", user.createdAt)
    }

    private fun error(code: String, message: String) = buildJsonObject {
        put("error_code", code); put("msg", message); put("message", message)
    }

    private fun JsonObject.string(key: String) = this[key]?.jsonPrimitive?.content.orEmpty()

    private fun List<Pair<String, String>>.value(key: String) = firstOrNull { it.first == key }?.second

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val stub = SupabaseStub(args.firstOrNull()?.toInt() ?: 54321).start()
            println("Supabase stub on ${stub.url}")
        }
    }
}
