package com.torrovio.kotakorner.menu;

public final class R {
    private R() {
    }
}
