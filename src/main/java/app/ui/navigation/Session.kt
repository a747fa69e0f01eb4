package app.ui.navigation

import app.valrevik.ValreVik

/**
 * The user's session as navigation sees it: premium is the premium SDK's current answer.
 */
object Session {
    fun isPremium(): Boolean = ValreVik.isPremiumUser()
}
