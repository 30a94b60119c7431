/*
 * Checks that two nested SubscribedFlowCollector wrappers both run their subscription actions,
 * outermost first, and that a later value reaches the downstream collector unchanged.
 */
package flow.share

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

/** SharedFlow.onSubscription's collector runs its action, then the nested one's. */
class SubscribedFlowCollectorTest {

    @Test
    fun subscriptionActionsEmitOutermostFirstThenValuesPassThrough() = runBlocking {
        val got = mutableListOf<String>()
        val downstream = FlowCollector<String> { got.add(it) }
        val inner = SubscribedFlowCollector(downstream) { it.emit("inner subscribed") }
        val outer = SubscribedFlowCollector(inner) { it.emit("outer subscribed") }

        // A single onSubscription call on the outer wrapper is expected to trigger the inner
        // wrapper's action as well.
        outer.onSubscription()
        outer.emit("value")

        assertEquals(listOf("outer subscribed", "inner subscribed", "value"), got)
    }
}
