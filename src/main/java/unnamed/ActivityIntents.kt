/*
 * Builds an ACTION_VIEW intent that targets an activity by class name inside this app's own
 * package.
 */
package unnamed

import android.content.Context
import android.content.Intent

fun intentFor(context: Context, addressableActivity: NamedItem): Intent {
  return Intent(Intent.ACTION_VIEW)
      .setClassName(context.applicationContext.packageName, addressableActivity.name)
}
