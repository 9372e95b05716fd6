/*
 * Cold Flow of page navigation modes: each collection subscribes to the preferences source and
 * maps every snapshot through NavModeMapCollector.
 */
package com.jalnolia.totem.data.local

import androidx.datastore.preferences.core.Preferences
import com.jalnolia.totem.util.PageNavMode
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class NavModeFlow(
    private val source: Flow<Preferences>
) : Flow<PageNavMode> {
    override suspend fun collect(collector: FlowCollector<PageNavMode>) {
        source.collect(NavModeMapCollector(collector))
    }
}
