/*
 * Writes the given ApiServices into a ListFetchTask's package-visible service field.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class ListFetchTaskInjector {
  public static void injectService(ListFetchTask instance, ApiServices service) {
    instance.service = service;
  }
}
