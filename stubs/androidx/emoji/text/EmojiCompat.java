// Stand-in for androidx.emoji (EmojiCompat), not served by the registry: only what the project calls
// (init with a Config). There is no emoji font to load: the platform font draws emoji, so init just
// records the configuration once and text is shown as it is.
package androidx.emoji.text;

import android.content.Context;

import androidx.annotation.NonNull;

public class EmojiCompat {
    private static final Object LOCK = new Object();
    private static volatile EmojiCompat instance;

    private final Config config;

    private EmojiCompat(@NonNull Config config) {
        this.config = config;
    }

    /** Sets up the process-wide instance from {@code config}; later calls keep the first instance. */
    @NonNull
    public static EmojiCompat init(@NonNull Config config) {
        if (config == null) throw new NullPointerException("config cannot be null");
        synchronized (LOCK) {
            if (instance == null) {
                instance = new EmojiCompat(config);
            }
            return instance;
        }
    }

    /** The instance made by {@link #init}. */
    @NonNull
    public static EmojiCompat get() {
        EmojiCompat current = instance;
        if (current == null) {
            throw new IllegalStateException("EmojiCompat is not initialized. Please call EmojiCompat.init() first");
        }
        return current;
    }

    @NonNull
    public Config getConfig() {
        return config;
    }

    /** Settings EmojiCompat is set up with; subclasses say where the emoji data comes from. */
    public abstract static class Config {
        private final Context context;

        protected Config(@NonNull Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        @NonNull
        public Context getContext() {
            return context;
        }
    }
}
