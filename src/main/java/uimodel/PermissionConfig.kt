package uimodel

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.BoxScope as q_2
import androidx.compose.ui.Modifier as m_2
import androidx.compose.ui.graphics.vector.ImageVector as d_2

/**
 * Pairs a permission with its dialog texts; both icons are optional.
 */
data class PermissionConfig(
    val appPermission: AppPermission,
    val permissionTexts: PermissionTexts,
    val icon: d_2? = null,
    val iconOutside: (@Composable q_2.(m_2) -> Unit)? = null,
)
