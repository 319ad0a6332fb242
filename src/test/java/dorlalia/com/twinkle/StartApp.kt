/*
 * Launches the app in Robolectric and follows each activity the current one starts until none is
 * left. It then prints the last activity's class and its visible non-blank texts, and draws its
 * decor view into a PNG.
 */
package dorlalia.com.twinkle

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (see README): the app's launcher in Robolectric against the replacement server.
 * Follows the screens it starts, then prints the one in front with its texts and saves a screenshot.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTestBase() {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var front: Activity? = null
        while (intent != null) {
            // setup() takes the activity through its start-up steps before the next started
            // activity is read.
            front = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
            waitFor { true }
            // This is null once the activity started nothing, which ends the loop with front on
            // the last activity.
            intent = shadowOf(front).nextStartedActivity
        }
        val root = front!!.window.decorView
        println("In front: ${front.javaClass.name}")
        texts(root).forEach { println("  $it") }
        // The bitmap takes the decor view's laid-out size, and createBitmap throws if either size
        // is zero.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val png = File("target/start.png")
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${png.absolutePath}")
    }

    /**
     * Collects the texts depth-first in child order. A view that isn't VISIBLE hides its whole
     * subtree.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
