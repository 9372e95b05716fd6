/*
 * Content type function that ignores its argument and returns null for every item.
 */
package com.jalnolia.totem.ui.screens.printeradd

private object PrinterAddNullContentType : (Any?) -> Nothing? {
    override fun invoke(value: Any?): Nothing? {
        return null
    }
}
