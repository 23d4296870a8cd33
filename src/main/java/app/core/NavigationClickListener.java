package app.core;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * A click on the toolbar's navigation button closes the drawer when it shows, else opens it.
 */
public final class NavigationClickListener implements View.OnClickListener {
    public final DrawerToggle toggle;

    public NavigationClickListener(DrawerToggle toggle) {
        this.toggle = toggle;
    }

    @Override
    public void onClick(View view) {
        DrawerLayout drawerLayout = toggle.drawerLayout;
        if (drawerLayout.isDrawerVisible(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }
}
