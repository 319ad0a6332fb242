/*
 * Abstract factory; each subclass's create returns a SimpleDialogFragment or a subtype.
 */
package dorlalia.com.twinkle.util;

public abstract class ProviderFactory<T extends SimpleDialogFragment> {

    public abstract T create();

}
