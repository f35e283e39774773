package unnamed

/** The checkout's names for classes the app has under other names. */
typealias ParkingPassRoute = ParkingPassIntents
typealias TypefaceSpan = android.text.style.TypefaceSpan
typealias TextViewCompat = androidx.core.widget.TextViewCompat
