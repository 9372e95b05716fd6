/*
 * Qualifier that selects one of several injected bindings of the same type.
 */
package com.jalnolia.totem.data.local

import javax.inject.Qualifier
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class TotemPreferences
