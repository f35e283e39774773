package unnamed

internal class InitialStateUseCase(useCase: PacketScanner<ScanSettings5, Packet2>) :
    ScanLauncher<ScanSettings5, Packet2, InitialStateUseCase>(useCase), SocketProvider.Socket {

    /**
     * Builds the initial [ScanSettings5] from the use case's current scan mode, reporting all matches.
     */
    private val initialStateFactory: (InitialStateUseCase) -> ScanSettings5 = {
        ScanSettings5(it.getScanMode(), ScanSettings2.CallbackMode.ALL_MATCH)
    }

    /**
     * Each call builds fresh ScanSettings5 from the use case's scan mode at that moment, always
     * with ALL_MATCH.
     */
    override fun getSettingsConverter(): (InitialStateUseCase) -> ScanSettings5 = initialStateFactory
}
