package app.logging

import app.log.Logger

/**
 * Null content is logged as an empty string; content always runs.
 */
class TagLogger : Logger {
    override fun info(tag: String, content: () -> String?) = lo.a_2.a.t(tag).j(content() ?: "")
    override fun debug(tag: String, content: () -> String?) = lo.a_2.a.t(tag).a(content() ?: "")
    override fun error(tag: String, content: () -> String?, throwable: Throwable) =
        lo.a_2.a.t(tag).e(throwable, content() ?: "")
}
