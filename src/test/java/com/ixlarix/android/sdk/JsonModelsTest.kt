/*
 * Each test asks Moshi for one model's adapter, reads JSON strings of the kind the server sends
 * and checks the fields. Token must carry an access token. Vehicle maps its JSON names onto its
 * properties and survives a write and read. OslTicketRequestBody needs the adapters that
 * addMoshiAdapters registers, and it must round-trip with its null fields intact.
 */
package com.ixlarix.android.sdk

import com.ixlarix.android.sdk.auth.token.Token
import com.ixlarix.android.sdk.internal.addMoshiAdapters
import com.ixlarix.android.sdk.ticket.internal.OslTicketRequestBody
import com.ixlarix.android.sdk.vehicle.Vehicle
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The SDK's generated adapters read the server's answers (no reflection factory is installed). */
class JsonModelsTest {

    /**
     * Nothing is added to this builder, so the first two tests get whatever adapter Moshi finds
     * for Token and Vehicle on its own; the third test builds its own instance.
     */
    private val moshi = Moshi.Builder().build()

    @Test
    fun readsTokenAndRejectsOneWithoutAccessToken() {
        val adapter = moshi.adapter(Token::class.java)
        // The JSON key access_token surfaces as bearerToken. The input has no refresh token, so
        // refreshToken must come back null.
        val token = adapter.fromJson("""{"access_token":"abc","expires_in":3600,"created_at":1700000000}""")!!
        assertEquals("abc", token.bearerToken)
        assertEquals(3600L, token.expiresIn)
        assertNull(token.refreshToken)
        // Without access_token the read must fail with exactly JsonDataException (the check
        // compares classes, so a subclass would not pass) rather than give a Token.
        val error = runCatching { adapter.fromJson("""{"expires_in":3600,"created_at":1}""") }.exceptionOrNull()
        assertEquals(JsonDataException::class.java, error?.javaClass)
    }

    @Test
    fun vehicleDefaultsApplyAndNamesMapBothWays() {
        val adapter = moshi.adapter(Vehicle::class.java)
        // plate_number and default are the JSON names of licensePlateNumber and isDefault.
        // Equality with a Vehicle built from three arguments means every property missing from the
        // JSON takes its constructor default.
        val vehicle = adapter.fromJson("""{"id":7,"plate_number":"ABC123","default":true}""")!!
        assertEquals(Vehicle(id = 7, licensePlateNumber = "ABC123", isDefault = true), vehicle)
        // toJson must write the same JSON names that fromJson reads, or the round trip would not
        // give an equal Vehicle.
        assertEquals(vehicle, adapter.fromJson(adapter.toJson(vehicle)))
    }

    @Test
    fun oslTicketRequestBodyKeepsItsNullFieldsBothWays() {
        // Unlike the two models above, this adapter is asked for only after addMoshiAdapters has
        // added its adapters to the builder.
        val adapter = Moshi.Builder().addMoshiAdapters().build().adapter(OslTicketRequestBody::class.java)
        // Three positional nulls and a null couponCode; the round trip must bring nulls back
        // rather than drop or replace them.
        val body = OslTicketRequestBody("3001", listOf("q1"), null, null, null, couponCode = null)
        assertEquals(body, adapter.fromJson(adapter.toJson(body)))
    }
}
