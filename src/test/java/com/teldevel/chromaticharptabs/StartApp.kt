/*
 * Starts MainActivity through the package's launch intent, lets the main looper settle, then draws
 * the window's decor view into a bitmap and saves it as a PNG. Native graphics mode makes the
 * drawing produce real pixels.
 */
package com.teldevel.chromaticharptabs

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

// The README's start command, not a test: launches the app as the launcher would and saves its
// first screen as target/first-screen.png.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val context = ApplicationProvider.getApplicationContext<ChromaticHarpTabsApplication>()
        // The !! fails the run if the manifest declares no launcher activity.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // setup drives the activity through create, start and resume; use closes the controller
        // afterwards.
        Robolectric.buildActivity(MainActivity::class.java, launch).setup().use { controller ->
            shadowOf(Looper.getMainLooper()).idle()
            // The looper has just been idled, so pending posted work has run and the view is
            // measured before it is sized and drawn.
            val view = controller.get().window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The path is relative to the working directory, which must already contain target;
            // PNG ignores the quality value of 100.
            File("target/first-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
