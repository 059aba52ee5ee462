/*
 * Wheel adapter that forwards the item count and each item's text to a WheelTextProvider, leaving
 * storage of the items to the provider.
 */
package unnamed;

import android.content.Context;

public class ProviderWheelAdapter extends BaseWheelAdapter {
    private WheelTextProvider provider;

    public ProviderWheelAdapter(Context context, WheelTextProvider provider) {
        super(context);
        this.provider = provider;
    }

    public WheelTextProvider getProvider() {
        return provider;
    }

    @Override
    public int getItemsCount() {
        return provider.getItemsCount();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return provider.getItem(index);
    }
}
