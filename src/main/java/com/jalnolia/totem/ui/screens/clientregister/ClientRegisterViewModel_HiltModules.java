/*
 * Registers ClientRegisterViewModel with Hilt's view model lookup. BindsModule puts the instance
 * into the view model map keyed by its class. KeyModule adds the same class key with a true flag
 * to the key set Hilt checks to learn which classes it may create.
 */
package com.jalnolia.totem.ui.screens.clientregister;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ClientRegisterViewModel_HiltModules {
  private ClientRegisterViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ClientRegisterViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ClientRegisterViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ClientRegisterViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
