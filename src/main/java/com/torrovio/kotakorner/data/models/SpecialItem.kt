/*
 * Declares an empty model class with no properties, constructor parameters or behavior.
 */
package com.torrovio.kotakorner.data.models

class SpecialItem
