/*
 * Uses the typed getParcelableExtra on API 33 and later, and the deprecated untyped one before
 * that.
 */
package com.jalnolia.totem.data.update

import android.content.Intent
import android.os.Build

/** Lê do broadcast do instalador o Intent da tela de confirmação. */
object IntentCompat {
    /**
     * Returns null when the broadcast has no such extra.
     */
    fun getConfirmationIntent(intent: Intent): Intent? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra(Intent.EXTRA_INTENT)
        }
}
