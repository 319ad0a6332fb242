/*
 * Input filter that accepts an insertion only when every inserted character is a letter, and
 * otherwise drops all of it.
 */
package dorlalia.com.twinkle.util

import android.text.InputFilter
import android.text.Spanned

/**
 * Name filter watcher.
 * Rejects input that contains any non-letter character.
 */
class NameFilterWatcher : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence? {
        if (start < end) {
            var i = start
            while (true) {
                val c = source[i]
                if (!Character.isLetter(c)) break
                i++
                if (i >= end) return null
            }
            // One non-letter anywhere rejects the whole insertion, so pasting "ab1" inserts
            // nothing.
            return ""
        }
        return null
    }
}
