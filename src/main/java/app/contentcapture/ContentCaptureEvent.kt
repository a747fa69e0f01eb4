package app.contentcapture

import androidx.compose.ui.platform.coreshims.ViewStructureCompat

/**
 * Represents a single captured event
 */
internal data class ContentCaptureEvent(
    val id: Int,
    val timestamp: Long,
    val type: ContentCaptureType,
    val structureCompat: ViewStructureCompat?
)
