/*
 * Account update request whose fields are all optional and default to null; Moshi maps each
 * property to the snake_case key given in its Json annotation.
 */
package com.ixlarix.android.sdk.account.internal

import com.squareup.moshi.JsonClass
import com.squareup.moshi.Json

@JsonClass(generateAdapter = true)
internal data class UpdateAccountRequestBody(
    @Json(name = "email")
    val email: String? = null,
    @Json(name = "first_name")
    val firstName: String? = null,
    @Json(name = "last_name")
    val lastName: String? = null,
    @Json(name = "password")
    val password: String? = null,
    @Json(name = "phone_number")
    val phoneNumber: String? = null,
    @Json(name = "marketing_allowed")
    val isMarketingAllowed: Boolean? = null,
)
