package unnamed

/** The app's declare-styleable arrays and indexes (R.styleable). */
typealias Styleable = com.lorvivik.R.styleable
