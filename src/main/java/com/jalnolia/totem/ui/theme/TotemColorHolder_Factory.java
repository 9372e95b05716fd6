/*
 * Creates TotemColorHolder objects for Dagger through one shared factory that needs no
 * dependencies.
 */
package com.jalnolia.totem.ui.theme;

import dagger.internal.Factory;

public final class TotemColorHolder_Factory implements Factory<TotemColorHolder> {
  @Override
  public TotemColorHolder get() {
    // Each call builds a new TotemColorHolder, so this factory shares nothing between calls.
    return newInstance();
  }

  public static TotemColorHolder_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TotemColorHolder newInstance() {
    return new TotemColorHolder();
  }

  private static final class InstanceHolder {
    private static final TotemColorHolder_Factory INSTANCE = new TotemColorHolder_Factory();
  }
}
