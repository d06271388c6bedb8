/*
 * Builds the app-wide dependency graph once when the process starts, then installs a global RxJava
 * error handler; other code reaches the graph through getAppComponent.
 */
package com.syrovio.networkchecker.application;

import android.app.Application;

import com.syrovio.networkchecker.di.app.component.AppComponent;
import com.syrovio.networkchecker.di.app.component.DaggerAppComponent;
import com.syrovio.networkchecker.di.AppModule;
import com.syrovio.networkchecker.di.NetworkModule;

import io.reactivex.plugins.RxJavaPlugins;

public final class App extends Application {

    private AppComponent mAppComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        initAppComponent();
        RxJavaPlugins.setErrorHandler(ErrorLogger.INSTANCE);
    }

    private void initAppComponent() {
        // AppModule gets this Application as its context; NetworkModule gets the fixed base URL
        // for the IP lookup service.
        mAppComponent = DaggerAppComponent
                .builder()
                .appModule(new AppModule(this))
                .networkModule(new NetworkModule("http://www.ip-api.com/"))
                .build();
    }


    public AppComponent getAppComponent(){
        return mAppComponent;
    }
}
