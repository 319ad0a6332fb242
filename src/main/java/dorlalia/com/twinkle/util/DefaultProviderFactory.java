package dorlalia.com.twinkle.util;

/**
 * Always builds a new SimpleDialogFragment, one per call.
 */
public final class DefaultProviderFactory extends ProviderFactory<SimpleDialogFragment> {

    @Override
    public SimpleDialogFragment create() {
        return new SimpleDialogFragment();
    }
}
