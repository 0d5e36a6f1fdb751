/*
 * Stand-in for com.special.ResideMenu.ResideMenu of the AndroidResideMenu side-menu library
 * (not served by any registry). Only what the app calls: attachToActivity, setMenuListener with the
 * app's form of OnMenuListener (openMenu(direction) / closeMenu()), addMenuItem(View, direction)
 * for a whole menu view on the left (0) or right (1), openMenu(direction), closeMenu(), isOpened()
 * and dispatchTouchEvent (a horizontal swipe opens a side, a touch on the moved content closes it).
 * It is a FrameLayout put between the window's decor view and the activity's content: the two
 * menu views lie behind the content, and opening scales the content aside to show one of them.
 */
package com.special.ResideMenu;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class ResideMenu extends FrameLayout {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;

    /** Told when a side opens (with its direction) and when the menu closes. */
    public interface OnMenuListener {
        void openMenu(int direction);

        void closeMenu();
    }

    private static final float SCALE = 0.5f;
    private static final long DURATION = 250;

    private final FrameLayout leftMenu;
    private final FrameLayout rightMenu;
    private View viewActivity;
    private OnMenuListener menuListener;
    private boolean opened;
    private final int touchSlop;
    private float downX, downY;
    /** True while the current gesture belongs to the menu (a swipe, or a touch that closes). */
    private boolean swiping;

    public ResideMenu(Context context) {
        super(context);
        leftMenu = new FrameLayout(context);
        rightMenu = new FrameLayout(context);
        leftMenu.setVisibility(GONE);
        rightMenu.setVisibility(GONE);
        addView(leftMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(rightMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Moves the activity's whole window content into this layout, above the menus. */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        viewActivity = decor.getChildAt(0);
        decor.removeView(viewActivity);
        addView(viewActivity);
        decor.addView(this, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setMenuListener(OnMenuListener listener) {
        menuListener = listener;
    }

    /** Puts a menu view on the given side (DIRECTION_LEFT or DIRECTION_RIGHT). */
    public void addMenuItem(View menuView, int direction) {
        menu(direction).addView(menuView, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
    }

    public boolean isOpened() {
        return opened;
    }

    public void openMenu(int direction) {
        if (viewActivity == null) {
            return;
        }
        opened = true;
        menu(direction).setVisibility(VISIBLE);
        menu(1 - direction).setVisibility(GONE);
        int width = getWidth();
        viewActivity.setPivotX(direction == DIRECTION_LEFT ? width * 1.5f : width * -0.5f);
        viewActivity.setPivotY(getHeight() / 2f);
        viewActivity.animate().cancel();
        viewActivity.animate().scaleX(SCALE).scaleY(SCALE).setDuration(DURATION).start();
        if (menuListener != null) {
            menuListener.openMenu(direction);
        }
    }

    public void closeMenu() {
        if (viewActivity == null) {
            return;
        }
        opened = false;
        viewActivity.animate().cancel();
        viewActivity.animate().scaleX(1f).scaleY(1f).setDuration(DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (!opened) {
                    leftMenu.setVisibility(GONE);
                    rightMenu.setVisibility(GONE);
                }
            }
        }).start();
        if (menuListener != null) {
            menuListener.closeMenu();
        }
    }

    private FrameLayout menu(int direction) {
        return direction == DIRECTION_LEFT ? leftMenu : rightMenu;
    }

    private boolean onContent(MotionEvent ev) {
        float[] p = {ev.getX() - viewActivity.getLeft(), ev.getY() - viewActivity.getTop()};
        android.graphics.Matrix inverse = new android.graphics.Matrix();
        viewActivity.getMatrix().invert(inverse);
        inverse.mapPoints(p);
        return p[0] >= 0 && p[0] < viewActivity.getWidth() && p[1] >= 0 && p[1] < viewActivity.getHeight();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (viewActivity == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            swiping = false;
            if (opened && onContent(ev)) {
                swiping = true;
                closeMenu();
            }
            break;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - downX;
            if (!opened && !swiping && Math.abs(dx) > touchSlop * 3
                    && Math.abs(dx) > 2 * Math.abs(ev.getY() - downY)) {
                swiping = true;
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                openMenu(dx > 0 ? DIRECTION_LEFT : DIRECTION_RIGHT);
            }
            break;
        default:
            break;
        }
        if (swiping) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
