/*
 * Passes each Logger call to Timber under the given tag at the matching level. It evaluates the
 * content lambda once per call and logs an empty message when the lambda returns null.
 */
package app.logging

import logging.Logger
import timber.log.Timber

class TagLogger : Logger {
    override fun info(tag: String, content: () -> String?) = Timber.tag(tag).i(content() ?: "")
    override fun debug(tag: String, content: () -> String?) = Timber.tag(tag).d(content() ?: "")
    override fun warn(tag: String, content: () -> String?) = Timber.tag(tag).w(content() ?: "")
    override fun error(tag: String, content: () -> String?, throwable: Throwable) =
        Timber.tag(tag).e(throwable, content() ?: "")
}
