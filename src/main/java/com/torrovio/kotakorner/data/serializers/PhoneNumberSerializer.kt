/*
 * Serializes a PhoneNumber as a single string primitive: writing emits its formatted text, and
 * reading passes the raw string straight to the PhoneNumber constructor.
 */
package com.torrovio.kotakorner.data.serializers

import com.torrovio.kotakorner.data.models.PhoneNumber
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object PhoneNumberSerializer : KSerializer<PhoneNumber> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("PhoneNumber", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: PhoneNumber) {
        // Encode as the formatted string
        encoder.encodeString(value.formatted)
    }

    override fun deserialize(decoder: Decoder): PhoneNumber {
        // A round trip works only if the constructor accepts the formatted form that serialize
        // produced.
        return PhoneNumber(decoder.decodeString())
    }
}
