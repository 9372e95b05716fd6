/*
 * Registers LayoutConfigViewModel in Hilt's view model map. KeyModule puts the class into the key
 * set, and BindsModule maps the same key to the view model instance as a ViewModel.
 */
package com.jalnolia.totem.ui.screens.layoutconfig;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class LayoutConfigViewModel_HiltModules {
  private LayoutConfigViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(LayoutConfigViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(LayoutConfigViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(LayoutConfigViewModel vm);
  }
}
