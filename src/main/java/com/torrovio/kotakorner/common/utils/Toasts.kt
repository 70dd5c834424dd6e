/*
 * Two helpers that build a toast and show it straight away, one short and one long.
 */
package com.torrovio.kotakorner.common.utils

import android.content.Context
import android.widget.Toast

fun shortToast(context: Context, text: String) {
    Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
}

fun longToast(context: Context, text: String) {
    Toast.makeText(context, text, Toast.LENGTH_LONG).show()
}
