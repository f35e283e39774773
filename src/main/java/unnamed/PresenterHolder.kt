package unnamed

/**
 * toPresenter converts nothing: it returns the same instance, typed as Controller.
 */
class PresenterHolder {

    /**
     * Returns [presenter] as a [Controller].
     */
    fun toPresenter(presenter: Presenter): Controller = presenter
}
