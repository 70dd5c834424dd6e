/*
 * Supplies MapBox objects to Dagger with no dependencies; get calls newInstance for a new MapBox
 * each time, and create returns one shared factory kept in a holder class.
 */
package com.torrovio.kotakorner.data.mapbox;

import dagger.internal.Factory;

public final class MapBox_Factory implements Factory<MapBox> {
    @Override
    public MapBox get() {
        return newInstance();
    }

    public static MapBox_Factory create() {
        return MapBox_Factory.InstanceHolder.INSTANCE;
    }

    public static MapBox newInstance() {
        return new MapBox();
    }

    private static final class InstanceHolder {
        static final MapBox_Factory INSTANCE = new MapBox_Factory();

        private InstanceHolder() {
        }
    }
}
