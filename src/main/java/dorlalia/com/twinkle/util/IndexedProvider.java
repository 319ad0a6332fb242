/*
 * Each create call builds a new fragment through LayoutFragment.Companion.newInstance, passing the
 * index given to the constructor.
 */
package dorlalia.com.twinkle.util;

public final class IndexedProvider extends ProviderFactory<SimpleDialogFragment> {

    @Override
    public SimpleDialogFragment create() {
        return LayoutFragment.Companion.newInstance(index);
    }

    private final int index;

    public IndexedProvider(int p_index) {
        index = p_index;
    }
}
