package app.contentcapture

import y2.e_2

/**
 * Represents a single captured event
 */
internal data class ContentCaptureEvent(
    val id: Int,
    val timestamp: Long,
    val type: ContentCaptureType,
    val structureCompat: e_2?
)
