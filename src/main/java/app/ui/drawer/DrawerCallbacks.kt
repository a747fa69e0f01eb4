package app.ui.drawer

/** What the drawer asks of the main screen that hosts it. */
interface DrawerCallbacks {
    /** Closes the drawer. */
    fun close()

    /** Opens the player picker. */
    fun open()

    /** Shows the vibration dialog. */
    fun show()
}
