/*
 * Builds the bookings repository again from a new Dagger graph, which opens the common database
 * file afresh, and checks that state written before is still read. Three cases are covered: the
 * Bluetooth gate-entry toggle, cancelling one of two shared passes, and a database file left at
 * schema version 3 that must open with its rows kept.
 */
package unnamed

import android.provider.Settings
import com.eldezo.driverApp.MainApplication
import com.eldezo.driverApp.data.local.database.common.CommonDatabase
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The bookings repository's local stores, kept in the common database on the device. */
@RunWith(RobolectricTestRunner::class)
class CommonDatabaseStoresTest {

    private val app = RuntimeEnvironment.getApplication() as MainApplication

    @Before
    fun setUp() {
        // Gives the device a fixed ANDROID_ID before any repository or database is created in a
        // test.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    /** A new graph over the same device: a new repository on a newly opened common database. */
    private fun recreatedBookingsRepository(): BookingsRepository =
        DaggerAppComponent.builder().application(app).appModule(AppModule(app)).build().bookingsRepository()

    @Test
    fun gateEntryOverBluetoothIsKeptAfterTheRepositoryIsRecreated() = runBlocking {
        // Marks booking 42 through the application's own graph. The check below uses a separately
        // built graph, so the flag must reach the database rather than stay in the first
        // repository.
        app.appComponent.bookingsRepository().updateBleBookingEnteredGateState(42)

        val recreated = recreatedBookingsRepository()
        // Only the marked id reads true; 43 was never toggled.
        assertTrue(recreated.hasBleBookingEnteredGate(42))
        assertFalse(recreated.hasBleBookingEnteredGate(43))
        // The state is a toggle: a second call clears it.
        recreated.updateBleBookingEnteredGateState(42)
        // A third graph sees the cleared state, so clearing is written to the database too.
        assertFalse(recreatedBookingsRepository().hasBleBookingEnteredGate(42))
    }

    @Test
    fun cancellingASharedPassRemovesOnlyThatPass() {
        val sharedPasses = CommonDatabase.create(app).savedLocationsRepository()
        // Each save runs on the io scheduler and is awaited, so both rows exist before the
        // bookings repository reads them.
        listOf(7L, 8L).forEach { sharedPasses.save(SharedParkingPassEntity(it)).subscribeOn(Schedulers.io()).blockingAwait() }
        val bookings = app.appComponent.bookingsRepository()
        // The bookings repository lists the ids written through the other database instance. They
        // are compared as a set, so row order does not matter.
        assertEquals(setOf(7L, 8L), bookings.observeBookingIds().subscribeOn(Schedulers.io()).blockingFirst().toSet())

        bookings.cancelBookingById(7).subscribeOn(Schedulers.io()).blockingAwait()
        // After 7 is cancelled, a recreated repository lists only 8.
        assertEquals(listOf(8L), recreatedBookingsRepository().observeBookingIds().subscribeOn(Schedulers.io()).blockingFirst())
    }

    @Test
    fun aCommonDatabaseLeftAtVersionThreeOpensAfterAnUpgradeAndKeepsItsRows() {
        // The version 3 file: its four tables, one shared pass stored.
        app.openOrCreateDatabase("arrive_common_db", 0, null).apply {
            // Each table gets just an id column, in the file name that CommonDatabase.create
            // opens.
            listOf("validated_tickets", "shared_parking_passes", "entered_gate_ble_bookings", "disallowed_app_versions").forEach {
                execSQL("CREATE TABLE `$it` (`id` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            }
            execSQL("INSERT INTO shared_parking_passes (id) VALUES (7)")
            // Stamps the file with schema version 3 and closes it, so create finds an older file
            // to bring up to date.
            version = 3
            close()
        }

        val database = CommonDatabase.create(app)
        // Queries the disallowed_app_versions table, which was created here with only an id. No
        // row for 120 is expected, and the query must not fail.
        assertFalse(database.appVersionDao().isVersionStored(120).subscribeOn(Schedulers.io()).blockingGet())
        // The pass inserted by hand survives the upgrade.
        assertEquals(listOf(7L), database.savedLocationsRepository().observeSavedIds().subscribeOn(Schedulers.io()).blockingFirst())
    }
}
