/*
 * The six menu categories an item can belong to.
 */
package com.torrovio.kotakorner.data.models

enum class Category {
    KOTA,
    BUNNY_CHOW,
    BURGER,
    DRINK,
    MILKSHAKE,
    SPECIAL

}
