/*
 * Hands out the DAO, store, repository and place source of a CommonDatabase by calling its
 * matching accessor.
 */
package unnamed

import com.eldezo.driverApp.data.local.database.common.CommonDatabase

class DatabaseModule {
    fun provideAppVersionDao(db: CommonDatabase) = db.appVersionDao()

    fun provideItemStore(db: CommonDatabase) = db.itemStore()

    fun provideSavedLocationsRepository(db: CommonDatabase) = db.savedLocationsRepository()

    fun providePlaceSource(db: CommonDatabase) = db.placeSource()
}
