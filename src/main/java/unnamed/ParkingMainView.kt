package unnamed

/** Where a deep link leads (the launcher's view, ParkingMainView, in SearchView.kt): the state that ParseDeepLinkUseCase gives. */
typealias Destination = SearchState

/** The latest value of a stream, null before the first. */
typealias StateStream<T> = kotlinx.coroutines.flow.StateFlow<T?>

/** Receives location fixes from the fused location provider. */
typealias LocationUpdateCallback = com.google.android.gms.location.LocationCallback
