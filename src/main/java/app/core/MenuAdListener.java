package app.core;

/**
 * Hides the menu's ad area when its ad fails to load.
 */
public final class MenuAdListener extends AdSlotListener {
    public MenuAdListener(MenuFragment menu) {
        super(menu, menu.tempBigLayout, menu.cardView);
    }
}
