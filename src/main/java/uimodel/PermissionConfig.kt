/*
 * Bundles a permission with its dialog texts, plus an optional icon or composable content drawn in
 * a BoxScope with a given modifier.
 */
package uimodel

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

data class PermissionConfig(
    val appPermission: AppPermission,
    val permissionTexts: PermissionTexts,
    val icon: ImageVector? = null,
    val iconOutside: (@Composable BoxScope.(Modifier) -> Unit)? = null,
)
