package com.torrovio.kotakorner.auth;

public final class R {
    private R() { }
}
