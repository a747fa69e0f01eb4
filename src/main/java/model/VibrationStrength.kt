/*
 * The vibration levels a user can pick, serialized as part of AppSettings.
 */
package model

import kotlinx.serialization.Serializable

@Serializable
enum class VibrationStrength {
    OFF,
    MEDIUM,
    HARD,
}
