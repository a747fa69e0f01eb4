/*
 * Each helper forwards its lazy content lambda to the matching Logger level, tagged with the
 * runtime class's simple name, so every implementing class logs under its own name.
 */
package logging

/**
 * Logs through [logger] under the implementing class's simple name.
 */
interface Loggable {
    val logger: Logger

    fun logDebug(content: () -> String?) = logger.debug(javaClass.simpleName, content)

    fun logInfo(content: () -> String?) = logger.info(javaClass.simpleName, content)

    fun logWarning(content: () -> String?) = logger.warn(javaClass.simpleName, content)

    /**
     * Writes at debug level, the same as logDebug.
     */
    fun logMessage(content: () -> String?) = logger.debug(javaClass.simpleName, content)

    fun logError(error: Throwable, content: () -> String?) =
        logger.error(javaClass.simpleName, content, error)
}
