/*
 * An empty class with an injectable no-argument constructor and nothing else.
 */
package com.torrovio.kotakorner.common.utils

import javax.inject.Inject

class CycleManager @Inject constructor()
