package z8

import androidx.compose.runtime.Composable
import c0.q_2
import i2.d_2
import w1.m_2

/**
 * Pairs a permission with its dialog texts; both icons are optional.
 */
data class PermissionConfig(
    val appPermission: AppPermission,
    val permissionTexts: PermissionTexts,
    val icon: d_2? = null,
    val iconOutside: (@Composable q_2.(m_2) -> Unit)? = null,
)
