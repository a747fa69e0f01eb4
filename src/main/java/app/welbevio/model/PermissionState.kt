package app.welbevio.model

/** One permission's request state, as PermissionWrapper builds it and PermissionDialog reads it. */
interface PermissionState {
    /** Asks for the permission. */
    fun onClick()

    /** Not granted, and not yet asked for as often as allowed. */
    fun canRequest(): Boolean

    /** Permanently denied: only the app's system settings can grant it now. */
    fun showSettings(): Boolean
}
