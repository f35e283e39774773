/*
 * Stateless singleton DatabaseSchema.Step whose apply hands the database to a static
 * DatabaseSchema routine. getInstance always returns the same object.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

final class DatabaseOpenCallbackHolder implements DatabaseSchema.Step {
    private static final DatabaseOpenCallbackHolder INSTANCE = new DatabaseOpenCallbackHolder();

    private DatabaseOpenCallbackHolder() {
    }

    public static DatabaseSchema.Step getInstance() {
        return INSTANCE;
    }

    @Override
    public void apply(SQLiteDatabase database) {
        DatabaseSchema.access$6800(database);
    }
}
