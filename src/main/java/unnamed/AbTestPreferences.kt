/*
 * Abstract base that gives subclasses a private SharedPreferences file named "ab_test" through the
 * protected preferences field.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences

abstract class AbTestPreferences(context: Context): Configurable{

    protected val preferences: SharedPreferences = context.getSharedPreferences("ab_test", Context.MODE_PRIVATE)

    init {
        ArrayList<Any>()
    }

    companion object {}
}
