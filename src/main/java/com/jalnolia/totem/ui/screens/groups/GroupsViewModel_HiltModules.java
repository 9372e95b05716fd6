/*
 * Registers GroupsViewModel in Hilt's view model map. KeyModule adds the class to the key set with
 * a constant true value, and BindsModule binds the same class key to the view model as a
 * ViewModel.
 */
package com.jalnolia.totem.ui.screens.groups;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class GroupsViewModel_HiltModules {
  private GroupsViewModel_HiltModules() {
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(GroupsViewModel.class)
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
    @LazyClassKey(GroupsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(GroupsViewModel vm);
  }
}
