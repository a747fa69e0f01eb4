/*
 * Base for suspending use cases called with no argument.
 */
package base

abstract class NoParamUseCase<R> {
    abstract suspend operator fun invoke(): R
}
