/*
 * Launching ColumbiaActivity with no signed-in user must start LoginActivity, and the started
 * intent must then bring LoginActivity up without error.
 */
package dorlalia.com.twinkle

import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class LauncherTest : AppTestBase() {
    @Test
    fun launcherWithoutSignedInUserOpensSignIn() {
        val launcher = Robolectric.buildActivity(ColumbiaActivity::class.java).setup().get()
        val next = shadowOf(launcher).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component?.className)
        Robolectric.buildActivity(LoginActivity::class.java, next).setup()
    }
}
