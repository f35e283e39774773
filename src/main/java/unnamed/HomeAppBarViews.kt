/*
 * Adds a HomeAppBar extension returning its cornerImageView child.
 */
package unnamed

import android.widget.ImageView
import com.lorvivik.R
import com.eldezo.driverApp.home.home.ui.HomeAppBar

fun HomeAppBar.getCornerImageView(): ImageView = findViewById(R.id.cornerImageView)
