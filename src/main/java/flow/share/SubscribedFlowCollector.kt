@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE") // SafeCollector is internal to kotlinx-coroutines

package flow.share

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector
import kotlin.coroutines.coroutineContext

class SubscribedFlowCollector<T>(
    private var upstream: FlowCollector<T>,
    private var subscriptionAction: suspend (FlowCollector<T>) -> Unit
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        upstream.emit(value)
    }

    suspend fun onSubscription() {
        val scope = SafeCollector(upstream, coroutineContext)
        // releaseIntercepted() runs on the scope whether the action completes or throws; a thrown error is rethrown
        // afterwards, so nested collectors are then skipped.
        try {
            subscriptionAction(scope)
        } catch (t: Throwable) {
            scope.releaseIntercepted()
            throw t
        }
        scope.releaseIntercepted()
        // A nested subscribed collector runs its own subscription action as well
        val currentUpstream = upstream
        if (currentUpstream is SubscribedFlowCollector<*>) {
            currentUpstream.onSubscription()
        }
    }
}
