package com.mx.quadelio.di

import android.app.Application
import android.content.pm.ApplicationInfo
import com.mx.quadelio.domain.data.AnaDataSource
import com.mx.quadelio.domain.data.GoogleDataSource
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

val networkModule = module {

    single {
        provideOkHttpCache(
            get()
        )
    }

    single {
        provideOkHttpClient(
            get(), get()
        )
    }

    // The base URLs can be pointed elsewhere (the stand-in server of stubs/) with the system properties
    // quadelio.api.url and quadelio.maps.url.
    // Both data sources share the one OkHttpClient, so its 35-second timeouts, cache and logging
    // apply to both hosts.
    single<AnaDataSource> {
        // Retrofit rejects a base URL that does not end in "/"; endpoint paths resolve relative to
        // it.
        provideRetrofitSource(System.getProperty("quadelio.api.url", "https://api.insurer.example/ws/WebAPI/api/asegurado/"), get<OkHttpClient>())
    }

    single<GoogleDataSource> {
        provideRetrofitSource(System.getProperty("quadelio.maps.url", "https://maps.googleapis.com/maps/api/"), get<OkHttpClient>())
    }
}

private fun provideOkHttpClient(cache: Cache, application: Application): OkHttpClient {
    val interceptor = HttpLoggingInterceptor()
    // Bodies reach the log only in a debuggable build.
    interceptor.level = if (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
        HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
    val client = OkHttpClient.Builder()
        .connectTimeout(35, TimeUnit.SECONDS)
        .writeTimeout(35, TimeUnit.SECONDS)
        .readTimeout(35, TimeUnit.SECONDS)
        .cache(cache)
        .addInterceptor(interceptor)
        .build()
    return client
}

private fun provideOkHttpCache(application: Application): Cache {
    // 10 MiB HTTP cache in the app's cache directory
    val size = (10 * 1024 * 1024).toLong()
    return Cache(application.cacheDir, size)
}

/**
 * reified keeps T at runtime so T::class.java works; T is inferred from the single<...> type each
 * caller declares.
 */
private inline fun <reified T> provideRetrofitSource(urlBase: String, okHttpClient: OkHttpClient): T {
    val retrofit = Retrofit.Builder()
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .addConverterFactory(GsonConverterFactory.create())
        .client(okHttpClient)
        .baseUrl(urlBase)
        .build()
    return retrofit.create(T::class.java)
}
