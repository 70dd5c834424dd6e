/*
 * Plain JVM tests covering phone number normalisation and formats, password strength, joining
 * address parts, kota totals, delivery fee text, the onboarding serializer, and the geocoding
 * client's parsing and distance rounding. Only the MapBox test reaches a stub server, which it
 * picks through a system property.
 */
package com.torrovio.kotakorner

import com.torrovio.kotakorner.common.utils.isValidSupabasePassword
import com.torrovio.kotakorner.data.mapbox.MapBox
import com.torrovio.kotakorner.data.models.Address
import com.torrovio.kotakorner.data.models.AddressProfile
import com.torrovio.kotakorner.data.models.KotaItem
import com.torrovio.kotakorner.data.models.MealOptionsBundle
import com.torrovio.kotakorner.data.models.Onboarder
import com.torrovio.kotakorner.data.models.OptionSelection
import com.torrovio.kotakorner.data.models.PhoneNumber
import com.torrovio.kotakorner.data.models.Store
import com.torrovio.kotakorner.data.models.UserStage
import com.torrovio.kotakorner.data.serializers.OnboarderSerializer
import java.io.ByteArrayOutputStream
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The rules the jobs rest on, in plain JVM tests. */
class RulesTest {
    @Test
    fun phoneNumbersAreSouthAfricanE164() {
        // A leading 0 becomes +27, so 0821234567 gives +27821234567. isValid accepts both forms
        // for E164 but throws for NATIONAL.
        assertEquals("+27821234567", PhoneNumber("0821234567").toE164())
        assertTrue(PhoneNumber("0821234567").isValid("E164"))
        assertTrue(PhoneNumber("+27821234567").isValid("E164"))
        assertFalse(PhoneNumber("082123456").isValid("E164"))        // one digit short
        assertThrows(IllegalArgumentException::class.java) { PhoneNumber("0821234567").isValid("NATIONAL") }
        // With no format given, a valid international number passes but the dashed display form
        // does not; formatted produces that dashed form.
        assertTrue(PhoneNumber("+447911123456").isValid())
        assertFalse(PhoneNumber("082-123-4567").isValid())
        assertEquals("082-123-4567", PhoneNumber("0821234567").formatted)
    }

    @Test
    fun passwordsNeedEightCharactersOfEveryKind() {
        // Abcdef1! has eight characters with upper case, lower case, a digit and a special
        // character.
        assertTrue(isValidSupabasePassword("Abcdef1!"))
        assertFalse(isValidSupabasePassword("Abcdefg1"))   // no special character
        assertFalse(isValidSupabasePassword("abcdef1!"))   // no uppercase
        assertFalse(isValidSupabasePassword("Abc1!"))      // too short
    }

    @Test
    fun fullAddressSkipsBlankPartsAndJoinsCityAndCode() {
        // Blank and whitespace-only parts are skipped, and city and postal code are joined with a
        // space. When the city is empty, the postal code is left out too.
        assertEquals("11 Oxford Street, Unit 4, Quigney, East London 5201",
            Address(street = "11 Oxford Street", flat = "Unit 4", suburb = "Quigney", city = "East London", postalCode = "5201").fullAddress)
        assertEquals("11 Oxford Street, East London",
            Address(street = "11 Oxford Street", suburb = " ", city = "East London", postalCode = "").fullAddress)
        assertEquals("11 Oxford Street, Quigney",
            Address(street = "11 Oxford Street", suburb = "Quigney", city = "", postalCode = "5201").fullAddress)
    }

    @Test
    fun kotaPriceAddsEveryOptionOnce() {
        fun option(price: Double) = OptionSelection("x", price)
        // A base of 40 plus options of 5, 0, 10 and 15 totals 70.
        val kota = KotaItem("k1", "Kota", "Quarter loaf", 40.0,
            selectedMealOptions = MealOptionsBundle(option(5.0), option(0.0), option(10.0), "MILD", option(15.0), "NONE"))
        assertEquals(70.0, kota.computeTotalPrice(), 0.0)
        kota.updatePrice()
        kota.updatePrice()                                  // again, e.g. after an option changed
        // updatePrice sets price to the total rather than adding to it, so two calls still give
        // 70.
        assertEquals(70.0, kota.price, 0.0)
    }

    @Test
    fun deliveryFeeShowsFreeOrRands() {
        val default = Locale.getDefault()
        // Locale.US is forced so the decimal separator is a dot; finally restores the default for
        // later tests.
        Locale.setDefault(Locale.US)
        try {
            fun store(fee: Double) = Store("s", "Kota Korner", "043", "Main Road", MapBox.Coordinates(0.0, 0.0), fee)
            // A zero fee reads FREE; other fees are R with two decimals, so 12.5 gives R12.50.
            assertEquals("FREE", store(0.0).deliveryFeeDisplay())
            assertEquals("R12.50", store(12.5).deliveryFeeDisplay())
        } finally {
            Locale.setDefault(default)
        }
    }

    @Test
    fun onboarderSerializerRoundTripsAndFallsBackToTheDefault() = runBlocking {
        val onboarder = Onboarder(UserStage.AGREEMENT, AddressProfile(listOf(Address(street = "3 Fleet Street", suburb = "Quigney", city = "East London", postalCode = "5201"))))
        // Writes to bytes and reads them back. Malformed input gives a default Onboarder instead
        // of throwing.
        val bytes = ByteArrayOutputStream().also { OnboarderSerializer.writeTo(onboarder, it) }.toByteArray()
        assertEquals(onboarder, OnboarderSerializer.readFrom(bytes.inputStream()))
        assertEquals(Onboarder(), OnboarderSerializer.readFrom("{not json".byteInputStream()))
    }

    @Test
    fun mapBoxParsesPredictionsAndMeasuresDistances() = runBlocking {
        System.setProperty("kotakorner.mapbox.url", Stubs.mapbox.url)
        val mapBox = MapBox()
        // Two Oxford Street matches come back in order, and the first must equal the given Address
        // field by field.
        val found = mapBox.searchAddress("oxford street").getOrThrow()
        assertEquals(listOf("11 Oxford Street", "25 Oxford Street"), found.map { it.street })
        assertEquals(Address("11 Oxford Street", "11 Oxford Street", "", "Quigney", "East London", "5201"), found[0])
        assertEquals(4, mapBox.searchAddress("Street").getOrThrow().size)                      // five rows match; limit=4
        // the fourth Quigney feature has no street (no address context): dropped
        assertEquals(listOf("11 Oxford Street", "3 Fleet Street", "18 Currie Street"), mapBox.searchAddress("quigney").getOrThrow().map { it.street })

        // An empty store list gives an empty successful result.
        assertEquals(emptyList<Store>(), mapBox.getDistances(MapBox.Coordinates(0.0, 0.0), emptyList()).getOrThrow())
        val store = Store("q", "Quigney", "043", "Esplanade", MapBox.Coordinates(-33.0120, 27.9170))
        // getDistances sets distanceKm on the Store passed in, and the test reads it back through
        // its own reference.
        mapBox.getDistances(MapBox.Coordinates(-33.0094, 27.9180), listOf(store)).getOrThrow()
        assertEquals(0.3, store.distanceKm, 0.0)                                                   // 302 m, to 1 d.p.

        // A new MapBox is built after the URL changes. The connection there is expected to fail,
        // and searchAddress must report that as a failed Result rather than throwing.
        System.setProperty("kotakorner.mapbox.url", "http://127.0.0.1:9")
        assertTrue(MapBox().searchAddress("oxford").isFailure)
    }
}
