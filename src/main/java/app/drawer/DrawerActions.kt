package app.drawer

/** What the drawer's rows and switches ask of DrawerViewModel. */
interface DrawerActions {
    fun onMusicPlayerClick()

    fun onVibrationClick()

    fun onLanguageClick()

    fun onBoosterMemoryToggle(enabled: Boolean)

    fun onSettingsClick()

    fun onFreeTrialClick()
}
