package dorlalia.com.twinkle.util;

/**
 * Always builds a new ConfirmDialog, one per call.
 */
public final class DefaultProviderFactory extends ProviderFactory {

    @Override
    public SimpleDialogFragment create() {
        return new ConfirmDialog();
    }
}
