/*
 * Assigns the given ApiServices to a UsersFetchTask's package-visible service field, nothing else.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class UsersFetchTaskInjector {
  public static void injectService(UsersFetchTask instance, ApiServices service) {
    instance.service = service;
  }
}
