/*
 * Pairs a toast with whether it is shown; by default nothing is shown.
 */
package uimodel

data class ToastState(
    val visible: Boolean = false,
    val toast: Toast? = null
)
