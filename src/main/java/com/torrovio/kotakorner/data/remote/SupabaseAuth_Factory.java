/*
 * Builds SupabaseAuth objects for Dagger from a provider of the SupabaseClient.
 */
package com.torrovio.kotakorner.data.remote;

import dagger.internal.Factory;
import dagger.internal.Provider;

import io.github.jan.supabase.SupabaseClient;

public final class SupabaseAuth_Factory implements Factory<SupabaseAuth> {
    private final Provider<SupabaseClient> clientProvider;

    private SupabaseAuth_Factory(Provider<SupabaseClient> clientProvider) {
        this.clientProvider = clientProvider;
    }

    @Override
    public SupabaseAuth get() {
        // The client is requested from the provider on each get, so whether instances share one
        // client depends on how that provider is scoped.
        return newInstance(clientProvider.get());
    }

    public static SupabaseAuth_Factory create(Provider<SupabaseClient> clientProvider) {
        return new SupabaseAuth_Factory(clientProvider);
    }

    public static SupabaseAuth newInstance(SupabaseClient client) {
        return new SupabaseAuth(client);
    }
}
