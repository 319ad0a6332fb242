/*
 * Checks data binding layouts against the app's resources and one screen's two-way binding. The
 * first test collects layout files by a text match on their binding tag, inflates each through
 * DataBindingUtil into a throwaway FrameLayout parent, and uses reflection to require every final,
 * non-static View field of the binding class and of its superclasses up to ViewDataBinding to be
 * set. The second test drives LoginActivity's binding in both directions: model to input field,
 * then field edits back into the model and the submit button's enabled state.
 */
package dorlalia.com.twinkle

import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import java.io.File
import java.lang.reflect.Modifier

class BindingTest : AppTestBase() {
    /** Every layout whose root carries a binding tag inflates to its binding, with each of the binding's views found. */
    @Test
    fun boundLayoutsInflateToTheirBindingsWithTheirViews() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val parent = FrameLayout(activity)
        // The path is relative, so it resolves against the working directory and only finds the
        // layouts when tests run from the module root.
        val bound = File("src/main/res/layout").listFiles()!!.filter { it.readText().contains("android:tag=\"layout/") }
        for (name in bound.map { it.name.removeSuffix(".xml") }) {
            val id = activity.resources.getIdentifier(name, "layout", activity.packageName)
            val binding = DataBindingUtil.inflate<ViewDataBinding>(activity.layoutInflater, id, parent, false)
            assertNotNull(name, binding)
            var c: Class<*> = binding.javaClass
            // Walking up the class chain also covers View fields declared in an intermediate
            // binding class, stopping before ViewDataBinding's own fields.
            while (c != ViewDataBinding::class.java) {
                c.declaredFields.filter { Modifier.isFinal(it.modifiers) && !Modifier.isStatic(it.modifiers) && View::class.java.isAssignableFrom(it.type) }
                    .forEach { f -> f.isAccessible = true; assertNotNull("$name: ${c.simpleName}.${f.name}", f.get(binding)) }
                c = c.superclass
            }
        }
        // The count is checked after the loop, so an empty directory listing fails here, and
        // adding or removing a tagged layout means changing this number.
        assertEquals(92, bound.size)
    }

    @Test
    fun loginEmailAndPasswordBindBothWays() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val binding = login.dataBinding
        binding.user!!.title = "ann@example.com"
        // Data binding normally applies model changes on the next frame, so this forces the
        // pending binding to run before the field is read.
        binding.executePendingBindings()
        assertEquals("ann@example.com", binding.emailInput.text.toString())

        // typing writes back into the model, and the screen re-checks its submit button
        binding.emailInput.setText("bob@example.com")
        binding.passwordInput.setText("short")
        assertEquals("bob@example.com", binding.user!!.title)
        assertEquals("short", binding.user!!.subtitle)
        // A five-letter password leaves submit disabled and an eleven-character one enables it, so
        // the screen's length threshold lies between these.
        assertFalse(binding.submitButton.isEnabled)
        binding.passwordInput.setText("long enough")
        assertTrue(binding.submitButton.isEnabled)
    }
}
