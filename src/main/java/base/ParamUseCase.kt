/*
 * Base for suspending use cases called with one parameter.
 */
package base

abstract class ParamUseCase<P, R> {
    abstract suspend operator fun invoke(param: P): R
}
