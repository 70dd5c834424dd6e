/*
 * Supplies Animator objects to Dagger with no dependencies: get and newInstance each build a fresh
 * Animator, while create returns one shared factory kept in a lazily loaded holder class.
 */
package com.torrovio.kotakorner.common.utils;

import dagger.internal.Factory;

public final class Animator_Factory implements Factory<Animator> {
    @Override
    public Animator get() {
        return newInstance();
    }

    public static Animator_Factory create() {
        return Animator_Factory.InstanceHolder.INSTANCE;
    }

    public static Animator newInstance() {
        return new Animator();
    }

    private static final class InstanceHolder {
        static final Animator_Factory INSTANCE = new Animator_Factory();

        private InstanceHolder() {
        }
    }
}
