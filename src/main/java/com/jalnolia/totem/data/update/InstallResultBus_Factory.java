/*
 * Supplies InstallResultBus objects through a single shared factory.
 */
package com.jalnolia.totem.data.update;

import dagger.internal.Factory;

public final class InstallResultBus_Factory implements Factory<InstallResultBus> {
  @Override
  public InstallResultBus get() {
    return newInstance();
  }

  public static InstallResultBus_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InstallResultBus newInstance() {
    return new InstallResultBus();
  }

  /**
   * This class is loaded on the first create() call, so the stateless factory is built once. get()
   * still makes a new bus on every call.
   */
  private static final class InstanceHolder {
    private static final InstallResultBus_Factory INSTANCE = new InstallResultBus_Factory();
  }
}
