/*
 * Declares a plain class with no properties, constructor parameters or serialization annotation.
 */
package com.torrovio.kotakorner.data.models

class MilkshakeItem
