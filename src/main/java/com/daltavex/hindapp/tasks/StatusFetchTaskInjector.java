/*
 * Assigns the given ApiServices to a StatusFetchTask's public service field, nothing else.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class StatusFetchTaskInjector {
  public static void injectService(StatusFetchTask instance, ApiServices service) {
    instance.service = service;
  }
}
