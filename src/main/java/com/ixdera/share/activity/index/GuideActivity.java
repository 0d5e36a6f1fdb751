/*
 * Shows a three-page swipeable introduction. Every page is the same inflated layout with a
 * different background picture. initViews builds the page views and hands them to the adapter,
 * which sets each page's picture as it is constructed. The pager then gets the adapter and a page
 * listener. Back goes to the home screen with a firstLogin extra of 1 and closes the guide. The
 * third picture is given skipListener, and onDestroy drops the view references.
 */
package com.ixdera.share.activity.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ixdera.share.activity.base.BaseNormalActivity;
import com.tele.nj.llyun.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseNormalActivity {
    // 定义ViewPager对象
    private ViewPager pager;

    // 定义ViewPager适配器
    private GuidePagerAdapter pagerAdapter;

    // 定义要装入ViewPager的View集合
    private List pageViews;

    private LayoutInflater inflater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.guide_layout);
        tag = "GuideActivity";
        this.initViews();
    }

    private void initViews() {
        inflater = getLayoutInflater();
        pageViews = new ArrayList();

        // Three instances of one layout; initPages reads indexes 0, 1 and 2, so a shorter list
        // would throw.
        pageViews.add(inflater.inflate(com.tele.nj.llyun.R.layout.index_cursor_layout, null));
        pageViews.add(inflater.inflate(com.tele.nj.llyun.R.layout.index_cursor_layout, null));
        pageViews.add(inflater.inflate(com.tele.nj.llyun.R.layout.index_cursor_layout, null));

        // 初始化滑动适配器
        pagerAdapter = new GuidePagerAdapter(pageViews);

        pager = (ViewPager) findViewById(com.tele.nj.llyun.R.id.page);
        pager.setAdapter(pagerAdapter);

        // 设置界面切换监听器
        pager.setOnPageChangeListener(new PageChangeListener());

        pager.setCurrentItem(0);
    }

    /**
     * Serves a fixed list of prebuilt views, and the view itself is the page key. instantiateItem
     * adds the view and returns it, destroyItem removes it, and isViewFromObject therefore
     * compares by identity.
     */
    public class GuidePagerAdapter extends PagerAdapter {

        public List views;

        // 定义组件
        public View firstPage;

        public View secondPage;

        public View thirdPage;

        public GuidePagerAdapter(List views) {
            this.views = views;
            initPages(views);
        }

        /**
         * The position indexes the same list that instantiateItem added from, so the view removed
         * is the one that was added.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) views.get(position));
        }

        @Override
        public int getCount() {
            return views.size();
        }

        /**
         * The returned key is the view just added, which is what isViewFromObject later matches.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView((View) views.get(position), 0);

            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == (object);
        }

        /**
         * No pager state is kept; onCreate rebuilds the pages from layout each time.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        @Override
        public void finishUpdate(View container) {
        }

        /**
         * Looks up the image view on each of the first three pages and gives each one its own
         * drawable. Only the third image gets a click listener.
         */
        public void initPages(List pages) {
            firstPage = (View) pages.get(0);
            ImageView firstIcon = (ImageView) firstPage.findViewById(com.tele.nj.llyun.R.id.index_cursor_img);
            secondPage = (View) pages.get(1);
            ImageView secondIcon = (ImageView) secondPage.findViewById(com.tele.nj.llyun.R.id.index_cursor_img);
            thirdPage = (View) pages.get(2);
            ImageView thirdIcon = (ImageView) thirdPage.findViewById(com.tele.nj.llyun.R.id.index_cursor_img);

            // 设置三张引导图，最后一张可点击跳过
            firstIcon.setBackgroundDrawable(getResources().getDrawable(com.tele.nj.llyun.R.drawable.first));
            secondIcon.setBackgroundDrawable(getResources().getDrawable(com.tele.nj.llyun.R.drawable.sec));
            thirdIcon.setBackgroundDrawable(getResources().getDrawable(com.tele.nj.llyun.R.drawable.third));

            // skipListener is a field initialiser, so it already holds a listener built with this
            // activity before onCreate calls initViews.
            thirdIcon.setOnClickListener(skipListener);
        }
    }

    // 指引页面更改事件监听器
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * All three callbacks are empty, so swiping between pages triggers nothing.
         */
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    View.OnClickListener skipListener = new com.ixdera.share.activity.index.GuideSkipListener(this);

    /**
     * Back calls skipToHome, which starts home and finishes this activity. Every key event then
     * returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            skipToHome();
        }
        return false;
    }

    /**
     * Finishes after starting home, so the guide does not remain behind the home screen.
     */
    final void skipToHome() {
        Intent intent = new Intent("activity.llyun.home");
        intent.putExtra("firstLogin", 1);
        startActivity(intent);
        finish();
    }

    /**
     * The references are cleared after super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        pager = null;
        pageViews = null;
        inflater = null;
        pagerAdapter = null;
    }

}
