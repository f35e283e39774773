package unnamed

/**
 * The filters screen's presenter as FiltersDialogFragment drives it: the quotes on the map, the
 * filter toggles and the dialog's buttons.
 */
interface FacilitiesContract : BasePresenter<FacilitiesView> {
    fun start()
    fun onQuotesLoaded(quotes: List<QuoteModel>)
    fun onFilterToggled(key: String, selected: Boolean)
    fun onApplyClicked()
    fun onBackClicked()
    fun onClearClicked()
    fun onCloseClicked()
}
