/*
 * Dagger factory for TaskLauncher: get chains through provideTaskLauncher and
 * proxyProvideTaskLauncher to AppModule.provideTaskLauncher, which constructs a new TaskLauncher
 * around the module's MainApplication on each call.
 */
package com.daltavex.hindapp.di;

import com.daltavex.hindapp.tasks.TaskLauncher;

public final class TaskLauncherFactory implements dagger.internal.Factory<TaskLauncher> {
  private final AppModule module;

  public TaskLauncherFactory(AppModule module) {
    this.module = module;
  }

  public TaskLauncher get() {
    return provideTaskLauncher(module);
  }

  /**
   * b forwards to get, yielding another new TaskLauncher.
   */
  public Object b() {
    return get();
  }

  public static TaskLauncher provideTaskLauncher(AppModule instance) {
    return proxyProvideTaskLauncher(instance);
  }

  public static TaskLauncherFactory create(AppModule module) {
    return new TaskLauncherFactory(module);
  }

  public static TaskLauncher proxyProvideTaskLauncher(AppModule instance) {
    return dagger.internal.Preconditions.checkNotNull(instance.provideTaskLauncher(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
