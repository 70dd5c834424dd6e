/*
 * Builds OnboarderRepo objects for Dagger from a Context provider stored when create runs.
 */
package com.torrovio.kotakorner.data.local;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class OnboarderRepo_Factory implements Factory<OnboarderRepo> {
    private final Provider<Context> contextProvider;

    private OnboarderRepo_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public OnboarderRepo get() {
        // Each get pulls a Context from the provider and builds a new OnboarderRepo; newInstance
        // lets callers skip the provider when they already hold a Context.
        return newInstance(contextProvider.get());
    }

    public static OnboarderRepo_Factory create(Provider<Context> contextProvider) {
        return new OnboarderRepo_Factory(contextProvider);
    }

    public static OnboarderRepo newInstance(Context context) {
        return new OnboarderRepo(context);
    }
}
