/*
 * Launcher view model whose scan settings come from StateFactory, which builds a ScanSettings5
 * from the view model's power and match modes.
 */
package unnamed

class UseCaseViewModel(useCase: BleScanner<in ScanSettings5>) :
    UseCaseLauncher<ScanSettings5, Packet2, UseCaseViewModel>(useCase), ViewModelContract.Component {

    override val settingsFactory: (UseCaseViewModel.() -> ScanSettings5) = StateFactory

    object StateFactory : (UseCaseViewModel) -> ScanSettings5 {
        override fun invoke(viewModel: UseCaseViewModel): ScanSettings5 =
            with(viewModel) {
                // The modes are read each time the factory is invoked, not when the view model is
                // created.
                ScanSettings5(powerMode, matchMode)
            }
    }
}
