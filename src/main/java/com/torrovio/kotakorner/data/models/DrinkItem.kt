package com.torrovio.kotakorner.data.models

class DrinkItem
