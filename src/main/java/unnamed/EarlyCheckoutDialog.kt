package unnamed

import android.content.Context
import com.afollestad.materialdialogs.callbacks.onDismiss
import com.ixlarix.android.sdk.ticket.Ticket
import com.lorvivik.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * Ending an on-street or lot session early: the server is asked for a quote of the time used so
 * far; when it costs less than the ticket, the driver may end now at that price.
 */
class EarlyCheckoutDialog(
    private val context: Context,
    private val ticket: Ticket,
    private val cheaperQuoteUseCase: CheaperQuoteUseCase,
    private val earlyCheckoutListener: (QuoteModel) -> Unit
) : DialogHolder(context) {

    private var disposable: Disposable? = null

    fun show() {
        dialog.title(R.string.title_endParkingNow)
        dialog.message(R.string.msg_checkingForALowerPrice)
        dialog.negativeButton(R.string.action_keepParking)
        dialog.onDismiss { disposable?.dispose() }
        dialog.applyDefaultTextSizes()
        dialog.show()

        disposable = cheaperQuoteUseCase.execute(CheaperQuoteUseCase.Params(ticket))
            .withoutLoading()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ state ->
                if (state is RequestState.Success) showCheaperQuote(state.data) else showNoCheaperQuote()
            }, { showNoCheaperQuote() })
    }

    private fun showCheaperQuote(quote: QuoteModel) {
        val price = quote.onDemandOptions.first().price.formatWithSign()
        dialog.message(text = context.getString(R.string.msg_endNowAndPay, price))
        dialog.positiveButton(R.string.action_endParking) { earlyCheckoutListener(quote) }
    }

    private fun showNoCheaperQuote() {
        dialog.message(R.string.msg_endingNowDoesNotLowerThePrice)
    }
}
