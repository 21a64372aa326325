/*
 * Sets the api field of a LoadCardDataTask during dependency injection.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class LoadCardDataTaskInjector {
  public static void injectApi(LoadCardDataTask instance, ApiServices api) {
    instance.api = api;
  }
}
