/*
 * Base receiver that injects InstallResultReceiver on its first broadcast, taking the component
 * from the context given to onReceive. Double-checked locking on the volatile flag keeps
 * concurrent first broadcasts to a single injection.
 */
package com.jalnolia.totem.data.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import androidx.annotation.CallSuper;
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/** Hand-written in the form Hilt generates for `@AndroidEntryPoint class InstallResultReceiver`. */
public abstract class Hilt_InstallResultReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;

  private final Object injectedLock = new Object();

  @CallSuper
  @Override
  public void onReceive(Context context, Intent intent) {
    inject(context);
  }

  protected void inject(Context context) {
    if (!injected) {
      synchronized (injectedLock) {
        if (!injected) {
          ((InstallResultReceiver_GeneratedInjector) BroadcastReceiverComponentManager.generatedComponent(context))
              .injectInstallResultReceiver(UnsafeCasts.<InstallResultReceiver>unsafeCast(this));
          // Set only after injection succeeds, so an injection that throws is tried again on the
          // next broadcast.
          injected = true;
        }
      }
    }
  }
}
