/*
 * Supplies the common, recent-searches and user databases by passing the Application to each
 * database's own create function; the class keeps no state of its own.
 */
package unnamed

import android.app.Application
import com.eldezo.driverApp.data.local.database.common.CommonDatabase
import com.eldezo.driverApp.data.local.database.recentsearches.RecentSearchesDatabase
import com.eldezo.driverApp.data.local.database.user.UserDatabase

class DatabaseModule2 {

    fun provideCommonDatabase(app: Application) : CommonDatabase = CommonDatabase.create(app)

    fun provideRecentSearchesDatabase(app: Application) : RecentSearchesDatabase = RecentSearchesDatabase.create(app)

    fun provideUserDatabase(app: Application) : UserDatabase = UserDatabase.create(app)
}
