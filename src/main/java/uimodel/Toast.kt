/*
 * Describes a toast by direct text or a resource id, an optional icon, background and action, and
 * a required duration.
 */
package uimodel

open class Toast(
    open val message: String? = null,
    open val messageRes: Int? = null,
    open val iconRes: Int? = null,
    open val backgroundRes: Int? = null,
    open val duration: ToastDuration,
    open val action: (() -> Unit)? = null
) {

}
