// Stand-in for the closed premium/ads SDK's legal-notice pages, shown after a language pick and a
// happy moment; showing it does nothing.
package app.ui.navigation

object LegalNotice {
    fun show() {}
}
