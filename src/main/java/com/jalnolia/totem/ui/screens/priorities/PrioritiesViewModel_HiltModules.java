/*
 * Registers PrioritiesViewModel with Hilt's view-model maps. BindsModule binds the injected
 * instance into the ViewModel map under the class key, and KeyModule puts the same class key into
 * the key set with the fixed value true.
 */
package com.jalnolia.totem.ui.screens.priorities;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PrioritiesViewModel_HiltModules {
  /**
   * The private constructor keeps this outer class from being instantiated, so it exists only to
   * hold the two nested modules.
   */
  private PrioritiesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PrioritiesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PrioritiesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PrioritiesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
