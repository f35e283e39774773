/*
 * Turns concrete presenters into the interfaces that callers depend on. Each overload returns its
 * argument unchanged, with no wrapping or copying, so the caller shares that same instance. Kotlin
 * picks the overload by the argument's static type, and the class keeps no state.
 */
package unnamed

class PresenterProvider {

    /**
     * The return compiles without a cast, so each presenter class must implement its declared
     * return type. If either side changes so that this no longer holds, the build fails.
     */
    fun providePresenter(presenter: AccountPresenter): ScanPresenter {
        return presenter
    }

    /**
     * These overloads differ only in parameter type. An argument whose static type matches none of
     * them will not compile, and one that matches two of them is ambiguous.
     */
    fun providePresenter(presenter: ProfileMenuPresenter): ScanView {
        return presenter
    }

    fun providePresenter(presenter: GoogleSignInPresenter): GoogleSignInContract {
        return presenter
    }

    fun providePresenter(presenter: FacilitiesPresenter): FacilitiesContract {
        return presenter
    }

    fun providePresenter(presenter: SupportPresenter): ActionCallbacks {
        return presenter
    }

    fun providePresenter(presenter: ViewPresenter): ViewContract {
        return presenter
    }

    fun providePresenter(presenter: LegacyHomePresenter): LegacyHomeContract {
        return presenter
    }

    fun providePresenter(presenter: MapPresenter): BookingScreen {
        return presenter
    }

    fun providePresenter(presenter: HomeScreenPresenter): HomePresenter {
        return presenter
    }

    fun providePresenter(presenter: ParkingPassListPresenter): ParkingPassListContract {
        return presenter
    }

    fun providePresenter(presenter: ParkThenPayPresenter): ParkThenPayContract {
        return presenter
    }

    fun providePresenter(presenter: ScreenPresenter): ScreenContract {
        return presenter
    }

    fun providePresenter(presenter: ReferralSharePresenter): PowerView {
        return presenter
    }

    fun providePresenter(presenter: SearchEventsPresenter): SearchEventsContract {
        return presenter
    }

    fun providePresenter(presenter: SearchLocationPresenter): ParkingOptionsView {
        return presenter
    }

    fun providePresenter(presenter: SearchTimePresenter): SearchTimePresenterContract {
        return presenter
    }
}
