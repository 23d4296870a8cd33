package app.core;

/**
 * Hides the menu's ad area when its ad fails to load.
 */
public final class AdListener2 extends AdSlotListener {
    public AdListener2(MenuFragment menu) {
        super(menu, menu.tempBigLayout, menu.cardView);
    }
}
