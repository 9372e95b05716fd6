/*
 * Registers ClientSearchViewModel in Hilt's view model map in two parts. KeyModule adds the class
 * to the key set, and BindsModule maps the same key to the view model as a plain ViewModel.
 */
package com.jalnolia.totem.ui.screens.clientsearch;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ClientSearchViewModel_HiltModules {
  private ClientSearchViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ClientSearchViewModel.class)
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
    @LazyClassKey(ClientSearchViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ClientSearchViewModel vm);
  }
}
