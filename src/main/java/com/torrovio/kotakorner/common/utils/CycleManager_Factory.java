/*
 * Supplies CycleManager objects to Dagger; each get builds a new CycleManager through newInstance.
 */
package com.torrovio.kotakorner.common.utils;

import dagger.internal.Factory;

public final class CycleManager_Factory implements Factory<CycleManager> {
    @Override
    public CycleManager get() {
        return newInstance();
    }

    public static CycleManager_Factory create() {
        return CycleManager_Factory.InstanceHolder.INSTANCE;
    }

    public static CycleManager newInstance() {
        return new CycleManager();
    }

    /**
     * The holder defers building the one shared factory until create first runs, relying on JVM
     * class initialization.
     */
    private static final class InstanceHolder {
        static final CycleManager_Factory INSTANCE = new CycleManager_Factory();

        private InstanceHolder() {
        }
    }
}
