/*
 * Declares an empty interface with no members to implement.
 */
package com.torrovio.kotakorner.data

interface RoomService {

}
