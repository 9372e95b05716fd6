/*
 * Climbs from any Context through its wrapper layers to the Activity beneath, if there is one.
 */
package com.jalnolia.totem.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/** The Activity behind this context, following the ContextWrapper chain; null when there is none. */
fun Context.findActivity(): Activity? {
    var context: Context? = this
    // The loop stops at the first context that is not a ContextWrapper.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
