/*
 * Precondition checks for BLE: whether the default Bluetooth adapter is on, and whether fine
 * location permission is granted.
 */
package com.ixlarix.android.sdk.ble.internal

import android.Manifest
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

@SuppressLint("MissingPermission")
internal fun isBluetoothEnabled(): Boolean = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false

/**
 * Below API 23 (M) there are no runtime permissions, so this returns true.
 */
internal fun Context.isLocationPermissionGranted() =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
        checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
