/*
 * Dagger module that builds application-wide dependencies from the Application it receives. It
 * provides the context, a preferences wrapper, the Wi-Fi and telephony services, the Room database
 * and repositories bound to their domain interfaces. Providers marked @Singleton give one instance
 * per component. NetworkInfoHelper and NetworkProvider are unscoped, so they are created anew for
 * each injection.
 */
package com.syrovio.networkchecker.di

import android.app.Application
import android.arch.persistence.room.Room
import android.content.Context
import android.net.wifi.WifiManager
import android.preference.PreferenceManager
import android.telephony.TelephonyManager
import com.syrovio.networkchecker.data.external.EndpointApi
import com.syrovio.networkchecker.data.external.ServerFetcher
import com.syrovio.networkchecker.data.internal.AppDatabase
import com.syrovio.networkchecker.data.internal.AppPreferences
import com.syrovio.networkchecker.data.internal.MacVendorDatabase
import com.syrovio.networkchecker.data.repository.NetworkRepository
import com.syrovio.networkchecker.data.repository.PeerRepository
import com.syrovio.networkchecker.data.repository.ServerRepository
import com.syrovio.networkchecker.data.probe.MacVendorDatabase as LocalDataSource
import com.syrovio.networkchecker.domain.services.HostResolver
import com.syrovio.networkchecker.domain.services.NetworkProvider
import com.syrovio.networkchecker.domain.services.NetworkStore
import com.syrovio.networkchecker.domain.services.ServerListProvider
import com.syrovio.networkchecker.utils.NetworkInfoHelper
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule constructor(private val mApplication: Application) {

    @Singleton
    @Provides
    fun provideContext(): Context = mApplication.applicationContext

    @Singleton
    @Provides
    fun providePreferencesHelper(context: Context): AppPreferences {
        // Wraps the default SharedPreferences of the application context.
        return AppPreferences(PreferenceManager.getDefaultSharedPreferences(context))
    }

    @Singleton
    @Provides
    fun provideWifiManager(context: Context): WifiManager {
        // Taken from the application context, so the manager is not tied to an activity.
        return context.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
    }

    @Singleton
    @Provides
    fun provideTelephonyManager(context: Context): TelephonyManager {
        return context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    /**
     * Each injection point gets its own helper, built around the shared singleton managers.
     */
    @Provides
    fun provideNetworkHelper(wifiManager: WifiManager, telephonyManager: TelephonyManager): NetworkInfoHelper {
        return NetworkInfoHelper(telephonyManager, wifiManager)
    }

    @Provides
    fun provideEndpointRepository(endpointApi: EndpointApi, networkHelper: NetworkInfoHelper): NetworkProvider {
        return NetworkRepository(endpointApi, networkHelper)
    }

    @Provides
    @Singleton
    fun provideDatabase(context: Context): AppDatabase {
        // Room stores the data under this file name. Changing it opens a different, empty
        // database.
        return Room.databaseBuilder(context, AppDatabase::class.java, "network-checker-db").build()
    }

    @Provides
    @Singleton
    fun provideLocalRepository(context: Context, preferencesHelper: AppPreferences): HostResolver {
        // The probe-package MacVendorDatabase, imported as LocalDataSource, is built with the
        // context and preferences. It is then wrapped in the internal MacVendorDatabase, which is
        // what HostResolver users receive.
        return MacVendorDatabase(LocalDataSource(context, preferencesHelper))
    }

    @Provides
    @Singleton
    fun provideDatabaseRepository(db: AppDatabase): NetworkStore {
        // One PeerRepository over the singleton database serves every NetworkStore injection.
        return PeerRepository(
                db
        )
    }

    @Provides
    @Singleton
    fun provideSpeedTestRepository(speedTestApi: ServerFetcher): ServerListProvider {
        return ServerRepository(speedTestApi)
    }
}
