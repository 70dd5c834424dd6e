/*
 * MapBox backs MapBoxService with Mapbox's web APIs through one shared Ktor CIO client. Forward
 * geocoding turns a free-text query into Address suggestions, and the Directions API fills in a
 * driving distance for each Store. searchAddress hands the raw JSON to parseKtorResponse, while
 * getDistances parses each reply inline and writes results into the stores it was given. Both
 * suspend calls catch exceptions and return them as a Result failure instead of throwing.
 */
package com.torrovio.kotakorner.data.mapbox

import com.torrovio.kotakorner.data.MapBoxService
import com.torrovio.kotakorner.data.models.Address
import com.torrovio.kotakorner.data.models.Store
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.cio.CIO
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.get
import io.ktor.http.appendPathSegments
import io.ktor.serialization.kotlinx.json.json
import java.io.IOException
import javax.inject.Inject
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlin.math.roundToInt

class MapBox @Inject constructor() : MapBoxService {
    /**
     * Sent as the access_token query parameter on both the geocoding and the directions requests.
     */
    private val accessToken = "YOUR_MAPBOX_ACCESS_TOKEN"
    // A setting points the client elsewhere (tests and the start use the stub on this machine)
    private val apiBaseUrl = System.getProperty("kotakorner.mapbox.url", "https://api.mapbox.com")
    private val httpClient: HttpClient = HttpClient(CIO) {
        install(ContentNegotiation) {
            json(Json {
                ignoreUnknownKeys = true
            })
        }
        // With this set, Ktor throws from get on any non-2xx status, so such responses end up in
        // the catch blocks as failures.
        expectSuccess = true
    }

    override suspend fun searchAddress(
        addressQuery: String,
    ): Result<List<Address>> {
        return try {
            val response = httpClient.get(apiBaseUrl) {
                url.appendPathSegments("search", "geocode", "v6", "forward")
                url.parameters.append("q", addressQuery)
                // This caps the suggestions at four, and parsing can return fewer because it drops
                // features that have no street name.
                url.parameters.append("limit", "4")
                url.parameters.append("country", "ZA")
                url.parameters.append("access_token", accessToken)
            }

            if (response.status.value == 200) {
                val jsonBody = response.body<String>()
                Result.success(parseKtorResponse(jsonBody))
            } else {
                Result.failure(IOException("Unexpected response status: ${response.status.value}"))
            }

        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    override suspend fun getDistances(
        userLocation: Coordinates,
        destinations: List<Store>,
    ): Result<List<Store>> {
        // An empty list returns success at once and makes no request.
        if (destinations.isEmpty()) return Result.success(emptyList())

        return try {
            // The stores are handled one at a time, with one Directions request each. If any store
            // fails, the whole call returns a failure, but stores handled before it keep the
            // distanceKm already written to them.
            for (store in destinations) {
                // Mapbox takes each point as longitude,latitude, and the user and store points are
                // joined with ';'.
                val url = "$apiBaseUrl/directions/v5/mapbox/driving/" +
                        "${userLocation.longitude},${userLocation.latitude};" +
                        "${store.coordinates.longitude},${store.coordinates.latitude}" +
                        "?access_token=$accessToken"

                val response = httpClient.get(url).body<String>()
                val json = Json.parseToJsonElement(response).jsonObject

                // Reads the first route's distance in metres and throws if there is none. For
                // example, 12345 m gives 12.345 km, then 123.45, which rounds to 123, and 123 /
                // 10.0 gives 12.3.
                val distanceMeters =
                    json["routes"]?.jsonArray?.get(0)?.jsonObject?.get("distance")?.jsonPrimitive?.double
                        ?: throw Exception("No distance returned from Directions API for store ${store.name}")

                // Convert to km, round to 1 d.p.
                store.distanceKm = ((distanceMeters / 1000.0) * 10).roundToInt() / 10.0
            }

            // Returns the same list instance that was passed in, with each store now carrying its
            // distanceKm.
            Result.success(destinations)
        } catch (e: Exception) {
            e.printStackTrace()
            Result.failure(e)
        }
    }

    // =======================================================================
    ////////////////////// HELPER METHODS/DATA Start ////////////////////////
    // =======================================================================
    private fun parseKtorResponse(jsonResponse: String?): List<Address> {
        val predictions = mutableListOf<Address>()
        // A null body skips parsing and gives an empty list.
        jsonResponse?.let {
            val jsonObject = Json.parseToJsonElement(it).jsonObject
            // This return leaves parseKtorResponse itself, not only the let block, when there is
            // no features array.
            val featuresArray = jsonObject["features"]?.jsonArray ?: return emptyList()

            for (feature in featuresArray) {
                val featureObject = feature.jsonObject
                val properties = featureObject["properties"]?.jsonObject
                // The street, neighborhood, place and postcode names are all read from this
                // context object, and each becomes "" when it is missing.
                val context = properties?.get("context")?.jsonObject

                val streetAddress =
                    context?.get("address")?.jsonObject?.get("name")?.jsonPrimitive?.content
                        ?: ""
                val suburb =
                    context?.get("neighborhood")?.jsonObject?.get("name")?.jsonPrimitive?.content
                        ?: ""
                val city =
                    context?.get("place")?.jsonObject?.get("name")?.jsonPrimitive?.content
                        ?: ""
                val postCode =
                    context?.get("postcode")?.jsonObject?.get("name")?.jsonPrimitive?.content
                        ?: ""
                // A feature with no top-level name gets the label "My Home".
                val nickname =
                    properties?.get("name")?.jsonPrimitive?.content
                        ?: "My Home"

                // Only features that have a street name become suggestions.
                if (streetAddress.isNotEmpty()) {
                    val address = Address(
                        label = nickname,
                        street = streetAddress,
                        flat = "", // This is 2nd line address eg. 12 Fake Ave, Unit 4
                        suburb = suburb,
                        city = city,
                        postalCode = postCode
                    )
                    predictions.add(address)
                }
            }
        }

        return predictions
    }
    // =======================================================================
    ////////////////////// HELPER METHODS/DATA End //////////////////////////
    // =======================================================================

    @Serializable
    data class Coordinates(
        val latitude: Double,
        val longitude: Double
    )
}
