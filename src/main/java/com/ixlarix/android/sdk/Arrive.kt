/*
 * Arrive is a process-wide singleton that holds the SDK configuration and lazily builds the shared
 * HTTP stack and one wrapper per API area on first access. The stack is an OkHttp client with
 * fixed timeouts and a token interceptor, then a Retrofit builder with converters, then a Retrofit
 * instance. initialize must run exactly once, before any network-backed property is read. Every
 * service goes through createService and retrofit, so reading any service before initialize throws
 * "Arrive has not been initialized", even those declared with plain lazy. Every lazy and
 * initialize lock on the Arrive object, so first accesses and setup never interleave.
 */
package com.ixlarix.android.sdk

import android.annotation.SuppressLint

import com.ixlarix.android.sdk.account.AccountService
import com.ixlarix.android.sdk.account.internal.InternalAccountService
import com.ixlarix.android.sdk.auth.OAuthService
import com.ixlarix.android.sdk.auth.TokenInterceptor
import com.ixlarix.android.sdk.auth.internal.InternalOAuthService
import com.ixlarix.android.sdk.autocomplete.AutocompleteService
import com.ixlarix.android.sdk.autocomplete.internal.InternalAutocompleteService
import com.ixlarix.android.sdk.bookings.BookingsService
import com.ixlarix.android.sdk.bookings.internal.InternalBookingsService
import com.ixlarix.android.sdk.campaign.CampaignService
import com.ixlarix.android.sdk.campaign.internal.InternalCampaignService
import com.ixlarix.android.sdk.internal.addMoshiAdapters
import com.ixlarix.android.sdk.internal.getBaseUrl
import com.ixlarix.android.sdk.internal.adapters.NetworkResponseCallAdapterFactory
import com.ixlarix.android.sdk.internal.converters.EmptyResponseConverterFactory
import com.ixlarix.android.sdk.internal.converters.TokenConverterFactory
import com.ixlarix.android.sdk.internal.refreshToken
import com.ixlarix.android.sdk.location.LocationsService
import com.ixlarix.android.sdk.location.internal.InternalLocationsService
import com.ixlarix.android.sdk.payments.PaymentMethodService
import com.ixlarix.android.sdk.payments.internal.InternalPaymentMethodService
import com.ixlarix.android.sdk.pricing.PricingService
import com.ixlarix.android.sdk.pricing.internal.InternalPricingService
import com.ixlarix.android.sdk.quote.QuoteService
import com.ixlarix.android.sdk.quote.internal.InternalQuoteService
import com.ixlarix.android.sdk.seller.SellerService
import com.ixlarix.android.sdk.seller.internal.InternalSellerService
import com.ixlarix.android.sdk.ticket.TicketsService
import com.ixlarix.android.sdk.ticket.internal.InternalTicketsService
import com.ixlarix.android.sdk.vehicle.VehicleService
import com.ixlarix.android.sdk.vehicle.internal.InternalVehicleService
import com.ixlarix.android.sdk.venueevent.VenueAndEventService
import com.ixlarix.android.sdk.venueevent.internal.InternalVenueAndEventService
import com.squareup.moshi.Moshi

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object Arrive {
    /**
     * Assigned only by initialize; isInitialized on this property is the gate used by
     * lazyRequireInit and initialize.
     */
    @SuppressLint("StaticFieldLeak")
    lateinit var configuration: ArriveConfig

    /**
     * newBuilder derives a new client from the caller's, leaving the supplied client untouched.
     * The 30-second call and connect timeouts replace any the caller set, and TokenInterceptor
     * runs after any interceptors the caller had already added.
     */
    internal val okHttpClient: OkHttpClient by lazyRequireInit {
        configuration.okHttpClient.newBuilder()
            .callTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(
                TokenInterceptor(
                    configuration.userAgent,
                    configuration.publicTokenManager,
                    configuration.authenticatedTokenManager
                )
            ).build()
    }

    /**
     * Needs no configuration, so it uses plain lazy and can be read before initialize.
     */
    val moshi: Moshi by lazy(this) {
        Moshi.Builder().addMoshiAdapters().build()
    }

    /**
     * Retrofit asks converter factories in the order added, so the empty-response and token
     * converters get first chance and Moshi, which accepts almost any type, comes last.
     */
    val retrofitBuilder: Retrofit.Builder by lazyRequireInit {
        val tokenConverterFactory =
            TokenConverterFactory(
                configuration.publicTokenManager,
                configuration.authenticatedTokenManager
            )

        Retrofit.Builder()
            .baseUrl(configuration.environment.getBaseUrl())
            .client(okHttpClient)
            .addConverterFactory(EmptyResponseConverterFactory())
            .addConverterFactory(tokenConverterFactory)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
    }

    /**
     * The client id and account info manager come from configuration as it stands on first access.
     */
    val accountService: AccountService by lazy(this) {
        createService<InternalAccountService>().let {
            AccountService(
                it,
                configuration.clientId,
                configuration.accountInfoManager
            )
        }
    }

    val autocompleteService: AutocompleteService by lazy(this) {
        createService<InternalAutocompleteService>().let {
            AutocompleteService(it)
        }
    }

    val bookingService: BookingsService by lazyRequireInit {
        createService<InternalBookingsService>().let {
            BookingsService(
                it,
                configuration.authenticatedTokenManager
            )
        }
    }

    val campaignService: CampaignService by lazy(this) {
        createService<InternalCampaignService>().let {
            CampaignService(it)
        }
    }

    val locationsService: LocationsService by lazy(this) {
        createService<InternalLocationsService>().let {
            LocationsService(it)
        }
    }

    val oAuthService: OAuthService by lazyRequireInit {
        createService<InternalOAuthService>().let {
            OAuthService(
                it,
                configuration.clientId,
                configuration.publicTokenManager,
                configuration.authenticatedTokenManager
            )
        }
    }

    val paymentMethodService: PaymentMethodService by lazy(this) {
        createService<InternalPaymentMethodService>().let {
            PaymentMethodService(it)
        }
    }

    val pricingService: PricingService by lazy(this) {
        createService<InternalPricingService>().let {
            PricingService(it)
        }
    }

    /**
     * This creates its own InternalPricingService proxy rather than reusing the one inside
     * pricingService.
     */
    val quoteService: QuoteService by lazy(this) {
        createService<InternalQuoteService>().let {
            QuoteService(it, createService<InternalPricingService>())
        }
    }

    val sellerService: SellerService by lazy(this) {
        createService<InternalSellerService>().let {
            SellerService(it)
        }
    }

    val ticketsService: TicketsService by lazy(this) {
        createService<InternalTicketsService>().let {
            TicketsService(it)
        }
    }

    val vehicleService: VehicleService by lazy(this) {
        createService<InternalVehicleService>().let {
            VehicleService(it)
        }
    }

    val venueAndEventService: VenueAndEventService by lazy(this) {
        createService<InternalVenueAndEventService>().let {
            VenueAndEventService(it)
        }
    }

    /**
     * The call adapter is added to the shared, publicly exposed retrofitBuilder itself, so that
     * builder also carries NetworkResponseCallAdapterFactory from this point on.
     */
    internal val retrofit: Retrofit by lazyRequireInit {
        retrofitBuilder
            .addCallAdapterFactory(NetworkResponseCallAdapterFactory())
            .build()
    }

    /**
     * Each call makes a new Retrofit proxy, so every service wrapper gets its own instance.
     */
    private inline fun <reified T> createService() =
        retrofit.create(T::class.java)

    // Lazy value that refuses to initialize before initialize() has set the configuration.
    private fun <T> Any.lazyRequireInit(initializer: () -> T): Lazy<T> {
        // Locks on the receiver, which is Arrive at every call site, matching the monitor used by
        // initialize.
        return lazy(this) {
            // If this throws, the Lazy stays unset, so the same property can still be read
            // successfully after a later initialize.
            if (!::configuration.isInitialized) {
                throw IllegalStateException("Arrive has not been initialized")
            }

            initializer()
        }
    }

    /**
     * Returns the first extension of type T in list order. It throws NoSuchElementException if
     * none matches, and fails with lateinit's access error if called before initialize.
     */
    @Suppress("UNCHECKED_CAST")
    inline fun <reified T : ArriveExtension> getExtension(): T =
        configuration.extensions.first { it is T } as T

    /**
     * A second call throws even when given the same config; only the first configuration ever
     * takes effect.
     */
    fun initialize(config: ArriveConfig) = synchronized(this) {
        if (::configuration.isInitialized) {
            throw IllegalStateException("Arrive has already been initialized")
        }

        configuration = config

        // The refresh runs in the caller-supplied scope and is not awaited, so initialize returns
        // before it finishes.
        config.libraryCoroutineScope.launch {
            refreshToken()
        }

        // Extensions start in list order, on the calling thread and still under the lock, after
        // configuration is set so they can already read it.
        config.extensions.forEach {
            it.initialize()
        }
    }
}
