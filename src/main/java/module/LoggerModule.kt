package module

import app.logging.TagLogger
import logging.Logger2

object LoggerModule {
    @JvmStatic
    fun provideLogger(): Logger2 = TagLogger()
}
