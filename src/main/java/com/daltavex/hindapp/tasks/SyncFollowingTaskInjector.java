/*
 * Sets the api field of a SyncFollowingTask during dependency injection.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class SyncFollowingTaskInjector {
  public static void injectApi(SyncFollowingTask instance, ApiServices api) {
    instance.api = api;
  }
}
