/*
 * Parses a wire string into a MessageDirection with case-sensitive matching.
 */
package dorlalia.com.twinkle.model;

public final class MessageDirectionParser {
	public static final MessageDirection parse(String message) {
		if (message != null) {
			switch (message) {
				case "in":
					return MessageDirection.In;
				case "out":
					return MessageDirection.Out;
				case "sys":
					return MessageDirection.System;
			}
		}
		// Null, "none" and any unmatched text, including "In" written with a capital letter, all
		// fall back to Nowhere.
		return MessageDirection.Nowhere;
	}
}
