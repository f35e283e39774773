/*
 * Checks what OnDemandLocationFactory builds from a location's integrations. For a location with
 * only Flash enabled, the setup needs Bluetooth on, location granted and BLE declared as a
 * feature. The manager's entrance token must then equal the server's ble_flash token, and opening
 * the entrance with no Flash gate in range ends Expired once the clock has run. The bound service
 * is registered with the shadow application before the token and gate calls. A location with only
 * on-street/lot enabled makes the factory throw InvalidParameterException.
 */
package com.eldezo.driverApp.frictionfree.ble

import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.pm.PackageManager
import com.eldezo.driverApp.AccountTestSupport.setDeviceId
import com.eldezo.driverApp.AccountTestSupport.signedInUser
import com.eldezo.driverApp.AccountTestSupport.waitFor
import com.eldezo.driverApp.frictionfree.ble.BleGateTestSupport.openEntrance
import com.eldezo.driverApp.frictionfree.ble.BleGateTestSupport.serverToken
import com.eldezo.driverApp.frictionfree.ble.BleGateTestSupport.waitWithClock
import com.ixlarix.android.sdk.location.ondemand.OnDemandIntegration
import com.ixlarix.android.sdk.location.ondemand.OnDemandIntegrations
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.seltenex.flashaccess.FlashBleService
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AuthResult
import unnamed.OnDemandLocationFactory
import kotlinx.coroutines.runBlocking
import java.security.InvalidParameterException

@RunWith(RobolectricTestRunner::class)
class BleLocationFactoryTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun aFlashLocationShowsTheParkersFlashTokenAndWaitsForItsGateAndALocationWithoutBluetoothHasNoManager() {
        setDeviceId(app)
        signedInUser(app)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // Declares BLE low energy as a feature of the shadow package manager, alongside the
        // enabled adapter and the granted permission.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val flash = OnDemandLocationFactory.create(app, OnDemandIntegrations(bleFlash = OnDemandIntegration(enabled = true)))

        // As on a device: the app's FlashBleService is bound, and unbinding it calls no onServiceDisconnected.
        val service = Robolectric.buildService(FlashBleService::class.java).create().get()
        // Any bind to FlashBleService receives the binder of this created service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, FlashBleService::class.java), service.onBind(null))
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)

        // getEntranceGateToken runs under runBlocking and must return the same token the server
        // hands out for ble_flash.
        assertEquals(serverToken("ble_flash"), runBlocking { flash.getEntranceGateToken() })
        // No Flash gate's beacons come into range: the check-in gives up after ten seconds.
        assertEquals(AuthResult.Expired, openEntrance(flash, ::waitWithClock))

        // runCatching keeps the expected throw from failing the test, so its type can be checked.
        val failure = runCatching { OnDemandLocationFactory.create(app, OnDemandIntegrations(osl = OnDemandIntegration(enabled = true))) }
        assertTrue(failure.exceptionOrNull() is InvalidParameterException)
    }
}
