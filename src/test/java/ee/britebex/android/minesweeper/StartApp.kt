/*
 * Boots the host activity in Robolectric with native graphics on a 360x640 dp xhdpi screen and
 * lets two seconds of main-looper time pass. It then prints the shown view tree and writes a PNG
 * of the whole window. printShown walks the decor view depth first and drops a hidden view
 * together with its whole subtree.
 */
package ee.britebex.android.minesweeper

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import ee.britebex.android.view.button.ThemeableButton
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start: runs the app in Robolectric, prints what the screen shows and saves a screenshot to
 * target/start.png. Run it with `mvn -q test -Dtest=StartApp`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {

    @Test
    fun start() {
        val host = Robolectric.buildActivity(MinesweeperHostActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

        val root = host.window.decorView
        println("Screen of ${host.javaClass.simpleName}:")
        printShown(root, 1)

        // The bitmap takes the size of the laid-out decor view, and native graphics mode makes
        // this draw produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }

    private fun printShown(view: View, depth: Int) {
        if (!view.isShown) return
        // A view without an id, or whose id has no resource entry, gets the empty name instead of
        // throwing from the lookup.
        val id = if (view.id == View.NO_ID) "" else runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault("")
        val text = when (view) {
            is TextView -> view.text
            is ThemeableButton -> view.text
            else -> null
        }
        // Only views with a resource name or text are printed, indented two spaces per level; e.g.
        // a TextView with id title and text Hi at depth 3 prints as six spaces, then TextView
        // #title "Hi".
        if (id.isNotEmpty() || text != null) {
            println("  ".repeat(depth) + view.javaClass.simpleName + (if (id.isEmpty()) "" else " #$id") + (text?.let { " \"$it\"" } ?: ""))
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) printShown(view.getChildAt(i), depth + 1)
    }
}
