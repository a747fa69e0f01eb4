/*
 * Stops started work with a timeout reason after a delay: schedule queues a runnable on the
 * RunnableScheduler and records it per token, and cancel removes and withdraws it.
 */
package app.scheduler

import androidx.work.RunnableScheduler
import androidx.work.WorkInfo
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncher
import java.util.concurrent.TimeUnit

class StopTokenScheduler @JvmOverloads constructor(
    private val runnableScheduler: RunnableScheduler,
    private val launcher: WorkLauncher,
    private val delayMillis: Long = TimeUnit.MINUTES.toMillis(90)
) {
    private val lock = Any()
    private val runnables = LinkedHashMap<StartStopToken, Runnable>()

    private fun stopWorkAfterDelay(token: StartStopToken) {
        launcher.stopWork(token, WorkInfo.STOP_REASON_TIMEOUT)
    }

    fun cancel(token: StartStopToken) {
        // Removing under the lock returns the runnable; a token never scheduled yields null and
        // nothing is cancelled.
        synchronized(lock) {
            runnables.remove(token)
        }?.let { runnable ->
            runnableScheduler.cancel(runnable)
        }
    }

    // Stops the work for this token once the delay has passed, unless cancelled first.
    fun schedule(token: StartStopToken) {
        val job = Runnable { stopWorkAfterDelay(token) }
        synchronized(lock) {
            runnables.put(token, job)
        }
        runnableScheduler.scheduleWithDelay(delayMillis, job)
    }
}
