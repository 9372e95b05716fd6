/*
 * Registers TotensViewModel with Hilt's view-model map under a lazily resolved class key.
 * BindsModule adds the view model as a ViewModel entry in the HiltViewModelMap multibinding, and
 * KeyModule adds the same key to the matching key set.
 */
package com.jalnolia.totem.ui.screens.totens;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class TotensViewModel_HiltModules {
  /**
   * The private constructor prevents instances; the class only groups the two modules.
   */
  private TotensViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TotensViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TotensViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TotensViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is always true; the presence of the key is what counts.
      return true;
    }
  }
}
