package unnamed

/** The checkout's name for a class the app has under another name. */
typealias ParkingPassRoute = ParkingPassIntents
