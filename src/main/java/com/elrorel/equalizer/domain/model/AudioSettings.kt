/*
 * Holds one snapshot of the audio effect settings and converts it to and from a JSONObject.
 * Strengths are kept as floats; the integer values the effects use are derived from them once, at
 * construction. equals and hashCode compare the band array by content, so two settings built from
 * separate arrays with equal values count as the same. toJson writes eleven keys, and fromJson
 * reads them back with defaults. If JSON is malformed or lacks the band array, fromJson falls back
 * to a fully default AudioSettings.
 */
package com.elrorel.equalizer.domain.model

import org.json.JSONArray
import org.json.JSONObject

/**
 * 音频设置数据类
 *
 * 定义音频处理效果的所有配置参数
 * 用于存储和传输均衡器、低音增强、3D环绕等设置
 */
data class AudioSettings(
    /**
     * 低音增强效果是否启用（开/关）
     */
    val bassBoostEnabled: Boolean = false,
    /**
     * 低音增强强度（0.0-1.0 对应原 0-1000 范围）
     */
    val bassBoostValue: Float = 0f,

    /**
     * 3D环绕音效是否启用（开/关）
     */
    val virtualizerEnabled: Boolean = false,
    /**
     * 3D环绕音效强度（0.0-1.0 对应原 0-1000 范围）
     */
    val virtualizerValue: Float = 0f,

    /**
     * 均衡器整体是否启用（开/关）
     */
    val equalizerEnabled: Boolean = false,
    /**
     * 均衡器各频段的增益值数组
     */
    val equalizerBands: IntArray = IntArray(0),

    /**
     * 响度增强效果是否启用（开/关）
     */
    val loudnessEnhancerEnabled: Boolean = false,
    /**
     * 响度增强强度（0.0-1.0 对应原 0-4000 范围）
     */
    val loudnessEnhancerValue: Float = 0f,

    /**
     * 预设混响类型索引
     */
    val reverbPreset: Short = 0,
    /**
     * 立体声平衡功能是否启用（开/关）
     */
    val balanceEnabled: Boolean = false,
    /**
     * 立体声平衡值，默认 1000
     */
    val balanceValue: Int = 500 * 2
) {
    /**
     * 内部计算使用的值
     * 将浮点数值转换为整数调整值 (* 1000 或 * 4000)
     */
    val loudnessEnhancerValueInternal: Int = (loudnessEnhancerValue * 4000).toInt()
    /**
     * Computed once at construction and truncated toward zero, with no clamping: 0.5678f gives
     * 567, and 1.2f gives 1200. loudnessEnhancerValueInternal above works the same way with a 4000
     * factor, so 0.25f gives 1000.
     */
    val bassBoostValueInternal: Int = (bassBoostValue * 1000).toInt()
    /**
     * Same truncating conversion as the bass value; these Internal fields are not written to JSON
     * and are rebuilt from the float on every read.
     */
    val virtualizerValueInternal: Int = (virtualizerValue * 1000).toInt()

    /**
     * 将当前设置转换为 JSON 对象
     */
    fun toJson(): JSONObject = JSONObject().apply {
        // The float strengths are written as-is, not the Internal integers; fromJson reads them
        // back through optDouble and toFloat.
        put(KEY_BASS_ENABLED, bassBoostEnabled)
        put(KEY_BASS, bassBoostValue)
        put(KEY_VIRTUALIZER_ENABLED, virtualizerEnabled)
        put(KEY_VIRTUALIZER, virtualizerValue)
        // Widened to Int so that it is stored as a plain JSON number, which fromJson reads with
        // optInt.
        put(KEY_PRESET_REVERB, reverbPreset.toInt())
        put(KEY_EQUALIZER_ENABLED, equalizerEnabled)
        put(KEY_LOUDNESS_ENHANCER_ENABLED, loudnessEnhancerEnabled)
        put(KEY_LOUDNESS_ENHANCER, loudnessEnhancerValue)
        put(KEY_BALANCE, balanceValue)
        put(KEY_BALANCE_ENABLED, balanceEnabled)
        // Keeps band order; index i in the array becomes element i of the JSON array.
        put(KEY_EQUALIZER_BANDS, JSONArray(equalizerBands.toList()))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || AudioSettings::class.java != other::class.java) return false

        other as AudioSettings

        // Compares all eleven constructor fields, with the bands compared by content; the Internal
        // fields are skipped because they follow from the float fields.
        if (!(
                    bassBoostEnabled == other.bassBoostEnabled &&
                            bassBoostValue == other.bassBoostValue &&
                            virtualizerEnabled == other.virtualizerEnabled &&
                            virtualizerValue == other.virtualizerValue &&
                            equalizerEnabled == other.equalizerEnabled &&
                            equalizerBands.contentEquals(other.equalizerBands) &&
                            loudnessEnhancerEnabled == other.loudnessEnhancerEnabled &&
                            loudnessEnhancerValue == other.loudnessEnhancerValue &&
                            reverbPreset == other.reverbPreset &&
                            balanceEnabled == other.balanceEnabled &&
                            balanceValue == other.balanceValue
                    )
        ) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = bassBoostEnabled.hashCode()
        result = 31 * result + bassBoostValue.hashCode()
        result = 31 * result + virtualizerEnabled.hashCode()
        result = 31 * result + virtualizerValue.hashCode()
        result = 31 * result + equalizerEnabled.hashCode()
        // Uses contentHashCode to match the contentEquals used in equals, so equal settings hash
        // alike.
        result = 31 * result + equalizerBands.contentHashCode()
        result = 31 * result + loudnessEnhancerEnabled.hashCode()
        result = 31 * result + loudnessEnhancerValue.hashCode()
        // The Short value itself serves as its hash and is promoted to Int in the sum.
        result = 31 * result + reverbPreset
        result = 31 * result + balanceEnabled.hashCode()
        result = 31 * result + balanceValue.hashCode()
        return result
    }

    companion object {

        // 预定义的存储键名定义
        private const val KEY_BASS_ENABLED = "bass_boost_enabled"
        /**
         * These strings are the stored JSON format; renaming one means older saved JSON falls back
         * to that key's default.
         */
        private const val KEY_BASS = "bass_boost"
        private const val KEY_VIRTUALIZER_ENABLED = "virtualizer_enabled"
        private const val KEY_VIRTUALIZER = "virtualizer"
        private const val KEY_PRESET_REVERB = "reverb"
        private const val KEY_EQUALIZER_ENABLED = "equalizer_enabled"
        private const val KEY_LOUDNESS_ENHANCER_ENABLED = "le_enabled"
        private const val KEY_LOUDNESS_ENHANCER = "le"
        private const val KEY_BALANCE = "balance"
        private const val KEY_BALANCE_ENABLED = "balance_enabled"
        private const val KEY_EQUALIZER_BANDS = "equalizer_bands"

        /**
         * 从 JSON 字符串解析并创建一个 AudioSettings 实例
         */
        fun fromJson(json: String): AudioSettings {
            // A string that is not valid JSON yields the default settings instead of throwing.
            return try {
                fromJson(JSONObject(json))
            } catch (e: Exception) {
                // 如果解析失败，返回默认配置
                AudioSettings()
            }
        }

        fun fromJson(json: JSONObject): AudioSettings {
            // Unlike the other keys, equalizer_bands is required: if it is missing, getJSONArray
            // throws and every field falls back to its default, not just the bands.
            return try {
                // 解析均衡器频段数组
                val bandsJsonArray = json.getJSONArray(KEY_EQUALIZER_BANDS)
                // Any element that getInt cannot read as an int throws, which also leads to the
                // all-default result.
                val bandsList = IntArray(bandsJsonArray.length()) { index ->
                    bandsJsonArray.getInt(index)
                }

                // The fallback values mirror the constructor defaults, including a balance of
                // 1000. Note that toShort keeps only the low 16 bits: a stored reverb of 70000
                // becomes 4464.
                AudioSettings(
                    bassBoostEnabled = json.optBoolean(KEY_BASS_ENABLED, false),
                    bassBoostValue = json.optDouble(KEY_BASS, 0.0).toFloat(),
                    virtualizerEnabled = json.optBoolean(KEY_VIRTUALIZER_ENABLED, false),
                    virtualizerValue = json.optDouble(KEY_VIRTUALIZER, 0.0).toFloat(),
                    reverbPreset = json.optInt(KEY_PRESET_REVERB, 0).toShort(),
                    equalizerEnabled = json.optBoolean(KEY_EQUALIZER_ENABLED, false),
                    loudnessEnhancerEnabled = json.optBoolean(KEY_LOUDNESS_ENHANCER_ENABLED, false),
                    loudnessEnhancerValue = json.optDouble(KEY_LOUDNESS_ENHANCER, 0.0).toFloat(),
                    balanceValue = json.optInt(KEY_BALANCE, 500 * 2),
                    balanceEnabled = json.optBoolean(KEY_BALANCE_ENABLED, false),
                    equalizerBands = bandsList
                )
            } catch (e: Exception) {
                // 如果解析失败，返回默认配置
                AudioSettings()
            }
        }
    }
}
