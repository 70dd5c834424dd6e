/*
 * Holds shared text sizes in sp and spacings in dp as constants. The sp values scale with the
 * user's font-size setting; the dp values do not.
 */
package com.torrovio.kotakorner.common.utils

import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Text sizes and spacings shared by the auth screens.
 */
object DesignManager {
    val FORM_FONT_SIZE_HEADING = 32.sp
    val FORM_FONT_SIZE_SUB_HEADING = 14.sp
    val FORM_FONT_SIZE_FIELD = 14.sp
    val FORM_BUTTON_FONT_SIZE = 15.sp
    val FORM_TEXT_BUTTON_FONT_SIZE = 12.sp
    val GOOGLE_LOGIN_FONT_SIZE = 12.sp

    val FORM_SPACER_HEIGHT = 20.dp
    val FORM_SPACER_SMALL_HEIGHT = 10.dp
    val signUpPagePadding = 30.dp
}
