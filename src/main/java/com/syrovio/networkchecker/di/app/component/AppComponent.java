/*
 * Lists the app-wide objects that dependent components may read; FragmentComponent reaches the
 * graph only through these methods.
 */
package com.syrovio.networkchecker.di.app.component;

import com.syrovio.networkchecker.data.internal.AppPreferences;
import com.syrovio.networkchecker.di.AppModule;
import com.syrovio.networkchecker.di.NetworkModule;
import com.syrovio.networkchecker.domain.services.HostResolver;
import com.syrovio.networkchecker.domain.services.NetworkProvider;
import com.syrovio.networkchecker.domain.services.NetworkStore;
import com.syrovio.networkchecker.domain.services.ServerListProvider;
import com.syrovio.networkchecker.utils.NetworkInfoHelper;

import javax.inject.Singleton;

import dagger.Component;

/**
 * The app-wide graph. The fragment component depends on it and reads what it exposes here.
 */
@Singleton
@Component(modules = {AppModule.class, NetworkModule.class})
public interface AppComponent {

    // A non-null return is required, because DaggerFragmentComponent wraps each of these in a
    // check that throws on null.
    AppPreferences preferencesHelper();

    // Not cached by DaggerAppComponent: each call asks AppModule's factory again.
    NetworkInfoHelper networkHelper();

    NetworkProvider networkProvider();

    NetworkStore networkStore();

    HostResolver hostResolver();

    ServerListProvider serverListProvider();
}
