/*
 * Opens garage gates over BLE by turning the SDK client's callback calls into suspend functions
 * and mapping the outcome to an AuthResult. Each open first writes the garage payload to the SDK
 * cache, then identifies the lane with a ten-second timeout, then enters or exits with a token or
 * entry payload from the repository. A successful open is recorded in the repository by a separate
 * MainScope coroutine that is not awaited. Inside the try blocks, a TimeOutLaneException gives
 * Expired and any other Exception gives Unknown.
 */
package unnamed

import android.content.Context
import com.ixlarix.android.sdk.account.AccountInfoManager
import com.ixlarix.android.sdk.ble.integration.IntegrationType
import com.ixlarix.android.sdk.location.ondemand.blevend.VendGarageInfo
import com.ixlarix.ondemand.utils.TokenNotFoundException
import io.belrirel.sdk.cache.models.GaragePayload
import io.belrirel.sdk.exception.lane.TimeOutLaneException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * garageInfo fixes the garage for every call, and context is used only to get the SDK client.
 */
internal class VendOnDemandBleManager(
    private val context: Context,
    private val onDemandRepository: OnDemandRepository,
    private val accountInfoManager: AccountInfoManager,
    private val garageInfo: VendGarageInfo,
) : OnDemandBleManager() {

    override suspend fun openEntranceGate(): AuthResult {
        // This runs outside the try, so a failure here propagates instead of becoming Unknown. It
        // suspends until the cache callback fires.
        storePayload(garageInfo.toGaragePayload())
        try {
            val vendToken = onDemandRepository.fetchVendBleToken()
            if (vendToken != null) {
                return enterGate(
                    accountInfoManager.userId.toString(),
                    vendToken.token,
                    vendToken.expiration,
                    garageInfo.garageId,
                    identifyLane(garageInfo.garageId, true),
                )
            } else {
                // A missing token is thrown rather than returned so the generic catch below turns
                // it into AuthResult.Unknown.
                throw TokenNotFoundException("No Valid Vend Tokens available")
            }
        } catch (e: TimeOutLaneException) {
            // This catch comes before the Exception catch. Otherwise a lane timeout would be
            // reported as Unknown.
            return AuthResult.Expired
        } catch (e: Exception) {
            return AuthResult.Unknown
        }
    }

    override suspend fun openExitGate(entryId: Long): AuthResult {
        storePayload(garageInfo.toGaragePayload())
        try {
            // The entry payload supplies the token, expiration, lane number and payload used when
            // exiting. If none is found, the exception ends as Unknown.
            val entryPayload=
                onDemandRepository.getVendGateEntryPayload(entryId, garageInfo.garageId)
                    ?: throw IllegalStateException("Entry Payload Not Found")
            // with brings token, tokenExpiration, laneNumber and payload into scope. The lane is
            // identified again with false, selecting the exit side.
            with(entryPayload) {
                return exitGate(
                    token,
                    tokenExpiration,
                    garageInfo.garageId,
                    identifyLane(garageInfo.garageId, false),
                    laneNumber,
                    payload.toByteArray(Charsets.UTF_8)
                )
            }
        } catch (e: TimeOutLaneException) {
            return AuthResult.Expired
        } catch (e: Exception) {
            return AuthResult.Unknown
        }
    }

    /**
     * Suspends until cache.set invokes its callback. Any value passed to that callback is ignored.
     */
    private suspend fun storePayload(payload: GaragePayload): Unit =
        suspendCancellableCoroutine { continuation ->
            SdkProvider.getClient(context).cache.set(payload) {
                continuation.resume(Unit) {}
            }
        }

    /**
     * Resolves to the lane id string, or throws the SDK's failure, such as a lane timeout, into
     * the caller.
     */
    private suspend fun identifyLane(garageId: String, isEntrance: Boolean): String =
        suspendCancellableCoroutine { continuation ->
            SdkProvider.getClient(context).sessions.identifyLane(
                garageId,
                isEntrance,
                timeout = 10000,
            ) { result ->
                if (!continuation.isActive) return@identifyLane
                // A result arriving after cancellation is dropped by the isActive check above, so
                // the continuation is never resumed twice.
                result.onSuccess {
                    continuation.resume(it) { }
                }.onFailure {
                    continuation.resumeWithException(
                        result.exceptionOrNull()
                            ?: IllegalStateException("Vend Find Lane Callback failed without exception")
                    )
                }
            }
        }

    private suspend fun enterGate(
        userId: String,
        tokenString: String,
        tokenExpiration: String,
        garageId: String,
        laneId: String
    ): AuthResult = suspendCancellableCoroutine { continuation ->
        SdkProvider.getClient(context).sessions.enterGate(
            userId,
            garageId,
            tokenString,
            laneId,
        ) { result ->
            result.onSuccess {
                // Fire-and-forget: the caller gets Success without waiting for this write, and a
                // failure here does not change the result. The SDK result bytes are stored as a
                // UTF-8 string with isEntry true.
                MainScope().launch {
                    onDemandRepository.addVendGateOpened(
                        tokenString,
                        tokenExpiration,
                        garageId,
                        laneId,
                        it.toString(Charsets.UTF_8),
                        isEntry = true,
                    )
                }
                // Success carries the BLE_VEND integration name with the token and expiration that
                // were used.
                continuation.resume(
                    AuthResult.Success(
                        IntegrationType.BLE_VEND.toString(),
                        tokenString,
                        tokenExpiration,
                    )
                ) { }
            }.onFailure {
                // Rethrows the SDK failure in the suspended caller, where openEntranceGate's
                // catches map it to Expired or Unknown.
                continuation.resumeWithException(result.exceptionOrNull()!!)
            }

        }
    }

    private suspend fun exitGate(
        tokenString: String,
        tokenExpiration: String,
        garageId: String,
        laneId: String,
        laneNumber: String,
        payload: ByteArray
    ): AuthResult = suspendCancellableCoroutine { continuation ->
        SdkProvider.getClient(context).sessions.exitGate(
            garageId,
            laneId,
            laneNumber,
            payload,
        ) { result ->
            result.onSuccess {
                // Same unawaited recording as on entry, but with isEntry false.
                MainScope().launch {
                    onDemandRepository.addVendGateOpened(
                        tokenString,
                        tokenExpiration,
                        garageId,
                        laneId,
                        it.toString(Charsets.UTF_8),
                        isEntry = false,
                    )
                }
                continuation.resume(
                    AuthResult.Success(
                        IntegrationType.BLE_VEND.toString(),
                        tokenString,
                        tokenExpiration,
                    )
                ) { }
            }.onFailure {
                continuation.resumeWithException(result.exceptionOrNull()!!)
            }
        }
    }

    companion object {

    }
}
