package unnamed

import android.os.Parcelable
import driverapp.eldezo.com.core.util.AvailabilityStatus2
import driverapp.eldezo.com.core.util.ParkingFeature
import java.time.ZonedDateTime
import kotlinx.parcelize.Parcelize

/** One purchase option of a quote (a rate that can be booked), as PurchaseOptionMapper builds it. */
@Parcelize
data class ParkingRate(
    val id: String,
    val name: String,
    val basePrice: Price,
    val breakdownPrice: FeesModel,
    val startTime: ZonedDateTime,
    val endTime: ZonedDateTime,
    val arrivalTime: ZonedDateTime,
    val departureTime: ZonedDateTime,
    val isUnobstructed: Boolean,
    val features: List<ParkingFeature>,
    val disclaimers: List<String>,
    val capturePlate: Boolean,
    val cancellationStatus: CancellableStatus2,
    val airportInfo: AirportInfoModel?,
    val availabilityStatus: AvailabilityStatus2,
    val vehicleSize: List<AddOnModel>,
    val addOns: List<AddOnModel>,
    val pricingSegmentModel: List<PricingSegmentModel>,
    /** A vehicle size must be chosen before booking. */
    val isVehicleSizeRequired: Boolean = false
) : Parcelable {
    // The names the quote helpers (QuoteUtils) read.
    val amenities: List<ParkingFeature> get() = features
    val isAvailable: Boolean get() = availabilityStatus == AvailabilityStatus2.AVAILABLE
    val vehicleSizeAddOns: List<AddOnModel> get() = vehicleSize
}

/** Whether the quote's location can be parked at on demand (an on-demand option and an integration that is on). */
fun QuoteModel.hasAnyOption(location: LocationModel): Boolean =
    onDemandOptions.isNotEmpty() && location.onDemandIntegrations.run {
        spg.isEnabled || osl.isEnabled || bleFlash.isEnabled || bleDalmedex.enabled || bleVend.enabled || sod.isEnabled
    }
