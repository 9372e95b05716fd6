/*
 * Creates a NetworkMonitor by calling its constructor with a Context and a CoroutineScope taken
 * from the two providers. Unlike the NetworkModule factories, it has no module method and no null
 * check. newInstance just constructs, so every get() builds a new monitor.
 */
package com.jalnolia.totem.data.remote;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class NetworkMonitor_Factory implements Factory<NetworkMonitor> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public NetworkMonitor_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public NetworkMonitor get() {
    return newInstance(contextProvider.get(), scopeProvider.get());
  }

  public static NetworkMonitor_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new NetworkMonitor_Factory(contextProvider, scopeProvider);
  }

  public static NetworkMonitor newInstance(Context context, CoroutineScope scope) {
    return new NetworkMonitor(context, scope);
  }
}
