package app.ui.navigation

/**
 * The legal notice shown after a language pick and a happy moment. Its pages belong to the closed
 * premium/ads SDK, which the build replaces with a stand-in, so showing it does nothing.
 */
object LegalNotice {
    fun show() {}
}
