/*
 * Constructs RateLimitRetryInterceptor through its no-argument constructor. get() and newInstance
 * return a new interceptor on each call, while create always returns the single factory kept in
 * InstanceHolder.
 */
package com.jalnolia.totem.data.remote;

import dagger.internal.Factory;

public final class RateLimitRetryInterceptor_Factory implements Factory<RateLimitRetryInterceptor> {
  @Override
  public RateLimitRetryInterceptor get() {
    return newInstance();
  }

  public static RateLimitRetryInterceptor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RateLimitRetryInterceptor newInstance() {
    return new RateLimitRetryInterceptor();
  }

  private static final class InstanceHolder {
    private static final RateLimitRetryInterceptor_Factory INSTANCE = new RateLimitRetryInterceptor_Factory();
  }
}
