/*
 * Lets DataStore persist an Onboarder as JSON text: writes encode it to UTF-8 bytes, and reads
 * decode those bytes back into an Onboarder.
 */
package com.torrovio.kotakorner.data.serializers

import androidx.datastore.core.Serializer
import com.torrovio.kotakorner.data.models.Onboarder
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import java.io.InputStream
import java.io.OutputStream

object OnboarderSerializer : Serializer<Onboarder> {
    /**
     * A new Onboarder is built on each access.
     */
    override val defaultValue: Onboarder
        get() = Onboarder()

    override suspend fun readFrom(input: InputStream): Onboarder {
        return try {
            // readBytes is an extension function from kotlin.io
            val text = input.readBytes().decodeToString()
            Json.decodeFromString(Onboarder.serializer(), text)
        } catch (e: SerializationException) {
            // Malformed JSON is logged and replaced by a fresh Onboarder rather than failing the
            // read; other exceptions, such as IO errors, still propagate.
            e.printStackTrace()
            defaultValue
        }
    }

    override suspend fun writeTo(
        t: Onboarder,
        output: OutputStream
    ) {
        val encodedToByteArray = Json.encodeToString(Onboarder.serializer(),t).encodeToByteArray()
        output.write(encodedToByteArray)
    }
}
