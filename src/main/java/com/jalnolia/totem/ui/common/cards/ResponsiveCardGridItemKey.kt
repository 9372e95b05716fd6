/*
 * Maps a grid index to the stable key produced for that list item.
 */
package com.jalnolia.totem.ui.common.cards

private class ResponsiveCardGridItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
