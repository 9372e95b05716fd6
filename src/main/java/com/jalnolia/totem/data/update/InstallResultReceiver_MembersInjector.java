/*
 * Fills InstallResultReceiver's bus field. injectMembers takes an InstallResultBus from the
 * provider and passes it to injectBus, which assigns it.
 */
package com.jalnolia.totem.data.update;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InstallResultReceiver_MembersInjector implements MembersInjector<InstallResultReceiver> {
  private final Provider<InstallResultBus> busProvider;

  public InstallResultReceiver_MembersInjector(Provider<InstallResultBus> busProvider) {
    this.busProvider = busProvider;
  }

  public static MembersInjector<InstallResultReceiver> create(Provider<InstallResultBus> busProvider) {
    return new InstallResultReceiver_MembersInjector(busProvider);
  }

  @Override
  public void injectMembers(InstallResultReceiver instance) {
    injectBus(instance, busProvider.get());
  }

  public static void injectBus(InstallResultReceiver instance, InstallResultBus bus) {
    // This writes the field directly, so bus must stay visible within this package. The bus comes
    // from the provider on each injectMembers call.
    instance.bus = bus;
  }
}
