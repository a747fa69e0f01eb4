package app.ui.drawer

/** What the drawer asks of the main screen that hosts it. */
interface DrawerCallbacks {
    /** Closes the drawer. */
    fun closeDrawer()

    /** Opens the player picker. */
    fun openPlayerPicker()

    /** Shows the vibration dialog. */
    fun showVibrationDialog()
}
