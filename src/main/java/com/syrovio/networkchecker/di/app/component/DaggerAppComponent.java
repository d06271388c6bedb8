/*
 * Builds the app-wide object graph from an AppModule and a NetworkModule. The builder requires
 * both modules, then initialize creates one Provider per binding, each wrapping the providers of
 * the bindings it depends on. The six AppComponent methods simply call get on the matching
 * provider. Nothing is built until a method is first called, so a failure in a provide method
 * surfaces at that first call rather than at build.
 */
package com.syrovio.networkchecker.di.app.component;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.google.gson.Gson;
import com.syrovio.networkchecker.data.external.EndpointApi;
import com.syrovio.networkchecker.data.external.ServerFetcher;
import com.syrovio.networkchecker.data.internal.AppDatabase;
import com.syrovio.networkchecker.data.internal.AppPreferences;
import com.syrovio.networkchecker.di.AppDatabaseFactory;
import com.syrovio.networkchecker.di.AppModule;
import com.syrovio.networkchecker.di.BaseUrlFactory;
import com.syrovio.networkchecker.di.CacheRepositoryFactory;
import com.syrovio.networkchecker.di.CallAdapterFactoryProvider;
import com.syrovio.networkchecker.di.ContextFactory;
import com.syrovio.networkchecker.di.ConverterFactoryProvider;
import com.syrovio.networkchecker.di.EndpointApiFactory;
import com.syrovio.networkchecker.di.ExternalDataSourceFactory;
import com.syrovio.networkchecker.di.GsonFactory;
import com.syrovio.networkchecker.di.LocalDataSourceFactory;
import com.syrovio.networkchecker.di.NetworkCheckerFactory;
import com.syrovio.networkchecker.di.NetworkHelperFactory;
import com.syrovio.networkchecker.di.NetworkModule;
import com.syrovio.networkchecker.di.NetworkRepositoryFactory;
import com.syrovio.networkchecker.di.OkHttpClientFactory;
import com.syrovio.networkchecker.di.RetrofitFactory;
import com.syrovio.networkchecker.di.TelephonyManagerFactory;
import com.syrovio.networkchecker.di.UseCaseFactory;
import com.syrovio.networkchecker.di.WifiManagerFactory;
import com.syrovio.networkchecker.domain.services.HostResolver;
import com.syrovio.networkchecker.domain.services.NetworkProvider;
import com.syrovio.networkchecker.domain.services.NetworkStore;
import com.syrovio.networkchecker.domain.services.ServerListProvider;
import com.syrovio.networkchecker.utils.NetworkInfoHelper;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The AppComponent that Dagger generates from AppModule and NetworkModule: the @Singleton bindings
 * of AppModule are held once per component, everything else is built on each request.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Context is cached by DoubleCheck, so every scoped binding below that needs it shares one
   * instance.
   */
  private Provider<Context> provideContextProvider;

  private Provider<AppPreferences> providePreferencesHelperProvider;

  private Provider<WifiManager> provideWifiManagerProvider;

  private Provider<TelephonyManager> provideTelephonyManagerProvider;

  private Provider<NetworkInfoHelper> provideNetworkHelperProvider;

  private Provider<String> provideBaseUrlProvider;

  private Provider<Gson> provideGsonProvider;

  private Provider<Converter.Factory> provideConverterFactoryProvider;

  private Provider<CallAdapter.Factory> provideCallAdapterFactoryProvider;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<EndpointApi> provideEndpointApiProvider;

  private Provider<NetworkProvider> provideEndpointRepositoryProvider;

  private Provider<AppDatabase> provideDatabaseProvider;

  private Provider<NetworkStore> provideDatabaseRepositoryProvider;

  private Provider<HostResolver> provideLocalRepositoryProvider;

  private Provider<ServerFetcher> provideExternalDataSourceProvider;

  private Provider<ServerListProvider> provideSpeedTestRepositoryProvider;

  /**
   * Only builder() reaches this constructor; all wiring happens once here, none of it per call.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The order matters: each line reads provider fields set above it, and moving one up would hand
   * a null provider to its factory.
   */
  private void initialize(final Builder builder) {
    this.provideContextProvider = DoubleCheck.provider(ContextFactory.create(builder.appModule));
    this.providePreferencesHelperProvider =
        DoubleCheck.provider(LocalDataSourceFactory.create(builder.appModule, provideContextProvider));
    this.provideWifiManagerProvider =
        DoubleCheck.provider(WifiManagerFactory.create(builder.appModule, provideContextProvider));
    this.provideTelephonyManagerProvider =
        DoubleCheck.provider(TelephonyManagerFactory.create(builder.appModule, provideContextProvider));
    // Not wrapped in DoubleCheck, so each get asks AppModule for a helper again, though the
    // WifiManager and TelephonyManager it receives are the cached ones.
    this.provideNetworkHelperProvider =
        NetworkHelperFactory.create(
            builder.appModule, provideWifiManagerProvider, provideTelephonyManagerProvider);
    // Base URL and Gson depend only on NetworkModule, so they need no earlier provider.
    this.provideBaseUrlProvider = BaseUrlFactory.create(builder.networkModule);
    this.provideGsonProvider = GsonFactory.create(builder.networkModule);
    this.provideConverterFactoryProvider =
        ConverterFactoryProvider.create(builder.networkModule, provideGsonProvider);
    this.provideCallAdapterFactoryProvider = CallAdapterFactoryProvider.create(builder.networkModule);
    this.provideOkHttpClientProvider = OkHttpClientFactory.create(builder.networkModule);
    // Retrofit and its inputs (base URL, Gson, converter, call adapter, OkHttpClient) are not
    // wrapped in DoubleCheck, so this component keeps no copy and each consumer's get reaches
    // NetworkModule's factories again.
    this.provideRetrofitProvider =
        RetrofitFactory.create(
            builder.networkModule,
            provideBaseUrlProvider,
            provideConverterFactoryProvider,
            provideCallAdapterFactoryProvider,
            provideOkHttpClientProvider);
    this.provideEndpointApiProvider =
        EndpointApiFactory.create(builder.networkModule, provideRetrofitProvider);
    // Also uncached here: every networkProvider() call goes through the endpoint chain down to
    // Retrofit and asks for the network helper again.
    this.provideEndpointRepositoryProvider =
        NetworkCheckerFactory.create(
            builder.appModule, provideEndpointApiProvider, provideNetworkHelperProvider);
    this.provideDatabaseProvider =
        DoubleCheck.provider(AppDatabaseFactory.create(builder.appModule, provideContextProvider));
    // The store wraps the cached database, so repeated networkStore() calls see one AppDatabase
    // through one repository.
    this.provideDatabaseRepositoryProvider =
        DoubleCheck.provider(CacheRepositoryFactory.create(builder.appModule, provideDatabaseProvider));
    this.provideLocalRepositoryProvider =
        DoubleCheck.provider(
            NetworkRepositoryFactory.create(
                builder.appModule, provideContextProvider, providePreferencesHelperProvider));
    this.provideExternalDataSourceProvider =
        ExternalDataSourceFactory.create(builder.networkModule, provideRetrofitProvider);
    // Cached, so the ServerFetcher and the Retrofit under it are requested only when
    // serverListProvider() is first resolved, and are then kept.
    this.provideSpeedTestRepositoryProvider =
        DoubleCheck.provider(UseCaseFactory.create(builder.appModule, provideExternalDataSourceProvider));
  }

  /**
   * Returns the one cached AppPreferences, the same instance the HostResolver was built with.
   */
  @Override
  public AppPreferences preferencesHelper() {
    return providePreferencesHelperProvider.get();
  }

  @Override
  public NetworkInfoHelper networkHelper() {
    return provideNetworkHelperProvider.get();
  }

  @Override
  public NetworkProvider networkProvider() {
    return provideEndpointRepositoryProvider.get();
  }

  @Override
  public NetworkStore networkStore() {
    return provideDatabaseRepositoryProvider.get();
  }

  @Override
  public HostResolver hostResolver() {
    // HostResolver is cached and was built from the same Context and AppPreferences instances that
    // the other scoped bindings use.
    return provideLocalRepositoryProvider.get();
  }

  @Override
  public ServerListProvider serverListProvider() {
    return provideSpeedTestRepositoryProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private NetworkModule networkModule;

    private Builder() {}

    /**
     * Both modules must be set before build; a missing one fails here with IllegalStateException
     * naming the module class, while passing null to a setter fails earlier in checkNotNull.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder networkModule(NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  }
}
