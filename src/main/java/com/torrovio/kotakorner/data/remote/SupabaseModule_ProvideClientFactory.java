/*
 * Exposes SupabaseModule's client-building method to Dagger through one shared factory instance
 * held in a holder class.
 */
package com.torrovio.kotakorner.data.remote;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.github.jan.supabase.SupabaseClient;

public final class SupabaseModule_ProvideClientFactory implements Factory<SupabaseClient> {
    @Override
    public SupabaseClient get() {
        return provideClient();
    }

    public static SupabaseModule_ProvideClientFactory create() {
        return SupabaseModule_ProvideClientFactory.InstanceHolder.INSTANCE;
    }

    public static SupabaseClient provideClient() {
        // checkNotNullFromProvides throws a NullPointerException if the module method returns
        // null, so get never yields a null client; each call runs the module method again.
        return Preconditions.checkNotNullFromProvides(SupabaseModule.INSTANCE.provideClient());
    }

    private static final class InstanceHolder {
        static final SupabaseModule_ProvideClientFactory INSTANCE = new SupabaseModule_ProvideClientFactory();

        private InstanceHolder() {
        }
    }
}
