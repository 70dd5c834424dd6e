/*
 * Creates a single app-wide Supabase client with the Auth and Postgrest plugins installed, and
 * hands out that client's Auth plugin for direct injection.
 */
package com.torrovio.kotakorner.data.remote

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object SupabaseModule {
    @Provides
    @Singleton
    fun provideClient(): SupabaseClient {
        // The URL is read from the kotakorner.supabase.url system property, falling back to a
        // fixed default when that property is unset.
        return createSupabaseClient(
            supabaseUrl = System.getProperty("kotakorner.supabase.url", "https://project.supabase.example"),
            supabaseKey = "YOUR_SUPABASE_PUBLISHABLE_KEY"
        ){
            install(Auth)
            install(Postgrest)
        }
    }

    @Provides
    @Singleton
    fun provideAuth(client: SupabaseClient): Auth = client.auth
}
