package unnamed

/** The quote mappers' name for [Money]: a price in one currency, read from a currency map with [Money.of]. */
typealias Price = Money

/** Other names the on-demand mappers use for the integration models. */
typealias BleDalmedexSettings = BleDalmedexIntegrationModel
typealias BleDalmedexConfigModel = BleDalmedexConfigDataModel
typealias BleVendSettings = BleVendIntegrationModel
typealias BleVendConfigModel = BleVendConfigDataModel
typealias OnDemandOption2 = OnDemandOptionModel
typealias FeatureFlags = StaticFeatureFlags
typealias UseCase2<P, R> = ObservableUseCase<P, R>

/** The time picker's name for the app's themed date dialog. */
typealias DatePickerDialog = ThemedDatePickerDialog
