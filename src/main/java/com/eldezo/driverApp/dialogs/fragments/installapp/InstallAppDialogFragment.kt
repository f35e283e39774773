/*
 * A bottom-sheet dialog that asks the user to install an app. In onCreateView it injects its
 * Controller through a component built from the host activity's appComponent, registers itself as
 * the controller's callback and inflates its layout. The controller is started in onStart and
 * stopped in onDestroyView, where the binding is also released. The install button runs an
 * optional caller-supplied callback and then opens the Play Store, and the close button dismisses
 * the sheet.
 */
package com.eldezo.driverApp.dialogs.fragments.installapp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import javax.inject.Inject
import unnamed.BaseActivity
import unnamed.InstallAppDialogBinding
import unnamed.InstallAppDialogComponent
import unnamed.Controller
import unnamed.InstallAppView
import unnamed.openPlayStore

class InstallAppDialogFragment : BottomSheetDialogFragment(), InstallAppView {

    companion object {
        /**
         * Returns a new instance with no arguments, so a caller that wants to react to install
         * clicks must call setInstallButtonClickListener afterwards.
         */
        fun create(): InstallAppDialogFragment {
            return InstallAppDialogFragment()
        }
    }

    /**
     * When this is null, an install click only opens the store.
     */
    private var installButtonClickListener: (() -> Unit)? = null

    fun setInstallButtonClickListener(installButtonClickListener: (() -> Unit)?) {
        this.installButtonClickListener = installButtonClickListener
    }

    @Inject
    lateinit var presenter: Controller

    private var _binding: InstallAppDialogBinding? = null

    /**
     * This does nothing until the dialog and its window exist. It sets a light dim amount of 0.04,
     * adds FLAG_DIM_BEHIND, and then assigns the attributes back so that the window applies the
     * change.
     */
    override fun dimBackground() {
        dialog?.window?.apply {
            val params = attributes.apply {
                dimAmount = 0.04f
            }
            attributes = params.apply {
                flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The presenter is only usable from this point on. The cast throws if the host activity is
        // not a BaseActivity.
        InstallAppDialogComponent
            .builder()
            .setDependencies((activity as BaseActivity).appComponent)
            .build()
            .inject(this)
        presenter.setCallback(this)

        _binding = InstallAppDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The controller is stopped before the binding is cleared, while the views still exist.
        presenter.stop()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        presenter.start()
    }

    /**
     * This throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.installButton.setOnClickListener {
            // The callback runs before the store is opened, so the caller sees the click first.
            installButtonClickListener?.invoke()
            context?.openPlayStore()
        }
        binding.closeButton.setOnClickListener {
            dismiss()
        }
    }
}
