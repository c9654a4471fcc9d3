package com.alleren.iptv.di

import com.alleren.iptv.data.api.XtreamCodesApi
import com.alleren.iptv.data.api.XtreamCodesApiImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.OkHttpClient

/**
 * One OkHttp client for the app, and one Xtream Codes client: it keeps the server and credentials
 * that authenticate() was given, so every screen must share the same instance.
 */
@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    @Singleton
    @Provides
    fun provideOkHttpClient(): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .build()

    @Singleton
    @Provides
    fun provideXtreamCodesApi(okHttpClient: OkHttpClient): XtreamCodesApi = XtreamCodesApiImpl(okHttpClient)
}
