/*
 * Maps a list index to a content type by applying contentType to items[index].
 */
package com.jalnolia.totem.ui.screens.printeradd

private class PrinterAddItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
