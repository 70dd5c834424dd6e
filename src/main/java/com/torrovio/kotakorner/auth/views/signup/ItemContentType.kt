package com.torrovio.kotakorner.auth.views.signup

// Maps a list index to the content type of the item at that index.
class ItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    /**
     * Looks the item up on every call; out-of-range indexes throw.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
