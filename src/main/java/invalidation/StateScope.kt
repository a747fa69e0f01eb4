package invalidation

/**
 * Key under which nodes provide and read values along the node tree.
 */
sealed class StateScope<T> private constructor(private val initializer: () -> T)
