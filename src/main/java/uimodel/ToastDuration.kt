package uimodel

/** How long a toast stays, in milliseconds. */
enum class ToastDuration(val duration: Long) {
    TOAST_DURATION_SHORT(2000L),
    TOAST_DURATION_LONG(3500L),
}
