/*
 * Holds the texts of a permission dialog: a title, a rationale, an optional permanently-denied
 * message, and three button labels.
 */
package uimodel

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.belvotro.equalizer.free.R

data class PermissionTexts(
    val title: String,
    val rationaleMessage: String,
    val permanentlyDeniedMessage: String?,
    val allowText: String,
    val allowTextDenied: String,
    val denyText: String,
) {
    companion object {
        /**
         * Fills the three button labels from string resources through stringResource, so it can
         * only be called during composition. When no permanently-denied message is given, it stays
         * null.
         */
        @Composable
        fun withDefaultButtons(
            title: String,
            rationaleMessage: String,
            permanentlyDeniedMessage: String? = null,
        ): PermissionTexts = PermissionTexts(
            title = title,
            rationaleMessage = rationaleMessage,
            permanentlyDeniedMessage = permanentlyDeniedMessage,
            allowText = stringResource(R.string.permission_allow),
            allowTextDenied = stringResource(R.string.permission_open_settings),
            denyText = stringResource(R.string.permission_cancel),
        )
    }
}
