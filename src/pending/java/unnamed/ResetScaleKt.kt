/*
 * Returns a ScalableView to its minimumScale, with or without animation.
 */
package unnamed

fun ScalableView.resetScale(animate: Boolean) {
	setScale(minimumScale, animate)
}
