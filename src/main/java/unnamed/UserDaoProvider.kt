/*
 * Hands out the DAOs of a UserDatabase, one method per DAO, each simply returning the matching
 * accessor called on the database it is given. The class keeps no state, so each call only
 * forwards to that database and returns its result.
 */
package unnamed

import com.eldezo.driverApp.data.local.database.user.AccountDao
import com.eldezo.driverApp.data.local.database.user.AuthorizedServiceDao
import com.eldezo.driverApp.data.local.database.user.PaymentMethodDao
import com.eldezo.driverApp.data.local.database.user.RecommendedLocationDao
import com.eldezo.driverApp.data.local.database.user.UserDatabase
import com.eldezo.driverApp.data.local.database.user.VehiclesDao

/**
 * Provides the DAOs of the [UserDatabase].
 */
class UserDaoProvider {

    fun provideAccountDao(db: UserDatabase): AccountDao {
        return db.accountDao()
    }

    fun provideCardDao(db: UserDatabase): AuthorizedServiceDao {
        return db.authorizedServiceDao()
    }

    fun provideVehicleDao(db: UserDatabase): PaymentMethodDao {
        return db.paymentMethodDao()
    }

    fun provideParkingSessionDao(db: UserDatabase): RecommendedLocationDao {
        return db.recommendedLocationDao()
    }

    fun provideSettingsDao(db: UserDatabase): VehiclesDao {
        return db.vehiclesDao()
    }

}
