/*
 * Chooses the dark or light app theme in onCreate from the DARK_MODE feature flag and, on each
 * resume, recreates the activity if that flag has changed since. isDarkModeEnabled keeps the value
 * the current theme was built from.
 */
package unnamed

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.lorvivik.R
import com.eldezo.driverApp.MainApplication

abstract class BaseThemedActivity : AppCompatActivity(){

    private var themeEnabled : Boolean = true

    private lateinit var featureFlagsProvider : FeatureFlagsProvider
    private var isDarkModeEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        featureFlagsProvider = appComponent.featureFlagsProvider
        isDarkModeEnabled = featureFlagsProvider.isFeatureEnabled(FeatureFlag.DARK_MODE)
        if (shouldApplyTheme()) {
            if ( isDarkModeEnabled ) {
                setTheme(R.style.AppTheme_Dark);
            } else {
                setTheme(R.style.AppTheme);
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Recreating reruns onCreate, which sets the theme again from the new flag value; this
        // check runs even when shouldApplyTheme returns false.
        if(this.isDarkModeEnabled != featureFlagsProvider.isFeatureEnabled(FeatureFlag.DARK_MODE)){
            this.isDarkModeEnabled = featureFlagsProvider.isFeatureEnabled(FeatureFlag.DARK_MODE)
            recreate()
        }
    }

    open fun shouldApplyTheme(): Boolean{
        return themeEnabled
    }

    val appComponent: AppComponent
        get() = (application as MainApplication).appComponent
}
