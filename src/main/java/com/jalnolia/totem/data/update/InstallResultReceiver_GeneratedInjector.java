package com.jalnolia.totem.data.update;

/**
 * Generated entry point to inject members for {@link InstallResultReceiver}.
 */
public interface InstallResultReceiver_GeneratedInjector {
  /**
   * Sets injected fields on an existing InstallResultReceiver instead of constructing one.
   */
  void injectInstallResultReceiver(InstallResultReceiver installResultReceiver);
}
