// Stand-in for androidx.emoji.bundled (not served by the registry): the configuration that names the
// emoji data shipped with the app. Nothing is bundled here; EmojiCompat uses the platform font.
package androidx.emoji.bundled;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.emoji.text.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {
    public BundledEmojiCompatConfig(@NonNull Context context) {
        super(context);
    }
}
