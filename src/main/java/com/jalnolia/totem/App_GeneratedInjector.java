/*
 * Declares the injectApp hook, which SingletonC implements to inject App.
 */
package com.jalnolia.totem;

public interface App_GeneratedInjector {
  void injectApp(App app);
}
