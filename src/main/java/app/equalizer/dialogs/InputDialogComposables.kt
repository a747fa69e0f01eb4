/*
 * Groups composable lambdas for the input dialog, such as the clear button's content: a 20dp close
 * icon tinted with the theme's onSurface color and labelled for screen readers by a string
 * resource. Each is a stored value, so a caller passes it as is rather than building a new lambda.
 */
package app.equalizer.dialogs

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.belvotro.equalizer.free.R
import app.theme.AppTheme

object InputDialogComposables {

    /**
     * The composable content for the clear button in the input dialog.
     */
    val clearButtonContent: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.Close,
            contentDescription = stringResource(id = R.string.input_dialog_clear),
            modifier = Modifier.size(20.dp),
            tint = AppTheme.colors.onSurface
        )
    }

    /**
     * The content for the "Save Preset" input dialog.
     */
    private val saveInputContent: @Composable () -> Unit = {
        InputDialog(
            title = stringResource(id = R.string.input_dialog_save_preset_title),
            text = "",
            maxLength = 30,
            hint = stringResource(id = R.string.save_preset_input_placeholder),
            onConfirm = {},
            onDismiss = {}
        )
    }


}
