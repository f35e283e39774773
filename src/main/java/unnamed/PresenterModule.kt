/*
 * Dagger module that binds each concrete presenter to the interface its consumers inject.
 */
package unnamed

import dagger.Module
import dagger.Provides

@Module
class PresenterModule {

    @Provides
    fun provideDeepLinkLoadingPresenter(presenter: DeepLinkLoadingPresenter): ViewEventListener {
        return presenter
    }

    @Provides
    fun provideSearchPresenter(presenter: SearchPresenter): SearchContract {
        return presenter
    }
}
