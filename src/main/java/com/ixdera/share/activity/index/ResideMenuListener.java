package com.ixdera.share.activity.index;

class ResideMenuListener implements com.special.ResideMenu.a_2.a_3 {

    final MenuActivity activity;

    ResideMenuListener(MenuActivity ma) {
        activity = ma;
    }

    @Override
    public void a(int state) {
        // Only state 1 refreshes the message fragment; every other state is ignored.
        if (state == 1) {
            activity.messageFragment.refresh();
        }
    }

    @Override
    public void a() {
    }
}
