package com.ixdera.share.activity.index;

class ResideMenuListener implements com.special.ResideMenu.ResideMenu.OnMenuListener {

    final MenuActivity activity;

    ResideMenuListener(MenuActivity ma) {
        activity = ma;
    }

    @Override
    public void openMenu(int direction) {
        // Only the right side refreshes the flow detail layout; every other direction is ignored.
        if (direction == com.special.ResideMenu.ResideMenu.DIRECTION_RIGHT) {
            activity.flowDetailLayout.loadData();
        }
    }

    @Override
    public void closeMenu() {
    }
}
