package unnamed

import com.ixlarix.android.sdk.quote.addon.Option

/** Maps a purchase option's add-on options (vehicle sizes, extras) to the models the checkout lists. */
class OptionMapper {
    fun mapOptions(options: List<Option>, currencyCode: String): List<AddOnModel> =
        options.map { AddOnModel(it.id, it.name, Price.of(currencyCode, it.price), it.availability.status) }
}
