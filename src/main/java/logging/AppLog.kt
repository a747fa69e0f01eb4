package logging

import timber.log.Timber

/**
 * Static logging for classes that hold no [Logger]; writes through Timber.
 */
object AppLog {
    fun info(message: String) = Timber.i(message)

    fun warn(message: String) = Timber.w(message)

    fun error(throwable: Throwable, message: String) = Timber.e(throwable, message)
}
