/*
 * Base for use cases that expose a stream instead of one result.
 */
package base

import kotlinx.coroutines.flow.Flow

abstract class FlowUseCase<T> {
    abstract fun observe(): Flow<T>
}
