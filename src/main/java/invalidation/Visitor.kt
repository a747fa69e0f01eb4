package invalidation

/**
 * Values that a node provides, looked up by their [StateScope] key.
 */
sealed class Visitor {
    /**
     * Checked before resolve; a match also stops the invalidation walk below that node.
     */
    abstract fun matches(scope: StateScope<*>): Boolean
    abstract fun <T> resolve(scope: StateScope<T>): T
}
