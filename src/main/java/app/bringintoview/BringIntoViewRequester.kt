/*
 * Keeps pending bring-into-view requests ordered from outermost bounds at index 0 to innermost at
 * the end. processRequest either nests a new request after one that contains it or cancels the
 * conflicting ones. resumeAll completes every queued request and empties the list, while cancel
 * fails them all. Each queued request's cancellation handler removes it from the list.
 */
package app.bringintoview

import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.geometry.Rect
import app.checks.checkFailed
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume

internal class BringIntoViewRequester {
    private val requests = MutableVector<Request>(arrayOfNulls(16), 0)

    private fun removeRequest(request: Request, e: Throwable?) {
        requests.remove(request)
    }

    fun cancel(cause: Throwable) {
        val requests = this.requests
        // Cancelling a continuation removes its request, so collect them all first
        val continuations = Array(requests.size) { (requests.content[it] as Request).continuation }
        continuations.forEach { it.cancel(cause) }
        // Every cancelled continuation's handler should have removed its request, so an entry left
        // here means one was never registered.
        if (this.requests.size != 0) {
            checkFailed("uncancelled requests present")
        }
    }

    fun processRequest(request: Request): Boolean {
        // A request with no bounds is resumed at once and never queued; false tells the caller
        // nothing was added.
        val rect: Rect = request.currentBounds() ?: run {
            request.continuation.resume(Unit)
            return false
        }
        // Registered before queuing, so any later cancellation, including the ones below, drops
        // the request from the list.
        request.continuation.invokeOnCancellation { removeRequest(request, it) }

        // Scans from the innermost entry outward.
        for (index in (0 until requests.size).reversed()) {
            val itemRect = (requests.content[index] as Request).currentBounds() ?: continue
            val intersection = rect.intersect(itemRect)
            if (intersection == rect) {
                // The new request fits inside this one, so it goes right after it
                requests.add(index + 1, request)

                return true
            }

            // Neither rect contains the other, so this entry and every entry nested after it are
            // cancelled, and the scan moves outward.
            if (intersection != itemRect) {
                val exception =
                    CancellationException("bringIntoView call interrupted " + "by a newer, non-overlapping call")
                for (cancelIndex in requests.size - 1 downTo index) {
                    (requests.content[cancelIndex] as Request).continuation.cancel(exception)
                }
            }
        }

        // Reached when no queued rect contains the new one, so it becomes the outermost entry.
        requests.add(0, request)

        return true
    }

    fun resumeAll() {
        for (index in 0 until requests.size) {
            (requests.content[index] as Request).continuation.resume(Unit)
        }
        requests.clear()
    }
}
