package com.ixlarix.android.sdk.ble.integration

/**
 * Enum representing the different types of integrations.
 * [toString] returns the type name used by the server and the local database.
 */
enum class IntegrationType(private val type: String) {
    /**
     * Server and database matching rely on these exact strings.
     */
    BLE_DALMEDEX("ble_dalmedex"),
    BLE_FLASH("ble_flash"),
    BLE_VEND("ble_vend"),
    SOD("sod"),
    ;

    override fun toString(): String = type
}
