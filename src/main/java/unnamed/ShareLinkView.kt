/*
 * View that shows a link and shares it by text, Twitter or clipboard.
 */
package unnamed

interface ShareLinkView : ForgotPasswordView {
    fun showLink(link: String)
    fun launchSendViaTextIntent(link: String)
    fun launchTwitterIntent(link: String)
    fun copyLinkToClipboard(link: String)
    fun showCopyLinkSuccessSnackbar()
}
