/*
 * Holds the MainApplication it is given and hands out app-level objects: the application itself,
 * the preferences from the static MainApplication.getPrefs, and a new TaskLauncher built around
 * that application on each call.
 */
package com.daltavex.hindapp.di;

import com.daltavex.hindapp.application.MainApplication;
import com.daltavex.hindapp.helpers.AppPreferences;
import com.daltavex.hindapp.tasks.TaskLauncher;

public class AppModule {

    private final MainApplication application;

    public AppModule(MainApplication app){
        this.application = app;
    }

    MainApplication getApplication(){
        return application;
    }

    AppPreferences provideHelpers() {
        return MainApplication.getPrefs();
    }

    TaskLauncher provideTaskLauncher() {
        return new TaskLauncher(application);
    }

}
