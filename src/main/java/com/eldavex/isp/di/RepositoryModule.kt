/*
 * Binds ISPRepository to ISPRepositoryImpl as one app-wide instance built from the singleton
 * ApiService and AppPreferences.
 */
package com.eldavex.isp.di

import com.eldavex.isp.data.local.AppPreferences
import com.eldavex.isp.data.remote.ApiService
import com.eldavex.isp.data.repository.ISPRepositoryImpl
import com.eldavex.isp.domain.repository.ISPRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {

    @Provides
    @Singleton
    fun provideISPRepository(api: ApiService, prefs: AppPreferences): ISPRepository =
        ISPRepositoryImpl(api, prefs)
}
