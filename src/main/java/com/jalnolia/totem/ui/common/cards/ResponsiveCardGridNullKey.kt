/*
 * Returns null for every argument, so all items share one value.
 */
package com.jalnolia.totem.ui.common.cards

private object ResponsiveCardGridNullKey : Function1<Any?, Any?> {
    override fun invoke(it: Any?): Any? {
        return null
    }
}
