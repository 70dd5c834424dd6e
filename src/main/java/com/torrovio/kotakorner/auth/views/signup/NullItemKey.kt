package com.torrovio.kotakorner.auth.views.signup

// Default lazy-list key/content type selector: yields no value for any item.
object NullItemKey : (Any?) -> Nothing? {
    /**
     * Always null, for every item including a null one.
     */
    override fun invoke(it: Any?): Nothing? = null
}
