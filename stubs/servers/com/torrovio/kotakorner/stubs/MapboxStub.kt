// Stand-in for the Mapbox APIs the app calls (a hosted service that can't be had here): forward
// geocoding searches addresses.csv (stubs/data; a row without a street is a place with no address
// context); driving directions answer the great-circle distance between the two coordinates.
// Run on its own: main of MapboxStub [port]; the app finds it through -Dkotakorner.mapbox.url.
package com.torrovio.kotakorner.stubs

import com.sun.net.httpserver.HttpExchange
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class MapboxStub(port: Int = 0) : StubServer(port) {
    // street|suburb|city|postcode
    private val addresses = resource("addresses.csv").lines().filter { it.isNotBlank() }.map { it.split('|') }

    override fun handle(ex: HttpExchange, query: List<Pair<String, String>>, body: String) {
        val params = query.toMap()
        val path = ex.requestURI.path
        // Any non-empty access_token is accepted, whereas Mapbox also rejects tokens that are not
        // valid.
        if (params["access_token"].isNullOrEmpty()) return send(ex, 401, """{"message":"Not Authorized - No Token"}""")
        when {
            path == "/search/geocode/v6/forward" -> {
                val q = params["q"].orEmpty().trim()
                // Unlike Mapbox's relevance-ranked search, a row matches only when q is a
                // case-insensitive substring of its joined fields, and rows come back in file
                // order.
                val found = addresses.filter { it.joinToString(" ").contains(q, ignoreCase = true) }
                    .take(params["limit"]?.toInt() ?: 5)
                send(ex, 200, buildJsonObject {
                    put("type", "FeatureCollection")
                    put("features", JsonArray(found.map { (street, suburb, city, postcode) -> feature(street, suburb, city, postcode) }))
                })
            }
            path.startsWith("/directions/v5/mapbox/driving/") -> {
                val points = path.substringAfterLast('/').split(';').map { point -> point.split(',').map { it.toDouble() } }
                val (from, to) = points
                // Mapbox measures distance along roads and adds duration and geometry, but this
                // stub answers only the straight-line distance.
                send(ex, 200, """{"code":"Ok","routes":[{"distance":${metres(from[1], from[0], to[1], to[0])}}]}""")
            }
            else -> send(ex, 404, """{"message":"Not Found"}""")
        }
    }

    private fun feature(street: String, suburb: String, city: String, postcode: String) = buildJsonObject {
        put("type", "Feature")
        put("properties", buildJsonObject {
            put("name", street)
            put("full_address", "$street, $suburb, $city $postcode")
            put("context", buildJsonObject {
                if (street.isNotBlank()) put("address", buildJsonObject { put("name", street) })
                put("neighborhood", buildJsonObject { put("name", suburb) })
                put("place", buildJsonObject { put("name", city) })
                put("postcode", buildJsonObject { put("name", postcode) })
            })
        })
    }

    /** Great-circle (haversine) distance in metres. */
    private fun metres(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val a = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
        return 2 * 6_371_000.0 * asin(sqrt(a))
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val stub = MapboxStub(args.firstOrNull()?.toInt() ?: 54322).start()
            println("Mapbox stub on ${stub.url}")
        }
    }
}
