package unnamed

import com.afollestad.materialdialogs.MaterialDialog

/** The dialog that the app's dialog holders build and show. */
typealias DialogBuilder = MaterialDialog
