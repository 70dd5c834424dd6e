/*
 * Builds NotificationManager objects for Dagger from a Context provider; create wraps the provider
 * in a new factory, and each get asks it for a Context and passes that to newInstance.
 */
package com.torrovio.kotakorner.common.utils;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class NotificationManager_Factory implements Factory<NotificationManager> {
    private final Provider<Context> contextProvider;

    private NotificationManager_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public NotificationManager get() {
        // The Context is fetched on every call, not when the factory is built.
        return newInstance(contextProvider.get());
    }

    public static NotificationManager_Factory create(Provider<Context> contextProvider) {
        return new NotificationManager_Factory(contextProvider);
    }

    public static NotificationManager newInstance(Context context) {
        return new NotificationManager(context);
    }
}
