/*
 * Wraps AnimatedContent in two reusable full-size transitions: a vertical slide whose direction
 * follows navigation direction, and a quick crossfade. Each passes the displayed state to content,
 * so during an animation the lambda renders both the outgoing and the incoming state.
 */
package com.torrovio.kotakorner.common.utils

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class Transitioner {

    @Composable
    fun <T> SlideTransition(
        targetState: T,
        movingForward: Boolean = true,
        content: @Composable (T) -> Unit
    ) {
        // One second, shared by the enter and exit animations so they finish together.
        val TRANSITION_DURATION = 1000

        AnimatedContent(
            targetState = targetState,
            modifier = Modifier.fillMaxSize(),
            transitionSpec = remember(movingForward) {{
                if (movingForward) {
                    slideInVertically(
                        animationSpec = tween(TRANSITION_DURATION)
                    ) { fullHeight -> fullHeight } togetherWith
                            slideOutVertically(
                                animationSpec = tween(TRANSITION_DURATION)
                            ) { fullHeight -> -fullHeight }
                } else {
                    slideInVertically(
                        animationSpec = tween(TRANSITION_DURATION)
                    ) { fullHeight -> -fullHeight } togetherWith
                            slideOutVertically(
                                animationSpec = tween(TRANSITION_DURATION)
                            ) { fullHeight -> fullHeight }
                }
            }},
        ) { targetState -> content(targetState) }
    }

    @Composable
    fun <T> FadeTransition(
        targetState: T,
        content: @Composable (T) -> Unit
    ) {
        // 300 ms for both the fade in and the fade out, so the two overlap as a crossfade.
        val TRANSITION_DURATION = 300

        AnimatedContent(
            targetState = targetState,
            modifier = Modifier.fillMaxSize(),
            transitionSpec = remember{{
                fadeIn(animationSpec = tween(TRANSITION_DURATION)) togetherWith
                        fadeOut(animationSpec = tween(TRANSITION_DURATION))
            }},
        ) { targetState -> content(targetState) }
    }
}
