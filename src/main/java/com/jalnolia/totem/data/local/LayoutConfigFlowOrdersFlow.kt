/*
 * Cold flow that runs the wrapped flow of per-totem flow orders and passes each map unchanged
 * through LayoutConfigFlowOrdersForwardingCollector.
 */
package com.jalnolia.totem.data.local

import com.jalnolia.totem.util.FlowStep
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect starts a fresh collection of the wrapped flow, and values reach the caller only
 * through the collector wrapper.
 */
class LayoutConfigFlowOrdersFlow(
    private val flow: Flow<Map<String, List<FlowStep>>>,
) : Flow<Map<String, List<FlowStep>>> {
    override suspend fun collect(collector: FlowCollector<Map<String, List<FlowStep>>>) {
        // Suspends until the wrapped flow ends, and its exceptions reach the caller.
        return flow.collect(
            LayoutConfigFlowOrdersForwardingCollector(
                collector = collector,
            )
        )
    }
}
