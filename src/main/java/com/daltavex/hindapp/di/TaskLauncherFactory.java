package com.daltavex.hindapp.di;

import com.daltavex.hindapp.tasks.TaskLauncher;

/**
 * Supplies a TaskLauncher; since the module builds a new one per call, each get yields a distinct
 * instance.
 */
public final class TaskLauncherFactory implements d.a.b_2<TaskLauncher> {
  private final AppModule module;

  public TaskLauncherFactory(AppModule module) {
    this.module = module;
  }

  public TaskLauncher get() {
    return provideTaskLauncher(module);
  }

  @Override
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
    return d.a.d_2.checkNotNull(instance.provideTaskLauncher(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
