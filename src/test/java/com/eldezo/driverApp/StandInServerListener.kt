package com.eldezo.driverApp

import com.ixlarix.android.sdk.internal.BASE_URL_PROPERTY
import org.junit.runner.Description
import org.junit.runner.notification.RunListener
import stubserver.ApiServer

/**
 * Starts the stand-in server (stubs/server) on 127.0.0.1 before the first test of the run and points
 * the app's base URL setting at it: the SDK keeps the base URL it first starts with, and every test
 * (and the start command) runs in this one JVM.
 */
class StandInServerListener : RunListener() {
    override fun testRunStarted(description: Description?) {
        if (System.getProperty(BASE_URL_PROPERTY).isNullOrBlank()) {
            val server = ApiServer.start()
            System.setProperty(BASE_URL_PROPERTY, server.baseUrl())
            println("Stand-in server at ${server.baseUrl()}")
        }
    }
}
