/*
 * Builds ConnectionViewModel instances for Dagger. It takes a NetworkMonitor from the stored
 * provider and passes it to the view model's constructor through the static newInstance, which
 * callers can also use directly with a monitor they already hold.
 */
package com.jalnolia.totem.ui.common;

import com.jalnolia.totem.data.remote.NetworkMonitor;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectionViewModel_Factory implements Factory<ConnectionViewModel> {
  private final Provider<NetworkMonitor> networkMonitorProvider;

  public ConnectionViewModel_Factory(Provider<NetworkMonitor> networkMonitorProvider) {
    this.networkMonitorProvider = networkMonitorProvider;
  }

  @Override
  public ConnectionViewModel get() {
    // The provider is asked again on every call, so its own scope decides whether the monitor is
    // shared.
    return newInstance(networkMonitorProvider.get());
  }

  public static ConnectionViewModel_Factory create(Provider<NetworkMonitor> networkMonitorProvider) {
    return new ConnectionViewModel_Factory(networkMonitorProvider);
  }

  public static ConnectionViewModel newInstance(NetworkMonitor networkMonitor) {
    return new ConnectionViewModel(networkMonitor);
  }
}
