/*
 * Holds composable lambdas shared by SliderHorizontal: a fixed knob image used as the slider
 * thumb, and a preview that renders an enabled slider at value 1 over a range with one step for
 * each VibrationSettings entry.
 */
package app.equalizer.slider

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import uimodel.VibrationSettings
import com.belvotro.equalizer.free.R

@OptIn(ExperimentalMaterial3Api::class)
internal object SliderHorizontalSingletons {
    /**
     * Built once in the object, so every slider gets the same thumb lambda; it ignores the
     * SliderState, so the knob looks the same at every value.
     */
    val thumbLambda: @Composable ((SliderState) -> Unit) =
        {
            Image(
                painter = painterResource(id = R.drawable.ic_knob_horizontal_slider),
                contentDescription = null,
                modifier = Modifier.size(54.dp),
                contentScale = ContentScale.Fit,
            )
        }

    /** Preview content of the slider. */
    private val previewLambda: @Composable (() -> Unit) =
        {
            SliderHorizontal(
                value = 1f,
                onValueChange = {},
                valueRange = 0f..(VibrationSettings.values().size - 1).toFloat(),
                enabled = true,
            )
        }
}
