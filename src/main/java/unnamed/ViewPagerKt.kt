/*
 * Registers a page-change listener built from only the callbacks the caller passes; any callback
 * left as null makes its event a no-op.
 */
package unnamed

import androidx.viewpager.widget.ViewPager

fun ViewPager.addOnPageChangeListener(onPageScrolled: ((Int, Float, Int) -> Unit)? = null,
                                         onPageSelected: ((Int) -> Unit)? = null,
                                         onPageScrollStateChanged: ((Int) -> Unit)? = null): ViewPager.OnPageChangeListener {
    val listener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            onPageScrolled?.invoke(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            onPageSelected?.invoke(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            onPageScrollStateChanged?.invoke(state)
        }
    }
    // This calls ViewPager's own member, because members take precedence over extensions. The
    // listener is returned so that the caller can remove it later.
    addOnPageChangeListener(listener)
    return listener
}
