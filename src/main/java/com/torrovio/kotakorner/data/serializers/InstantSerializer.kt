/*
 * Converts an Instant to and from its text form. serialize writes Instant.toString(), and
 * deserialize passes the string to Instant.parse, so a value round-trips unchanged. Text that
 * Instant.parse cannot read makes deserialize throw instead of returning a default.
 */
package com.torrovio.kotakorner.data.serializers

import kotlin.time.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * ISO-8601 text, as Postgres timestamps travel in JSON. The serial name differs from the built-in
 * kotlin.time.Instant serializer's.
 */
object InstantSerializer : KSerializer<Instant> {
    /**
     * Declaring a STRING primitive makes formats such as JSON write the value as a plain string.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("com.torrovio.kotakorner.Instant", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Instant) {
        encoder.encodeString(value.toString())
    }

    override fun deserialize(decoder: Decoder): Instant {
        return Instant.parse(decoder.decodeString())
    }
}
