/*
 * Registers ClientOptionsViewModel with Hilt's view model lookup. BindsModule puts the instance
 * into the view model map keyed by its class. KeyModule adds the same class key with a true flag
 * to the key set Hilt checks to learn which classes it may create.
 */
package com.jalnolia.totem.ui.screens.clientoptions;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ClientOptionsViewModel_HiltModules {
  private ClientOptionsViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ClientOptionsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ClientOptionsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ClientOptionsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
