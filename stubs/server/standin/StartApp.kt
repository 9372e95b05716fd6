// Start command's launcher: Robolectric is the app's host here. Starts the API stand-in, points the app at
// it, starts MainActivity and saves a screenshot of the first screen to target/screenshots/start.png.
package standin

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.jalnolia.totem.MainActivity
import com.jalnolia.totem.data.remote.API_URL_PROPERTY
import com.jalnolia.totem.data.update.UPDATE_URL_PROPERTY
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land")
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val server = ApiStandIn()
        val base = server.start()
        System.setProperty(API_URL_PROPERTY, base)
        System.setProperty(UPDATE_URL_PROPERTY, base + "update/latest.json")
        println("API stand-in at $base")
        try {
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                compose.waitForIdle()
                scenario.onActivity { activity ->
                    val view = activity.window.decorView
                    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                    view.draw(Canvas(bitmap))
                    val file = File("target/screenshots/start.png").apply { parentFile.mkdirs() }
                    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    println("Screenshot: ${file.absolutePath}")
                }
            }
        } finally {
            server.stop()
        }
    }
}
