/*
 * Builds CacheRepo objects for Dagger from two providers, one for a Context and one for an
 * OnboarderRepo.
 */
package com.torrovio.kotakorner.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CacheRepo_Factory implements Factory<CacheRepo> {
    private final Provider<Context> contextProvider;

    private final Provider<OnboarderRepo> onboarderRepoProvider;

    private CacheRepo_Factory(Provider<Context> contextProvider,
            Provider<OnboarderRepo> onboarderRepoProvider) {
        this.contextProvider = contextProvider;
        this.onboarderRepoProvider = onboarderRepoProvider;
    }

    @Override
    public CacheRepo get() {
        // Both dependencies are fetched anew on every get, Context first and then OnboarderRepo,
        // so each CacheRepo receives whatever those providers return at that moment, possibly a
        // different OnboarderRepo each time.
        return newInstance(contextProvider.get(), onboarderRepoProvider.get());
    }

    public static CacheRepo_Factory create(Provider<Context> contextProvider,
            Provider<OnboarderRepo> onboarderRepoProvider) {
        return new CacheRepo_Factory(contextProvider, onboarderRepoProvider);
    }

    public static CacheRepo newInstance(Context context, OnboarderRepo onboarderRepo) {
        return new CacheRepo(context, onboarderRepo);
    }
}
