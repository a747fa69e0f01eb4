package app.language

/**
 * Languages the user can pick; [code] is the BCP 47 tag that is stored and applied.
 */
enum class AppLanguage(val code: String, val displayName: String, val flagEmoji: String) {
    SYSTEM("system", "System default", "🌐"),
    ENGLISH("en", "English", "🇬🇧");

    companion object {
        fun fromCode(code: String): AppLanguage? = entries.firstOrNull { it.code == code }
    }
}
