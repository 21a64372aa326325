/*
 * Sets the api field of a FollowUsersTask during dependency injection.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class FollowUsersTaskInjector {
  public static void injectApi(FollowUsersTask instance, ApiServices api) {
    instance.api = api;
  }
}
