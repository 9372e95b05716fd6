/*
 * Collector that LayoutConfigFlowOrdersFlow attaches to its wrapped flow.
 */
package com.jalnolia.totem.data.local

import com.jalnolia.totem.util.FlowStep
import kotlinx.coroutines.flow.FlowCollector

/** Hands every flow-order map on to the caller's collector. */
class LayoutConfigFlowOrdersForwardingCollector(
    private val collector: FlowCollector<Map<String, List<FlowStep>>>,
) : FlowCollector<Map<String, List<FlowStep>>> {
    /**
     * Suspends for as long as the downstream emit does, so a slow collector holds back the source.
     */
    override suspend fun emit(value: Map<String, List<FlowStep>>) = collector.emit(value)
}
