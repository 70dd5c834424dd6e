package com.torrovio.kotakorner.data.models

import com.torrovio.kotakorner.data.serializers.PhoneNumberSerializer
import kotlinx.serialization.Serializable

@Serializable(with = PhoneNumberSerializer::class)
data class PhoneNumber(private val rawNumber: String = "") {
    /**
     * Checks the raw text: optional leading +, then 7 to 15 digits; spaces or dashes fail.
     */
    fun isValid(): Boolean {
        // Simple validation for phone number format
        return this.toString().matches(Regex("^[+]?[0-9]{7,15}$"))
    }

    fun isValid(format: String): Boolean {
        // Validation for phone number format
        return when (format) {
            "E164" -> {
                var result = false
                try {
                    // toE164 throws for non-+27 numbers, so those report false here.
                    result = toE164().matches(Regex("^\\+[0-9]{7,15}$"))
                } catch (e: IllegalArgumentException) {
                    // Return false if the phone number can't be converted to E.164 format
                }

                result
            }

            else -> throw IllegalArgumentException("Unsupported format: $format")
        }
    }

    private fun formatPhoneNumber(number: String): String {
        // Groups 3-3-rest digits: "0821234567" gives "082-123-4567"; shorter input is unchanged.
        val pattern = Regex("(\\d{3})(\\d{3})(\\d+)")
        return pattern.replace(number, "$1-$2-$3")
    }

    val formatted: String get() {
        return formatPhoneNumber(rawNumber)
    }

    override fun toString(): String {
        return rawNumber
    }

    /**
     * A "0821234567" input becomes "+27821234567"; anything not +27 plus nine digits throws.
     */
    fun toE164(): String {
        var number = rawNumber
        // A leading 0 is taken as a local number and gets the +27 prefix
        if (number.startsWith('0')) {
            number = "+27${number.slice(1..<number.length)}"
        }
        if (!number.matches(Regex("^\\+27[0-9]{9}$"))) {
            throw IllegalArgumentException("Cannot convert to E.164: Invalid format for +27 assumed number")
        }

        return number
    }
}
