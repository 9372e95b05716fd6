/*
 * Registers ServicesViewModel with Hilt's view-model lookup. BindsModule contributes the injected
 * instance to the class-keyed view-model map, and KeyModule contributes the same class key to the
 * key set that marks it as injectable.
 */
package com.jalnolia.totem.ui.screens.services;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ServicesViewModel_HiltModules {
  private ServicesViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Exposes ServicesViewModel under the ViewModel type, so the shared map can hold every
     * screen's view model.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ServicesViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ServicesViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the presence of the key matters, so the value is a constant true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ServicesViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
