/*
 * Runs one pairing exchange with a gateway over BLE and reports each step as a ConnectionState on
 * the emitter pair() creates. pair() chains the steps in order: check Bluetooth, find the device,
 * connect and negotiate the MTU, set no-response writes, start collecting notifications, write the
 * client hello, await the server hello, write the entry or exit command, await its response.
 * Messages go out as JSON in chunks sized from mtu, ended by a single zero byte, and come back the
 * same way through messageRx, which is replaced before each request. release() disposes the
 * notification subscription and the chain.
 */
package io.belrirel.sdk.sessions

import com.google.gson.Gson
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.BehaviorSubject
import io.belrirel.sdk.exception.ble.BleScanException
import io.belrirel.sdk.exception.gate.BluetoothUnavailableGateException
import io.belrirel.sdk.exception.gate.ConnectionGateException
import io.belrirel.sdk.exception.gate.GateException
import java.util.UUID
import com.polidea.rxandroidble2.RxBleConnection as BleConnection
import unnamed.BleScanner2
import com.polidea.rxandroidble2.scan.ScanResult as ScanResult3
import unnamed.VendSdk
import unnamed.applyObservableSchedulers

@Suppress("unused", "MemberVisibilityCanBePrivate")
class GatewayConnection(private val processor: ConnectionProcessor) {

    /**
     * The one characteristic pair() both writes requests to and receives notifications from.
     */
    private val characteristicUUID = UUID.fromString("5f34748d-b716-4881-a2ef-12b082fd1e13")

    /**
     * From WAITING_FOR_BLUETOOTH on, the values follow the order in which a successful pair() run
     * reports them.
     */
    enum class State {
        DISCONNECTED,
        WAITING_FOR_BLUETOOTH,
        BLUETOOTH_READY,
        SCANNING,
        DISCOVERED,
        CONNECTING,
        CONNECTED,
        SYNCING_MTU,
        SYNCED_MTU,
        SUBSCRIBING,
        SUBSCRIBED,
        SENDING_CLIENT_HELLO,
        SENT_CLIENT_HELLO,
        WAITING_FOR_SERVER_HELLO_NOTIFICATIONS,
        RECEIVED_SERVER_HELLO,
        PROCESSING_SERVER_HELLO,
        PROCESSED_SERVER_HELLO,
        SENDING_COMMAND,
        SENT_COMMAND,
        WAITING_FOR_COMMAND_RESPONSE_NOTIFICATIONS,
        RECEIVED_COMMAND_RESPONSE,
        PROCESSING_COMMAND_RESPONSE,
        PROCESSED_COMMAND_RESPONSE,
        SUCCEEDED
    }

    /**
     * payload is null except on SUCCEEDED, where CommandResponseConsumer sets it to the bytes
     * returned by processCommandResponse.
     */
    class ConnectionState(val state: State, val payload: ByteArray? = null)

    /**
     * Starts at the BLE default ATT MTU of 23 and is overwritten by the value negotiated in
     * connect(); writeChunkedMessage sizes chunks from it.
     */
    var mtu = 23
    /**
     * Characters of the notifications received since the last terminator; emptied once the message
     * is published.
     */
    private var message = ""
    /**
     * A BehaviorSubject replays the last message, so a reader that subscribes after the message
     * arrived still gets it. A fresh subject is created before each request is sent so the next
     * reader doesn't see the previous message.
     */
    private var messageRx = BehaviorSubject.create<String>()

    /**
     * Holds the notification subscription and each pair() chain, so release() ends both.
     */
    private val compositeDisposable = CompositeDisposable()

    /**
     * Returns null when BLE is supported and enabled, else the error to fail with; a null
     * locationHelper fails the first check, giving the unsupported-BLE error.
     */
    private fun canConnect(): GateException? {
        return if (VendSdk.locationHelper?.isBluetoothLeSupported() != true) {
            BluetoothUnavailableGateException("BLE is not supporting on your device")
        } else if (VendSdk.locationHelper?.isBluetoothEnabled() != true) {
            BluetoothUnavailableGateException("Bluetooth is not enabled")
        } else {
            null
        }
    }

    /**
     * Splits bytes into consecutive slices of at most byMaxSize bytes; for example, 45 bytes with
     * byMaxSize 20 give slices [0,20), [20,40) and [40,45).
     */
    private fun chunked(bytes: ByteArray, byMaxSize: Int): MutableList<ByteArray> {
        val chunks = arrayListOf<ByteArray>()

        var index = 0
        while(index < bytes.size) {
            val toIndex = index + byMaxSize
            if (toIndex < bytes.size) {
                val chunk = bytes.copyOfRange(index, toIndex)
                chunks.add(chunk)
            } else {
                val chunk = bytes.copyOfRange(index, bytes.size)
                chunks.add(chunk)
            }
            // Advancing by the full size, even past the end, stops the loop after the short last
            // slice; an empty array yields an empty list.
            index = toIndex
        }

        return chunks
    }

    /**
     * Opens a direct connection (autoConnect false), negotiates the MTU and emits the connection
     * once that completes.
     */
    private fun connect(peripheral: ScanResult3, progress: ObservableEmitter<ConnectionState>): Observable<BleConnection> {
        progress.onNext(ConnectionState(State.CONNECTING))

        return peripheral.bleDevice
            .establishConnection(false)
            .flatMapSingle { connection ->
                progress.onNext(ConnectionState(State.CONNECTED))
                progress.onNext(ConnectionState(State.SYNCING_MTU))

                // The MTU actually granted is stored in mtu, so every later chunked write uses it.
                connection.requestMtu(512)
                    .map { mtu ->
                        this.mtu = mtu
                        progress.onNext(ConnectionState(State.SYNCED_MTU))
                        connection
                    }
            }
    }

    private fun <T> readChunkedMessage(connection: BleConnection,
                                       type: Class<T>,
                                       characteristicIdentifier: UUID): Observable<T> {

        return connection.setupNotification(characteristicIdentifier)
            .flatMap(IdentityFunction.IDENTITY)
            .flatMap(
                NotificationReader(
                    connection,
                    characteristicIdentifier
                )
            )
            .reduce(ConcatFunction.CONCAT)
            .map(JsonDecoder(type))
            .toObservable()
    }

    /**
     * Maps each message published on the subject current at call time, the one sendCommand just
     * created, through processCommandResponse into the response bytes.
     */
    private fun readCommandResponse(progress: ObservableEmitter<ConnectionState>): Observable<ByteArray> {
        progress.onNext(ConnectionState(State.WAITING_FOR_COMMAND_RESPONSE_NOTIFICATIONS))

        return messageRx.map {
            progress.onNext(ConnectionState(State.RECEIVED_COMMAND_RESPONSE))
            progress.onNext(ConnectionState(State.PROCESSING_COMMAND_RESPONSE))
            val commandResponse = Gson().fromJson(it, CommandResponse::class.java)
            processor.processCommandResponse(commandResponse)
        }
    }

    /**
     * Parses each message on the current subject, the one sendClientHello created, as a
     * ServerHello and passes it to the processor; ProcessedHelloMapper then reports the step and
     * returns the connection.
     */
    private fun readServerHello(connection: BleConnection,
                                progress: ObservableEmitter<ConnectionState>): Observable<BleConnection> {
        progress.onNext(ConnectionState(State.WAITING_FOR_SERVER_HELLO_NOTIFICATIONS))

        return messageRx.map {
            progress.onNext(ConnectionState(State.RECEIVED_SERVER_HELLO))
            progress.onNext(ConnectionState(State.PROCESSING_SERVER_HELLO))
            val serverHello = Gson().fromJson(it, ServerHello::class.java)

            processor.processServerHello(serverHello)
        }.map(ProcessedHelloMapper(
            progress,
            connection
        ))
    }

    /**
     * Reuses processor.scanResult when set, emitting it without scanning; otherwise scans and
     * emits the first device whose name matches.
     */
    private fun scanForPeripheral(progress: ObservableEmitter<ConnectionState>): Observable<ScanResult3> {
        progress.onNext(ConnectionState(State.SCANNING))

        return if (processor.scanResult != null) {
            Observable.just(processor.scanResult)
        } else {
            // Disposing this stream stops the scan through setCancellable; a scan failure becomes
            // the stream's error.
            Observable.create<ScanResult3> { emitter ->
                emitter.setCancellable { VendSdk.locationHelper?.stopScan() }
                VendSdk.locationHelper?.startScan(
                    30000L,
                    listener = object : BleScanner2.ScanListener {
                        override fun onScanFailed(exception: BleScanException) {
                            emitter.onError(exception)
                        }

                        override fun onScanResult(result: ScanResult3) {
                            // The scan is stopped before the match is emitted, and the stream is
                            // never completed.
                            if (result.bleDevice.name == processor.gatewayID) {
                                VendSdk.locationHelper?.stopScan()
                                emitter.onNext(result)
                            }
                        }
                    }
                )
            }
        }
    }

    private fun sendClientHello(connection: BleConnection,
                                progress: ObservableEmitter<ConnectionState>): Observable<BleConnection> {
        progress.onNext(ConnectionState(State.SENDING_CLIENT_HELLO))
        messageRx = BehaviorSubject.create()

        // A throw from generateClientHello becomes a ConnectionGateException error carrying its
        // message instead of escaping the flatMap in pair().
        return try {
            val clientHello = processor.generateClientHello()
            writeChunkedMessage(
                connection,
                clientHello,
                mtu,
                characteristicUUID
            ).map(ConnectionMapper(
                connection
            ))
        } catch (e: Exception) {
            Observable.error(
                ConnectionGateException(
                    e.localizedMessage
                )
            )
        }
    }

    /**
     * Writes the entry or exit request, reports SENT_COMMAND when the write finishes, and yields
     * the connection; fails when neither request can be generated.
     */
    private fun sendCommand(connection: BleConnection, progress: ObservableEmitter<ConnectionState>): Observable<BleConnection> {
        progress.onNext(ConnectionState(State.SENDING_COMMAND))
        messageRx = BehaviorSubject.create()

        val entryObservable = (processor as? EntryConnectionProcessor)?.generateEntryRequest()?.let { entry ->
            writeChunkedMessage(
                connection,
                entry,
                mtu,
                characteristicUUID
            ).map {
                progress.onNext(ConnectionState(State.SENT_COMMAND))
                connection
            }
        }
        // the exit request is only generated when no entry request could be sent
        return entryObservable ?: (processor as? ExitConnectionProcessor)?.generateExitRequest()?.let { exit ->
            writeChunkedMessage(
                connection,
                exit,
                mtu,
                characteristicUUID
            ).map {
                progress.onNext(ConnectionState(State.SENT_COMMAND))
                connection
            }
        } ?: Observable.error(
            ConnectionGateException(
                "could not generate entry or exit request"
            )
        )
    }

    /**
     * Subscribes at once, independent of the returned Observable, and publishes each complete
     * message on whichever messageRx is current when its terminator arrives.
     */
    private fun subscribeToNotify(connection: BleConnection,
                                  progress: ObservableEmitter<ConnectionState>): Observable<BleConnection> {
        progress.onNext(ConnectionState(State.SUBSCRIBING))

        return connection.setupNotification(characteristicUUID)
            .flatMap(NotificationIdentity.IDENTITY)
            .subscribe(
                {
                    // a single zero byte marks the end of a message
                    if (!it.contentEquals(byteArrayOf(0))) {
                        // Each notification's bytes are kept one char per byte and decoded
                        // together with the platform default charset at the terminator.
                        message += String(it, Charsets.ISO_8859_1)
                    } else {
                        // For example, notifications "ab", "c", then [0] publish "abc" and clear
                        // the buffer for the next message.
                        messageRx.onNext(String(message.toByteArray(Charsets.ISO_8859_1)))
                        message = ""
                    }
                },
                IgnoreErrorConsumer.IGNORE_ERROR
            )
            .addTo(compositeDisposable)
            .run {
                // Returns without waiting for any notification; the subscription lives on in
                // compositeDisposable, and its errors are ignored.
                return Observable.just(connection)
            }
    }

    /**
     * canConnect runs when the chain subscribes, not when this is called; on success it emits true
     * without completing, and pair() goes on to scan.
     */
    private fun waitForBluetooth(progress: ObservableEmitter<ConnectionState>): Observable<Boolean> {
        progress.onNext(ConnectionState(State.WAITING_FOR_BLUETOOTH))

        return Observable.create {
            val connection = canConnect()

            if (connection == null) {
                it.onNext(true)
            } else {
                it.onError(connection)
            }
        }
    }

    /**
     * Serializes the object with Gson, encodes it as UTF-8 and writes it in chunks of mtuSize - 3
     * bytes, leaving room for the 3-byte ATT write header; at mtu 23, 45 bytes go out as 20, 20,
     * 5, then the terminator.
     */
    private fun writeChunkedMessage(connection: BleConnection,
                                    any: Any,
                                    mtuSize: Int,
                                    characteristicIdentifier: UUID): Observable<ByteArray> {
        return try {
            val json = Gson().toJson(any)
            val bytes = json.toByteArray()
            val chunks = chunked(
                bytes,
                mtuSize - 3
            )
            // terminator chunk
            chunks.add(byteArrayOf(0))
            // concatMapSingle starts each write only after the previous one succeeds, keeping
            // chunk order; takeLast(1) emits only the terminator's write result, once every chunk
            // is written.
            Observable.fromIterable(chunks)
                .concatMapSingle(
                    CharacteristicWriter(
                        connection,
                        characteristicIdentifier
                    )
                )
                .run {
                    return applyObservableSchedulers()
                        .takeLast(1)
                }
        } catch (e: Exception) {
            Observable.error(
                ConnectionGateException(
                    e.localizedMessage
                )
            )
        }
    }

    /**
     * Each subscription runs the whole sequence below, reporting progress through the emitter; the
     * first command response completes it, and any error in a step reaches subscribers through
     * PairErrorConsumer.
     */
    fun pair(): Observable<ConnectionState> {
        return Observable.create { progress ->
            waitForBluetooth(progress)
                .flatMap {
                    progress.onNext(ConnectionState(State.BLUETOOTH_READY))

                    scanForPeripheral(progress)
                }
                .flatMap {
                    progress.onNext(ConnectionState(State.DISCOVERED))

                    return@flatMap connect(it, progress)
                }
                .flatMapSingle {
                    // Looks up the characteristic among the discovered services and sets its write
                    // type before any chunk is written.
                    it.discoverServices()
                        .flatMap { it.getCharacteristic(characteristicUUID) }
                        .map(
                            WriteTypeSetter(
                                it
                            )
                        )
                }
                .flatMap { subscribeToNotify(it, progress) }
                .flatMap {
                    progress.onNext(ConnectionState(State.SUBSCRIBED))

                    // Notifications are already being collected here, so the gateway's reply to
                    // the hello is not missed.
                    sendClientHello(it, progress)
                }
                .flatMap {
                    progress.onNext(ConnectionState(State.SENT_CLIENT_HELLO))

                    // SENT_CLIENT_HELLO is reported only after the terminator chunk has been
                    // written.
                    readServerHello(it, progress)
                }
                .flatMap { sendCommand(it, progress) }
                .flatMap { readCommandResponse(progress) }
                .subscribe(
                    CommandResponseConsumer(
                        progress
                    ),
                    PairErrorConsumer(
                        progress
                    )
                )
                .addTo(compositeDisposable)
        }
    }

    /**
     * A disposed CompositeDisposable disposes anything added later, so a pair() run started on
     * this instance after release() is cancelled at once.
     */
    fun release() {
        compositeDisposable.dispose()
    }
}
