package unnamed

/** An on-demand rate a session can be bought at: the option the server quoted, up to its end. */
data class RateItem(val option: OnDemandOptionModel)
