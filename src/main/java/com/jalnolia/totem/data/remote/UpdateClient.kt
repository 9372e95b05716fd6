package com.jalnolia.totem.data.remote

import javax.inject.Qualifier

/** Qualifier das dependências dedicadas ao cliente de atualização. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class UpdateClient
