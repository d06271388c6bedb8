package com.syrovio.networkchecker.di;

import com.syrovio.networkchecker.data.external.EndpointApi;
import com.syrovio.networkchecker.data.external.ServerFetcher;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * This class is responsible of providing the dependencies required to
 * initialize the networking components needed.
 */
public final class NetworkModule {

    /**
     * Set once in the constructor. Null is accepted here but fails later, when the base URL is
     * provided.
     */
    private final String baseUrl;

    public NetworkModule( String mBaseUrl ) {
        baseUrl = mBaseUrl;
    }

    /**
     * Returns a new external data source; the given retrofit is not used.
     *
     * @return {@link ServerFetcher} object.
     */
    public final ServerFetcher provideExternalDataSource( Retrofit retrofit ) {
        return new ServerFetcher();
    }

    /**
     * Returns the configured base URL.
     *
     * @return String containing the base URL.
     */
    public final String provideBaseUrl() {
        return baseUrl;
    }

    /**
     * Returns a gson object with the default configuration.
     *
     * @return A {@link Gson} object.
     */
    public final Gson provideGson() {
        // Default Gson configuration: no custom type adapters, and field names map unchanged to
        // JSON keys.
        return new GsonBuilder()
                .create();
    }

    /**
     * Provides the configured converter factory with the specified gson object.
     *
     * @param gson {@link Gson} object.
     * @return A {@link Converter.Factory} with the given gson.
     */
    public final Converter.Factory provideConverterFactory( Gson gson ) {
        return GsonConverterFactory.create( gson );
    }

    /**
     * Provides the configured {@link OkHttpClient} object.
     *
     * @return {@link OkHttpClient} object.
     */
    public final OkHttpClient provideOkHttpClient() {
        // Added with addInterceptor, so it is an application interceptor. It sees each call once,
        // before OkHttp's own retries and redirects.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // BODY logs request and response lines, headers and full bodies.
        loggingInterceptor.setLevel( HttpLoggingInterceptor.Level.BODY );

        // Read and write timeouts are 5 minutes each. The connect and call timeouts keep OkHttp's
        // defaults.
        return new OkHttpClient.Builder()
                .readTimeout( 5L, TimeUnit.MINUTES )
                .writeTimeout( 5L, TimeUnit.MINUTES )
                .addInterceptor( loggingInterceptor )
                .build();
    }

    /**
     * Provides a factory with specific types for the adapter.
     *
     * @return The configured callAdapterFactory
     */
    public final CallAdapter.Factory provideCallAdapterFactory() {
        // create() runs calls synchronously on whichever thread subscribes. Subscribers must
        // therefore choose a background scheduler, because network work on Android's main thread
        // throws.
        return RxJava2CallAdapterFactory.create();
    }

    /**
     * Returns the configured retrofit objects with converter factory and
     * base url included.
     *
     * @param baseUrl          String containing the base URL to be used.
     * @param converterFactory {@link Converter.Factory} adapted to the base url.
     * @return A {@link Retrofit} object.
     */
    public final Retrofit provideRetrofit(
            String baseUrl,
            Converter.Factory converterFactory,
            CallAdapter.Factory callAdapterFactory,
            OkHttpClient client ) {
        // The baseUrl parameter, not the field, is used here. Retrofit throws
        // IllegalArgumentException if it is not a valid HTTP or HTTPS URL or if its path does not
        // end in "/".
        return new Retrofit.Builder()
                .baseUrl( baseUrl )
                .client( client )
                .addConverterFactory( converterFactory )
                .addCallAdapterFactory( callAdapterFactory )
                .build();
    }

    /**
     * Returns the configured object for the EndpointAPI.
     *
     * @param retrofit {@link Retrofit} object configured.
     * @return An {@link EndpointApi}.
     */
    public final EndpointApi provideEndpointApi( Retrofit retrofit ) {
        // create throws IllegalArgumentException unless EndpointApi is an interface. Each method's
        // annotations are checked only when that method is first called.
        return retrofit.create( EndpointApi.class );
    }

}
