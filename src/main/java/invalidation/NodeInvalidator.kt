/*
 * Collects the layout nodes that must be invalidated for a StateScope key and delivers the
 * invalidations in one batch. Callers record a node, or through invalidateScope its lookahead
 * node, together with a key, then request a flush; owner.schedule runs flush later, with at most
 * one request pending. flush walks the subtree under each recorded entry with visitSubtree,
 * gathers the matches in a set, empties the queues and then calls onInvalidated on each match.
 */
package invalidation

import androidx.compose.runtime.collection.MutableVector
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DelegatingNode
import diagnostics.Debug
import node.LayoutNode
import node.LookaheadNode
import node.NodeKind
import node.Owner
import node.addNode
import node.pop
import node.toLookaheadNode

internal class NodeInvalidator(private val owner: Owner) {
    /**
     * True from the moment a flush is handed to owner.schedule until that flush starts, so
     * repeated invalidations schedule it only once.
     */
    private var scheduled = false

    /**
     * Parallel to dirtyKeys: the key at index i belongs to the node at index i, so both vectors
     * are added to and cleared together.
     */
    private val dirtyNodes = MutableVector<LayoutNode>(arrayOfNulls(16), 0)
    private val dirtyKeys = MutableVector<StateScope<*>>(arrayOfNulls(16), 0)

    private val dirtyScopes = MutableVector<LookaheadNode>(arrayOfNulls(16), 0)
    private val dirtyScopeKeys = MutableVector<StateScope<*>>(arrayOfNulls(16), 0)

    /**
     * Adds to [set] the nodes below [node] that read [key], without descending past nodes that
     * provide [key] themselves.
     */
    private fun visitSubtree(node: Modifier.Node, key: StateScope<*>, set: MutableSet<LayoutNode>) {
        // Only nodes whose kind set shares a bit with this mask are examined, and
        // aggregateChildKindSet lets a whole chain without such a node be skipped.
        val mask = NodeKind.mask(32)
        if (!node.node.isAttached) {
            Debug.fail("visitSubtreeIf called on an unattached node")
        }

        val stack = MutableVector<Modifier.Node>(arrayOfNulls(16), 0)

        // The walk starts at the child of node when there is one; otherwise it is seeded through
        // addNode.
        node.node.child?.let { stack.add(it) } ?: stack.addNode(node.node, false)

        outer@ while (stack.isNotEmpty()) {
            val subtreeRoot = stack.removeAt(stack.size - 1)
            if (subtreeRoot.aggregateChildKindSet and mask != 0) {
                var node: Modifier.Node? = subtreeRoot
                while (node != null && node.isAttached) {
                    if (node.kindSet and mask != 0) {
                        var current: Modifier.Node? = node
                        var branches: MutableVector<Modifier.Node>? = null
                        while (current != null) {
                            if (current is DelegatableNode) {
                                if (current is LayoutNode) {
                                    val provider = current.provider
                                    if (provider is ProvidableKey) {
                                        if (current.keys.contains(key)) {
                                            set += current
                                        }
                                    }
                                }
                                // The key is provided again here, so the nodes below are skipped
                                if (current.visitor.matches(key)) {
                                    // Jumping to outer also skips the addNode call at the end of
                                    // the loop, so nothing further is queued from this
                                    // subtreeRoot.
                                    continue@outer
                                }
                            } else if (current.kindSet and mask != 0 && current is DelegatingNode) {
                                // Follow the matching delegates; extra ones are kept for later
                                var delegate = current.delegate
                                // The first matching delegate is followed at once; when a second
                                // one appears, the delegate already held and every later match go
                                // onto branches, to be taken back by pop.
                                var count = 0
                                while (delegate != null) {
                                    if (delegate.kindSet and mask != 0) {
                                        count++
                                        if (count == 1) {
                                            current = delegate
                                        } else {
                                            if (branches == null) {
                                                branches = MutableVector(arrayOfNulls(16), 0)
                                            }
                                            if (current != null) {
                                                branches.add(current)
                                                current = null
                                            }
                                            branches.add(delegate)
                                        }
                                    }
                                    delegate = delegate.child
                                }
                                if (count == 1) {
                                    continue
                                }
                            }
                            // Reached whenever the current node does not lead on by itself; the
                            // walk resumes with the delegate saved last.
                            current = branches.pop()
                        }
                    }
                    node = node.child
                }
            }
            // Reached only when no node in this chain provided the key again.
            stack.addNode(subtreeRoot, false)
        }
    }

    internal fun invalidateNode(node: LayoutNode, key: StateScope<*>) {
        dirtyNodes.add(node)
        dirtyKeys.add(key)
        scheduleFlush()
    }

    fun scheduleFlush() {
        if (!scheduled) {
            scheduled = true
            owner.schedule {
                flush()
            }
        }
    }

    /**
     * Records the lookahead form of node, so the walk in flush starts at its nodes.head rather
     * than at node itself.
     */
    internal fun invalidateScope(node: LayoutNode, key: StateScope<*>) {
        dirtyScopes.add(node.toLookaheadNode())
        dirtyScopeKeys.add(key)
        scheduleFlush()
    }

    fun flush() {
        // Cleared first, so an invalidation raised by onInvalidated schedules a new flush instead
        // of waiting in the queues.
        scheduled = false

        // Walk the tree starting from a set of dirty nodes, check if the node observes the provided
        // key, and invalidate the node if so.
        val invalidated = hashSetOf<LayoutNode>()
        // Because invalidated is a set, a node reached from several entries or keys is invalidated
        // only once.
        dirtyScopes.forEachIndexed { index, node ->
            val key = dirtyScopeKeys[index]
            if (node.nodes.head.isAttached) {
                visitSubtree(node.nodes.head, key, invalidated)
            }
        }
        dirtyScopes.clear()
        dirtyScopeKeys.clear()

        dirtyNodes.forEachIndexed { index, node ->
            val key = dirtyKeys[index]
            if (node.isAttached) {
                visitSubtree(node, key, invalidated)
            }
        }
        dirtyNodes.clear()
        dirtyKeys.clear()

        // These calls run only after both queues have been cleared, so any invalidation they cause
        // goes into a later flush.
        invalidated.forEach { it.onInvalidated() }
    }

    /**
     * Records the same pair as invalidateNode and likewise waits for the scheduled flush.
     */
    fun invalidateNodeDirect(node: LayoutNode, key: StateScope<*>) {
        dirtyNodes.add(node)
        dirtyKeys.add(key)

        scheduleFlush()
    }
}
