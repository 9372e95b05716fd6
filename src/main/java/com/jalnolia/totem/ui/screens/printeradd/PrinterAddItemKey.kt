/*
 * Maps a list index to a key by applying key to items[index].
 */
package com.jalnolia.totem.ui.screens.printeradd

private class PrinterAddItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
