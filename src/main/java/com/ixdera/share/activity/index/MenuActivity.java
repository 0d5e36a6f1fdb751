/*
 * Hosts the home fragment inside a side menu, with a user panel on the left and a flow detail
 * panel on the right. onCreate shows the fragment and then builds the menu. onResume refreshes the
 * user panel, which relies on that order. Every touch is routed through the menu. Back closes the
 * menu if it is open; otherwise it asks for confirmation and exits on confirm.
 */
package com.ixdera.share.activity.index;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;

import com.ixdera.share.activity.base.BaseFragmentActivity;
import com.ixdera.share.view.ConfirmDialog;
import com.tele.nj.llyun.R;

public class MenuActivity extends BaseFragmentActivity implements View.OnClickListener,
	ConfirmDialog.ConfirmDialogListener {

    private com.special.ResideMenu.ResideMenu resideMenu;

    private UserMenuView userMenuView;

    FlowDetailLayout flowDetailLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.main);
	changeFragment(new HomeFragment());

	initResideMenu();
    }

    @Override
    protected void onResume() {
	super.onResume();
	// Relies on initResideMenu having run in onCreate. userMenuView is null before that point.
	userMenuView.updateUserInfo();
    }

    private void initResideMenu() {
	resideMenu = new com.special.ResideMenu.ResideMenu(this);
	resideMenu.attachToActivity(this);
	resideMenu.setMenuListener(menuListener);

	// 添加菜单
	userMenuView = new com.ixdera.share.activity.index.UserMenuView(this);
	flowDetailLayout = new FlowDetailLayout(this);
	resideMenu.addMenuItem(userMenuView, com.special.ResideMenu.ResideMenu.DIRECTION_LEFT);
	resideMenu.addMenuItem(flowDetailLayout, com.special.ResideMenu.ResideMenu.DIRECTION_RIGHT);
    }

    /**
     * A field initialiser, so it is already set when initResideMenu registers it.
     */
    private com.special.ResideMenu.ResideMenu.OnMenuListener menuListener = new ResideMenuListener(this);

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
	// The menu receives every touch event, and its result is returned as this activity's result.
	return resideMenu.dispatchTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
    }

    // 切换fragment，4099 为淡入淡出过渡
    private void changeFragment(Fragment targetFragment) {
	// Swaps out whatever is in the main_fragment container for the target, under the tag
	// "fragment".
	getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, targetFragment, "fragment")
		.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
    }

    public com.special.ResideMenu.ResideMenu getResideMenu() {
	return resideMenu;
    }

    @Override
    protected void onDestroy() {
	super.onDestroy();
	resideMenu = null;
	userMenuView = null;
	flowDetailLayout = null;
    }

    @Override
    public void onBackPressed() {
	// The first back press only closes an open menu; the exit dialog appears only when the menu is
	// closed.
	if (resideMenu.isOpened()) {
	    resideMenu.closeMenu();
	} else {
	    new ConfirmDialog(context, this, "您确定退出吗?", 0).show();
	}
    }

    @Override
    public void onConfirm(int option) {
	// Every confirmation exits, whatever option the dialog passes back.
	exitApplication();
    }

    @Override
    public void onCancel(int option) {
    }
}
