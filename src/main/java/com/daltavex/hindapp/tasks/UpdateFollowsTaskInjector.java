/*
 * Sets the api field of an UpdateFollowsTask during dependency injection.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class UpdateFollowsTaskInjector {
  public static void injectApi(UpdateFollowsTask instance, ApiServices api) {
    instance.api = api;
  }
}
