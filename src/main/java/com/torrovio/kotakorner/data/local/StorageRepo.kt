/*
 * Declares StorageRepo as a RoomService implementation that adds no members.
 */
package com.torrovio.kotakorner.data.local

import com.torrovio.kotakorner.data.RoomService

class StorageRepo : RoomService {

}
