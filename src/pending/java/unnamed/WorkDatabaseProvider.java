/*
 * Dagger factory that gets the CommonDatabase from its provider on each get() and asks the
 * database module for the store through provideSecondDao.
 */
package unnamed;

import com.eldezo.driverApp.data.local.database.common.CommonDatabase;
import dagger.internal.Factory;

public final class WorkDatabaseProvider implements Factory<ItemStore> {
  private final DatabaseModule databaseModule;
  private final ValueProvider<CommonDatabase> databaseProvider;

  public WorkDatabaseProvider(DatabaseModule databaseModule,
      ValueProvider<CommonDatabase> databaseProvider) {
    this.databaseModule = databaseModule;
    this.databaseProvider = databaseProvider;
  }

  public static WorkDatabaseProvider create(DatabaseModule databaseModule,
      ValueProvider<CommonDatabase> databaseProvider) {
    return new WorkDatabaseProvider(databaseModule, databaseProvider);
  }

  /**
   * Static form for callers that already hold the database; the module's result goes through
   * checkProvided before it is returned.
   */
  public static ItemStore provideWorkDatabase(DatabaseModule databaseModule,
      CommonDatabase common) {
    return ProvidesChecks.checkProvided(databaseModule.provideSecondDao(common));
  }

  @Override
  public ItemStore get() {
    return provideWorkDatabase(databaseModule, databaseProvider.get());
  }
}
