package app.core;

/**
 * Shows the menu's loaded native ad in its ad placeholder, in place of the card.
 */
public final class NativeAdListenerFactory extends AdSlotListener {
    public NativeAdListenerFactory(MenuFragment menu) {
        super(menu, menu.adPlaceholder, menu.cardView);
    }
}
