package com.elrorel.equalizer.domain.model

/**
 * 音频会话信息
 * 表示一个音频播放会话的基本信息
 */
data class AudioSessionInfo(
    /**
     * 应用包名
     */
    val packageName: String?,

    /**
     * 音频会话 ID
     */
    val sessionId: Int,

    /**
     * 会话创建时间戳
     */
    val timestamp: Long = System.currentTimeMillis()
)
