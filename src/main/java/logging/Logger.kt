package logging

/**
 * The app's logger; each call names its tag, and the content lambda builds the message.
 */
interface Logger {
    fun info(tag: String, content: () -> String?)
    fun debug(tag: String, content: () -> String?)
    fun warn(tag: String, content: () -> String?)
    fun error(tag: String, content: () -> String?, throwable: Throwable)
}
