/*
 * Hosts one fragment at a time in the containerId view and keeps the toolbar in step with
 * whichever BaseFragment is showing. showFragment pushes a back-stack entry, and the back-stack
 * listener then passes the new fragment's ToolbarConfig to applyToolbarConfig; after recreation,
 * onCreate does the same directly. Back presses and toolbar navigation first ask the fragment,
 * then finish the activity on the last entry or pop otherwise. The maintenance subscription lives
 * only from onResume to onPause, through the shared disposables.
 */
package unnamed

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.FragmentManager
import com.lorvivik.R
import com.google.android.material.snackbar.Snackbar
import com.eldezo.driverApp.core.BaseFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

abstract class BaseFragmentActivity : BaseThemedActivity() {

    open val layoutRes = R.layout.activity_base
    /**
     * Read once in onCreate: when non-null its root becomes the content view and layoutRes is
     * ignored, so a subclass must set it before super.onCreate runs.
     */
    open var config: ViewBinding? = null
    /**
     * Used both as the fragment container and as the CoordinatorLayout that showSnackbar looks up,
     * so the view with this id must be a CoordinatorLayout.
     */
    open val containerId = R.id.fragmentContainer
    open val snackbarAnchor: View? = null

    /**
     * Looked up in onCreate; a layout without these ids leaves them null, and every toolbar call
     * below is then skipped through ?.
     */
    private var toolbar: Toolbar? = null
    private var toolbarTitle: TextView? = null
    private var toolbarImage: ImageView? = null

    /**
     * Any fragment placed in containerId must be a BaseFragment for this cast to succeed.
     */
    val currentFragment: BaseFragment?
        get() = supportFragmentManager.findFragmentById(containerId) as BaseFragment?

    private val disposables = CompositeDisposable()
    /**
     * Fires after each committed push or pop, so the toolbar follows the fragment left on top.
     */
    private val backStackListener = FragmentManager.OnBackStackChangedListener {
        val fragment = currentFragment
        if (fragment != null) {
            onFragmentReady(fragment)
        }
    }

    /**
     * Runs on every onResume. The first event while MaintenanceDialog.Status.hasShown is false
     * sets the flag and shows a dialog; later events show nothing while the flag stays true.
     */
    private fun subscribeToMaintenance() {
        appComponent.maintenanceErrorObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                if(!MaintenanceDialog.Status.hasShown) {
                    MaintenanceDialog.Status.hasShown = true
                    MaintenanceDialog(this).show()
                }
            }.addTo(disposables)
    }

    /**
     * Each call adds a back-stack entry, so the first fragment shown leaves a count of 1, which
     * the back handlers treat as the last screen. The commit is asynchronous, and the toolbar
     * updates later through backStackListener.
     */
    fun showFragment(fragment: BaseFragment) {
        supportFragmentManager.beginTransaction()
            .setReorderingAllowed(true)
            .addToBackStack(null)
            .replace(containerId, fragment)
            .commit()

    }

    /**
     * Overrides should call super, or the toolbar stops following the fragment.
     */
    open fun onFragmentReady(fragment: BaseFragment) { applyToolbarConfig(fragment.getToolbarConfig()) }

    fun showSnackbar(message: String, duration: Int = Snackbar.LENGTH_SHORT) {
        val container = findViewById<CoordinatorLayout>(containerId)
        val snackbar = Snackbar.make(container, message, duration)
        snackbarAnchor?.let(snackbar::setAnchorView)
        // -1 is the ARGB int 0xFFFFFFFF, opaque white.
        snackbar.setTextColor(-1)
        PopupMenus.applyStyle(snackbar)
        snackbar.show()
    }

    /**
     * A color field equal to -1 means "use the matching resource id instead"; for example,
     * titleColor -1 with titleColorRes set resolves that resource. A backIconRes of 0 means no
     * navigation icon.
     */
    private fun applyToolbarConfig(toolbarConfig: ToolbarConfig) {
        when (toolbarConfig.size) {
            ToolbarConfig.ToolbarSize.NONE -> {
                toolbar?.visibility = View.GONE
                toolbarImage?.visibility = View.GONE
            }
            ToolbarConfig.ToolbarSize.SMALL -> {
                toolbar?.visibility = View.VISIBLE
                toolbarImage?.visibility = View.GONE
                toolbar?.layoutParams?.height = resources.getDimension(R.dimen.toolbar_size_small).toInt()
            }
            ToolbarConfig.ToolbarSize.LARGE -> {
                toolbar?.visibility = View.VISIBLE
                toolbarImage?.visibility = View.VISIBLE
                toolbar?.layoutParams?.height = resources.getDimension(R.dimen.toolbar_size_large).toInt()
                toolbarImage?.setImageResource(toolbarConfig.image)
            }
        }
        toolbarTitle?.text = toolbarConfig.title
        if (toolbarConfig.backIconRes != 0) {
            // mutate() gives this drawable its own state, so tinting it does not tint other users
            // of the same resource.
            val icon = ContextCompat.getDrawable(this, toolbarConfig.backIconRes)!!.mutate()
            DrawableCompat.setTint(icon, if (toolbarConfig.navIconColor != -1) toolbarConfig.navIconColor else ContextCompat.getColor(this, toolbarConfig.navIconColorRes))
            toolbar?.navigationIcon = icon
            // 72 dp converted to pixels, e.g. 144 px at density 2.0, used as the end content inset
            // whenever a navigation icon is shown.
            val spaceBetween = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72f, resources.displayMetrics).toInt()
            toolbar?.setContentInsetsRelative(0, spaceBetween)
        } else {
            toolbar?.navigationIcon = null
            toolbar?.setContentInsetsRelative(0, 0)
        }
        if (toolbarConfig.backgroundColor != -1) {
            toolbar?.setBackgroundColor(toolbarConfig.backgroundColor)
        } else {
            toolbar?.setBackgroundColor(ContextCompat.getColor(this, toolbarConfig.backgroundColorRes))
        }
        if (toolbarConfig.titleColor != -1) {
            toolbarTitle?.setTextColor(toolbarConfig.titleColor)
        } else {
            toolbarTitle?.setTextColor(ContextCompat.getColor(this, toolbarConfig.titleColorRes))
        }
    }

    override fun onBackPressed() {
        // A fragment returning true has consumed the press, and nothing else happens.
        if (currentFragment?.onBackPressed() == true) {
            return
        }
        // With one entry left, popping would empty the container, so the activity finishes
        // instead.
        if (supportFragmentManager.backStackEntryCount == 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        config?.let { setContentView(it.root) } ?: setContentView(layoutRes)
        supportFragmentManager.addOnBackStackChangedListener(backStackListener)
        toolbar = findViewById(R.id.toolbar)
        toolbarTitle = findViewById(R.id.toolbarTitle)
        toolbarImage = findViewById(R.id.toolbarImageView)
        toolbar?.setNavigationOnClickListener {
            val fragment = currentFragment
            if (fragment != null && fragment.onToolbarNavigationPressed()) {
                return@setNavigationOnClickListener
            }
            if (supportFragmentManager.backStackEntryCount == 1) {
                finish()
            } else {
                // This calls the superclass handler directly, so the fragment's onBackPressed is
                // not consulted on this path.
                super.onBackPressed()
            }
        }
        // Fragments restored after recreation cause no back-stack change, so the listener stays
        // silent and the toolbar is applied here.
        if (savedInstanceState != null) {
            val fragment = currentFragment
            if (fragment != null) {
                onFragmentReady(fragment)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // clear() disposes the subscriptions but leaves the composite usable, so onResume can add
        // a new one.
        disposables.clear()
    }

    override fun onResume() {
        super.onResume()
        subscribeToMaintenance()
    }
}
