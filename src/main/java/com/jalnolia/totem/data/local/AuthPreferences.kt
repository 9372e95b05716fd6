/*
 * Qualifier marking the DataStore that AuthDataStore injects for session storage.
 */
package com.jalnolia.totem.data.local

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AuthPreferences
