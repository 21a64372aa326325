/*
 * Writes the given ApiServices into the service field of a ServiceHolder.
 */
package com.daltavex.hindapp.tasks;

import com.daltavex.hindapp.network.api.ApiServices;

public final class ServiceHolderInjector {
  public static void injectService(ServiceHolder instance, ApiServices service) {
    instance.service = service;
  }
}
