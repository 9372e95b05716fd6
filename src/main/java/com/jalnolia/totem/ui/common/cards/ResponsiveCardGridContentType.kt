/*
 * Maps a grid index to the content type of the item at that index.
 */
package com.jalnolia.totem.ui.common.cards

private class ResponsiveCardGridContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
