/*
 * Wraps the CoroutineScope from DataStoreModule in a Dagger factory that takes no inputs and keeps
 * no state.
 */
package com.jalnolia.totem.data.local;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class DataStoreModule_ProvideAppScopeFactory implements Factory<CoroutineScope> {
  @Override
  public CoroutineScope get() {
    return provideAppScope();
  }

  public static DataStoreModule_ProvideAppScopeFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CoroutineScope provideAppScope() {
    // A null from the module turns into a NullPointerException, so callers never get a null scope.
    return Preconditions.checkNotNullFromProvides(DataStoreModule.INSTANCE.provideAppScope());
  }

  private static final class InstanceHolder {
    /**
     * The JVM builds this once, on the first create() call, because a nested class is initialized
     * only when first used.
     */
    private static final DataStoreModule_ProvideAppScopeFactory INSTANCE = new DataStoreModule_ProvideAppScopeFactory();
  }
}
