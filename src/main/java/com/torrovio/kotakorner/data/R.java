package com.torrovio.kotakorner.data;

public final class R {
    private R() {
    }
}
