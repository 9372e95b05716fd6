/*
 * Dagger qualifier that separates same-typed bindings; retained in the binary.
 */
package com.jalnolia.totem.data.local

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AppScope
