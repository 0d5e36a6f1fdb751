package com.ixdera.share.activity.index;

class ResideMenuListener implements com.special.ResideMenu.ResideMenu.OnMenuListener {

    final MenuActivity activity;

    ResideMenuListener(MenuActivity ma) {
        activity = ma;
    }

    @Override
    public void openMenu(int state) {
        // Only state 1 refreshes the message fragment; every other state is ignored.
        if (state == com.special.ResideMenu.ResideMenu.DIRECTION_RIGHT) {
            activity.messageFragment.loadData();
        }
    }

    @Override
    public void closeMenu() {
    }
}
