/*
 * Renders login-screen description text in two overloads that share a default sub-heading font
 * size. The first builds plain lead-in text followed by a link span in the given color with an
 * underline, so only the link part calls onLinkClick when clicked; the second shows plain text
 * with no link.
 */
package com.torrovio.kotakorner.common.views.composables

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.TextUnit
import com.torrovio.kotakorner.common.ui.theme.RED
import com.torrovio.kotakorner.common.utils.DesignManager

// THIS ONE HAS A CLICKABLE LINK THAT CALLS onLinkClick
@Composable
fun LoginDescription(
    preLinkText: String,
    linkText: String,
    onLinkClick: () -> Unit,
    fontSize: TextUnit = DesignManager.FORM_FONT_SIZE_SUB_HEADING,
    linkColor: Color = RED
) {
    val annotatedString = buildAnnotatedString {
        append(preLinkText)
        withLink(
            LinkAnnotation.Url(
                "",
                TextLinkStyles(
                    style = SpanStyle(
                        color = linkColor,
                        textDecoration = TextDecoration.Underline
                    )
                ),
                remember(onLinkClick) {
                    // Remembered with onLinkClick as its key, so recompositions reuse the same
                    // listener and it is rebuilt only when a new callback is passed.
                    LinkInteractionListener {
                        onLinkClick()
                    }
                }
            )
        ) {
            // Only linkText sits inside the link span, so preLinkText is never clickable.
            append(linkText)
        }
    }

    Text(
        text = annotatedString,
        fontSize = fontSize
    )
}


// THIS ONE HAS NO LINK, JUST THE DESCRIPTION
@Composable
fun LoginDescription(
    text: String,
    fontSize: TextUnit = DesignManager.FORM_FONT_SIZE_SUB_HEADING
) {
    Text(
        text = text,
        fontSize = fontSize
    )
}
