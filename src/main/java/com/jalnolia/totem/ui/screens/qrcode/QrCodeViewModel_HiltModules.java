/*
 * Registers QrCodeViewModel with Hilt's view-model lookup. BindsModule places the injected
 * instance into the class-keyed view-model map, and KeyModule adds the same class key to the key
 * set that marks which view models are injectable.
 */
package com.jalnolia.totem.ui.screens.qrcode;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class QrCodeViewModel_HiltModules {
  private QrCodeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(QrCodeViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(QrCodeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The returned boolean carries no information. Only the presence of this class key in the key
     * set matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(QrCodeViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
