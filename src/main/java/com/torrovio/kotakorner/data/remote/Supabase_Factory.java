/*
 * Builds Supabase objects for Dagger, handing each one a SupabaseClient taken from the provider
 * given to create.
 */
package com.torrovio.kotakorner.data.remote;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.SupabaseClient;

public final class Supabase_Factory implements Factory<Supabase> {
    private final Provider<SupabaseClient> clientProvider;

    private Supabase_Factory(Provider<SupabaseClient> clientProvider) {
        this.clientProvider = clientProvider;
    }

    @Override
    public Supabase get() {
        return newInstance(clientProvider.get());
    }

    public static Supabase_Factory create(Provider<SupabaseClient> clientProvider) {
        return new Supabase_Factory(clientProvider);
    }

    /**
     * Lets code build a Supabase from a client it already holds, bypassing the provider.
     */
    public static Supabase newInstance(SupabaseClient client) {
        return new Supabase(client);
    }
}
