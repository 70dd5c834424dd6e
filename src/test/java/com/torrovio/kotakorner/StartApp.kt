package com.torrovio.kotakorner

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start, with Robolectric playing Android: the stub servers run on this machine, the
 * launcher intent opens RegisterActivity, and once the splash is gone the screen's text is printed
 * and a screenshot saved to target/start/screen.png.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h760dp")
class StartApp {
    private val compose = createEmptyComposeRule()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(AppStateRule()).around(compose)

    @Test
    fun start() {
        ActivityScenario.launch<RegisterActivity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!).use {
            compose.waitForText("Sign Up")
            compose.mainClock.advanceTimeBy(2_000)
            println(compose.onRoot(useUnmergedTree = true).printToString(maxDepth = Int.MAX_VALUE))
            val png = File("target/start/screen.png").apply { parentFile!!.mkdirs() }
            png.outputStream().use { compose.onRoot().captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: ${png.absolutePath}")
        }
    }
}
