/*
 * Registers StartupViewModel with Hilt's view-model lookup. BindsModule contributes the injected
 * instance to the class-keyed view-model map, and KeyModule contributes the same class key to the
 * key set that marks it as injectable.
 */
package com.jalnolia.totem.ui.screens.startup;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class StartupViewModel_HiltModules {
  private StartupViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds StartupViewModel as a ViewModel so the shared map can return it by class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(StartupViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(StartupViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true is only a marker; lookup depends on the key being present, not on the
     * value.
     */
    @Provides
    @IntoMap
    @LazyClassKey(StartupViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
