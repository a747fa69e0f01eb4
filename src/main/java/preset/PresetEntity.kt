package preset

/**
 * Data class: equals, hashCode and copy cover every field, including position.
 */
data class PresetEntity(
    val id: Long,

    val name: String,

    val bassBoostValue: Int,
    val virtualizerValue: Int,

    val equalizerEnabled: Boolean,

    val equalizerBands: String,

    val createdAt: Long,
    val isDefault: Boolean,
    val position: Int,
)
