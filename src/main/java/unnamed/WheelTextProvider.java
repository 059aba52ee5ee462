package unnamed;

/**
 * Supplies the item count and the text of each item to ProviderWheelAdapter.
 */
public interface WheelTextProvider {
    int getItemsCount();

    CharSequence getItem(int index);
}
