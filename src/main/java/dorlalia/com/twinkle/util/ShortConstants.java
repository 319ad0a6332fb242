package dorlalia.com.twinkle.util;

/**
 * The "@parent@" codes of the screens a screen can navigate up to: 0 for the prospects list, 2 for a conversation.
 */
public final class ShortConstants {

    /**
     * {@code 0}.
     */

    private static final short prospectsScreenId = 0;

    public static final ShortConstants INSTANCE = new ShortConstants();

    public final short getProspectsScreenId() {
        return prospectsScreenId;
    }

    /**
     * {@code 2}.
     */

    private static final short conversationScreenId = 2;

    public final short getConversationScreenId() {
        return conversationScreenId;
    }

    private ShortConstants() {

    }
}
