/*
 * Holds one saved effect setup: bass boost, virtualizer, the equalizer switch and per-band levels,
 * along with an id, a creation time and display data such as a name resource, an icon and an
 * ordering position. The companion's default() builds the built-in starting preset. Equality,
 * hashing and printing are written by hand so that equalizerBands is handled by content rather
 * than by array reference.
 */
package com.elrorel.equalizer.domain.model

data class Preset(
    val id: Long = 0,
    val name: String,
    val nameRes: Int = 0, // Resource ID для локализованного названия дефолтных пресетов
    val bassBoostValue: Float,
    val virtualizerValue: Float,
    val equalizerEnabled: Boolean,
    val equalizerBands: IntArray,
    val createdAt: Long = System.currentTimeMillis(),
    val isDefault: Boolean = false,
    val iconRes: Int = 0, // Resource ID для иконки пресета
    val position: Int = 0 // Порядок отображения пресетов
) {
    companion object {
        /**
         * nameRes stays 0, so getDisplayName shows the literal "Default"; the bands are five
         * zeros.
         */
        fun default() = Preset(
            name = "Default",
            bassBoostValue = 0f,
            virtualizerValue = 0f,
            equalizerEnabled = false,
            equalizerBands = intArrayOf(0, 0, 0, 0, 0),
            isDefault = true
        )
    }

    // Compares the equalizer bands by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Preset

        if (id != other.id) return false
        if (name != other.name) return false
        if (nameRes != other.nameRes) return false
        if (bassBoostValue != other.bassBoostValue) return false
        if (virtualizerValue != other.virtualizerValue) return false
        if (equalizerEnabled != other.equalizerEnabled) return false
        if (!equalizerBands.contentEquals(other.equalizerBands)) return false
        // createdAt is stamped when the preset is constructed, so two default() presets made in
        // different milliseconds compare unequal.
        if (createdAt != other.createdAt) return false
        if (isDefault != other.isDefault) return false
        if (iconRes != other.iconRes) return false
        return position == other.position
    }

    /**
     * Hashes exactly the fields that equals checks, with contentHashCode for the bands, so equal
     * presets produce equal hash codes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + nameRes
        result = 31 * result + bassBoostValue.hashCode()
        result = 31 * result + virtualizerValue.hashCode()
        result = 31 * result + equalizerEnabled.hashCode()
        result = 31 * result + equalizerBands.contentHashCode()
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + isDefault.hashCode()
        result = 31 * result + iconRes
        result = 31 * result + position
        return result
    }

    override fun toString(): String {
        return "Preset(id=$id, name=$name, nameRes=$nameRes, bassBoostValue=$bassBoostValue, " +
            "virtualizerValue=$virtualizerValue, equalizerEnabled=$equalizerEnabled, " +
            "equalizerBands=${equalizerBands.contentToString()}, createdAt=$createdAt, isDefault=$isDefault, " +
            "iconRes=$iconRes, position=$position)"
    }
}
