package unnamed

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/**
 * Gives a fragment its view model of type T, made by provider the first time and kept by the
 * fragment's ViewModelStore after.
 */
class ViewModelFactory<T : ViewModel>(
    private val viewModelClass: Class<T>,
    private val provider: Provider<T>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <V : ViewModel> create(modelClass: Class<V>): V = provider.get() as V

    fun create(fragment: Fragment): T = ViewModelProvider(fragment, this).get(viewModelClass)
}
