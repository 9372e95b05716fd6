/*
 * Declares injectMainActivity, which ActivityC implements to inject MainActivity.
 */
package com.jalnolia.totem;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
