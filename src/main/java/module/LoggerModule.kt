/*
 * Supplies the app's Logger as a new TagLogger on each call.
 */
package module

import app.logging.TagLogger
import logging.Logger

object LoggerModule {
    @JvmStatic
    fun provideLogger(): Logger = TagLogger()
}
