/*
 * Builds the home screen once in onCreateView: it takes the side menu from the host activity,
 * registers the flow receiver, starts the startup helper when it is not yet running, binds the
 * views and schedules the first data load one second later. Every load goes through HomeInfoParser
 * with this fragment as callback. onSuccess then fills the ad slots and the recommended apps. For
 * users with query permission it also draws the flow figures, may post a remind notification,
 * saves the figures to preferences and starts FlowNotiService. onResume separately refreshes the
 * score and message icon from AccountManager. Clicks are mapped by view id to intent actions, and
 * ad clicks read adList, which only onSuccess fills.
 */
package com.ixdera.share.activity.index;

import com.stat.agent.StatAgent;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdera.account.AccountManager;
import com.ixdera.parser.HomeInfoParser;
import com.ixdera.parser.ServerRequest;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.AdInfo;
import com.ixdera.parser.AdItem2;
import com.ixdera.parser.FlowInfo;
import com.ixdera.parser.HomeInfo;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.preference.FlowValuePreference;
import com.ixdera.preference.Preferences;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.reciver.FlowReceiver;
import com.ixdera.share.service.FlowNotiService;
import com.ixdera.share.view.HomeAppAdView;
import com.ixdera.share.view.LoadingDialog;
import com.ixdera.share.view.gifview.GifView;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.NotificationHelper;
import com.ixdera.util.StartupHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.special.ResideMenu.ResideMenu;
import com.tele.nj.llyun.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Home screen: shows flow usage, score, ads and shortcuts. It is the callback for both the home
 * data request and FlowReceiver, so onSuccess and onFlowRefresh drive the redraws.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, RequestCallback, FlowReceiver.FlowListener {
    /**
     * These three views are bound in initViews and read by onClick to open or close the second row
     * of shortcuts.
     */
    private RelativeLayout firstLayout;
    private RelativeLayout functionSecondLayout;
    private GifView arrowGifView;

    private View rootView;
    /**
     * Holds the last ad list from onSuccess; handleAdClick indexes into it, so it stays null until
     * a home response with ads arrives.
     */
    private List adList = null;

    /**
     * Set in initFlowMonitor and cleared in onDestroy.
     */
    private FlowReceiver flowReceiver;

    /**
     * Taken from the host MenuActivity in initResideMenu; a my_view click opens it on the left.
     */
    private com.special.ResideMenu.ResideMenu resideMenu;

    /**
     * Both are bound in initViews; onSuccess writes the used amount into the first and the
     * remainder into the second.
     */
    private TextView flowSurplusView;
    private TextView flowCountView;

    /**
     * Holds the last parsed home response and is cleared in onDestroy.
     */
    private HomeInfo homeData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "MenuFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.home_layout, container, false);
        rootView.bringToFront();
        // Requires the host to be a MenuActivity, because initResideMenu casts getActivity() to
        // it.
        initResideMenu();

        // Must run after rootView is set, because initViews inside it looks up every view through
        // rootView.
        initFlowMonitor(rootView);
        Intent intent = getActivity().getIntent();
        // The flag is read from the activity's intent, which outlives this fragment, so removing
        // the extra keeps a recreated fragment from showing the loading dialog again. A missing
        // extra reads as 0, and any value other than 1 shows nothing.
        int isFirstLogin = intent.getIntExtra("firstLogin", 0);
        if (isFirstLogin == 1) {
            intent.removeExtra("firstLogin");
            new LoadingDialog(getActivity(), R.style.LoadDialog).show();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the score and message icon follow AccountManager after the user
        // returns from other screens; these values do not come from the home response.
        AccountManager ua = AccountManager.getInstance(getActivity());

        //积分
        TextView scoreView = (TextView) rootView.findViewById(R.id.index_score_view);
        scoreView.setText("共有" + ua.getScore() + "云币");

        ImageView myView = (ImageView) rootView.findViewById(R.id.my_view);
        // Messages and notices are summed; for example 0 + 2 = 2 picks the message icon, while a
        // total of zero or below keeps the plain one.
        int msgCount = ua.getMessageCount() + ua.getNoticeCount();
        if (msgCount <= 0) {
            myView.setBackgroundResource(R.drawable.my_pressed_btn);
        } else {
            myView.setBackgroundResource(R.drawable.my_msg_pressed_btn);
        }
    }

    /**
     * The receiver registered here is unregistered in onDestroy. Views must exist before the
     * delayed load, because onSuccess writes into flowSurplusView and flowCountView.
     */
    private void initFlowMonitor(View layout) {
        flowReceiver = new FlowReceiver(getActivity(), this);
        flowReceiver.registerFilter();
        // StartupHelper.start is called only when isStarted reports false.
        if (!StartupHelper.isStarted(getActivity())) {
            StartupHelper.start(getActivity());
        }
        initViews();

        //延迟加载首页数据
        Handler handler = new Handler();
        // The Handler is created on the main thread, so loadHomeData runs there one second later.
        // The task still fires if the fragment is destroyed within that second; onSuccess then
        // drops the result.
        handler.postDelayed(new HomeRefreshTask(this), 1000);
    }

    private void initViews() {
        firstLayout = (RelativeLayout) rootView.findViewById(R.id.first_layout);

        flowSurplusView = (TextView) rootView.findViewById(R.id.flow_surplus_view);
        flowCountView = (TextView) rootView.findViewById(R.id.flow_count_view);

        // These listeners all route to onClick, which picks the target by view id.
        rootView.findViewById(R.id.function_layout).setOnClickListener(this);
        rootView.findViewById(R.id.index_flow_btn).setOnClickListener(this);
        rootView.findViewById(R.id.index_app_btn).setOnClickListener(this);
        rootView.findViewById(R.id.index_youh_btn).setOnClickListener(this);
        rootView.findViewById(R.id.index_bean_btn).setOnClickListener(this);
        rootView.findViewById(R.id.index_game_btn).setOnClickListener(this);
        rootView.findViewById(R.id.index_prize_btn).setOnClickListener(this);
        rootView.findViewById(R.id.index_daily_btn).setOnClickListener(this);
        rootView.findViewById(R.id.my_view).setOnClickListener(this);
        rootView.findViewById(R.id.friend_view).setOnClickListener(this);
        ImageView speedImgView = (ImageView) rootView.findViewById(R.id.speed_detect_view);
        // Moved to the front of its siblings so the speed test icon is drawn above overlapping
        // views.
        speedImgView.bringToFront();
        speedImgView.setOnClickListener(this);

        functionSecondLayout = (RelativeLayout) rootView.findViewById(R.id.function_second_layout);

        arrowGifView = (GifView) rootView.findViewById(R.id.home_arrow_gif_view);
        // The animated arrow is hidden once the second shortcut row is opened, either by tapping
        // it or by tapping function_layout.
        arrowGifView.setGifImage(R.drawable.home_arrow_gif_view);
        arrowGifView.setOnClickListener(this);

        // The font is read from the app assets on each initViews call and applied to both flow
        // figures.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Berthold Akzidenz Grotesk BE Condensed.ttf");
        flowSurplusView.setTypeface(typeface);
        flowCountView.setTypeface(typeface);
    }

    private void initResideMenu() {
        // The cast means this fragment must be hosted by MenuActivity; resideMenu then refers to
        // that activity's menu for onClick.
        MenuActivity parentActivity = (MenuActivity) getActivity();
        resideMenu = parentActivity.getResideMenu();
    }

    @Override
    public void onFlowRefresh() {
        // A flow broadcast triggers the same full reload as the delayed first load, so ads and
        // apps are redrawn as well as the flow figures.
        loadHomeData();
    }

    /**
     * 加载首页数据
     */
    final void loadHomeData() {
        // Package-private so HomeRefreshTask can call it. A new parser is created per call with
        // this fragment as callback and with showDialog set to false.
        HomeInfoParser hip = new HomeInfoParser(getActivity(), 1, this);
        hip.setShowDialog(false);
        hip.request("CloudHome", 0, null);
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onSuccess(int index, ApiResponse ar) {
        // destroyed is inherited from BaseFragment; once it is set, a late response returns here
        // before touching views or starting the service.
        if (destroyed)
            return;
        // When getData() returns null, nothing on screen changes.
        homeData = (HomeInfo) ar.getData();

        if (homeData != null) {

            AdInfo adInfo = homeData.getAdInfo();
            if (adInfo != null) {
                // adList is replaced only when adInfo is present, so a response without adInfo
                // keeps the previous list for handleAdClick.
                adList = adInfo.getAdList();
                if (adList != null) {
                    showAds(adList);
                }
            }
            List recommendApps = homeData.getAppList();

            if (recommendApps != null) {
                HomeAppAdView homeAppAdLayout = (HomeAppAdView) rootView.findViewById(R.id.ad_view);
                homeAppAdLayout.stopAutoFlip();
                homeAppAdLayout.setHomeLayout((LinearLayout) rootView.findViewById(R.id.ad_layout));
                homeAppAdLayout.showAds(recommendApps, 1, R.drawable.index_ad_def);
            }

            //如果用户有查询权限
            AccountManager ua = AccountManager.getInstance(getActivity());
            // The flow figures, reminder, saved values and service all require a positive query
            // permission; at zero or below, the flow views keep whatever they showed before.
            if (ua.getQueryPermission() > 0) {
                FlowInfo flowInfo = homeData.getFlowInfo();
                if (flowInfo != null) {
                    // leave_txt is only ever made visible here; a later status other than 1 leaves
                    // it as it was.
                    if (flowInfo.getStatus() == 1) {
                        TextView leaveTextView = (TextView) rootView.findViewById(R.id.leave_txt);
                        leaveTextView.setVisibility(View.VISIBLE);
                    }
                    // 设置流量信息
                    int used = (int) Math.ceil(flowInfo.getUsed());//已经使用
                    int left = (int) Math.ceil(flowInfo.getSurplus());//剩余

                    flowSurplusView.setText(used + "/");


                    // The rounded-up remainder is lowered by one where rounding raised it. For
                    // example, 5.2 becomes 6 and is shown as "5M"; 0.4 becomes 1 and is shown as
                    // "0M"; a whole 5 stays "5M" and 0 stays "0M".
                    if (left != flowInfo.getSurplus()) {
                        left -= 1;
                    }
                    flowCountView.setText(left + "M");


                    Preferences preferences = new Preferences(getActivity());
                    // The notify switch defaults to true when it was never saved.
                    boolean isNotify = preferences.getBoolean(Preferences.PrefKey.IS_NOTIFY_WHEN_FLOW_LESS.name(), true);
                    FlowValuePreference fvPreference = new FlowValuePreference(getActivity());
                    String saveVal = fvPreference.getString(FlowValuePreference.FlowValueKey.FLOW_REMIND_VALUE.name());

                    if (isNotify) {
                        // The first ten characters of the server time plus the remind value form a
                        // key; for example, prefix P and value 80 give "P80". The notification
                        // goes out only when this key differs from the saved one, so it fires at
                        // most once for each pair of prefix and value.
                        String yearMonth = AccountManager.getInstance(getActivity()).getServerTime().substring(0, 10);
                        int val = flowInfo.getRemindValue();
                        boolean isSend = false;
                        // A remind value of zero or less never notifies, whatever is saved.
                        if (val> 0) {
                            if (TextUtils.isEmpty(saveVal)) {
                                isSend = true;
                            } else {
                                if (!saveVal.equals(yearMonth + val)) {
                                    isSend = true;
                                }
                            }
                        }

                        if (isSend) {
                            // The key is saved before the notification is shown, so the next load
                            // with the same key stays silent.
                            fvPreference.putString(FlowValuePreference.FlowValueKey.FLOW_REMIND_VALUE.name(), yearMonth + val);
                            NotificationHelper.show(getActivity(), "流量提醒", flowInfo.getRemindMsg());
                        }
                    }

                }

                // The service is started whenever query permission is positive, even without flow
                // info; saveFlowInfo then returns early and the figures saved earlier stay.
                Intent intent = new Intent(getActivity(), FlowNotiService.class);
                // Runs before startService, so the preferences already hold this response's
                // figures when the start is requested.
                saveFlowInfo(flowInfo);
                getActivity().startService(intent);
            }
        }
    }

    private void saveFlowInfo(FlowInfo flowInfo) {
        if (flowInfo == null) {
            return;
        }
        FlowValuePreference fvPreference = new FlowValuePreference(getActivity());
        // Each number is stored in its string form through + "", so a reader has to parse it back;
        // the user description is stored as is.
        fvPreference.putString(FlowValuePreference.FlowValueKey.FLOW_TOTAL_VALUE.name(), flowInfo.getTotal() + "");
        fvPreference.putString(FlowValuePreference.FlowValueKey.FLOW_USED_VALUE.name(), flowInfo.getUsed() + "");
        fvPreference.putString(FlowValuePreference.FlowValueKey.FLOW_SURPLUS_VALUE.name(), flowInfo.getSurplus() + "");
        fvPreference.putString(FlowValuePreference.FlowValueKey.FLOW_OVER_VALUE.name(), flowInfo.getOver() + "");
        fvPreference.putString(FlowValuePreference.FlowValueKey.FLOW_USER_DESC.name(), flowInfo.getUserDesc());
    }

    @Override
    public void onError(int index, int errorCode, String errMsg) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerFilter() in initFlowMonitor. Nulling the field keeps a second call from
        // unregistering twice.
        if (flowReceiver != null) {
            flowReceiver.unregisterFilter();
            flowReceiver = null;
        }
        homeData = null;
    }

    @Override
    public void onClick(View v) {
        // An intent left without an action means the click only changes this screen; only intents
        // that have an action are started at the end.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.function_layout:

                // The bottom margin of 15 is in pixels, and these params are applied again on
                // every tap, whether the row opens or closes.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                params.setMargins(0, 0, 0, 15);
                firstLayout.setLayoutParams(params);
                if (functionSecondLayout.getVisibility() == View.GONE) {
                    functionSecondLayout.setVisibility(View.VISIBLE);
                    // The arrow is hidden when the row opens and is not shown again when it
                    // closes.
                    arrowGifView.setVisibility(View.GONE);
                } else {
                    functionSecondLayout.setVisibility(View.GONE);
                }

                break;
            case R.id.index_flow_btn: //流量管理
                intent.setAction("activity.llyun.flowactivity");
                break;
            case R.id.index_app_btn:   //应用商城
                intent.setAction("activity.llyun.appactivity");
                // The same action serves the game button with appType 2.
                intent.putExtra("appType", 1);
                break;
            case R.id.index_youh_btn:  //优惠
                intent.setAction("activity.llyun.discountactivity");
                break;
            case R.id.home_arrow_gif_view:
                functionSecondLayout.setVisibility(View.VISIBLE);
                arrowGifView.setVisibility(View.GONE);
                break;
            case R.id.index_bean_btn:   //金豆夺宝
                intent.setAction("activity.llyun.beansactivity");
                break;
            case R.id.index_game_btn:  //游戏中心
                intent.setAction("activity.llyun.appactivity");
                intent.putExtra("appType", 2);
                break;
            case R.id.index_prize_btn:
                intent.setAction("activity.llyun.havetryactivity");
                break;
            case R.id.index_daily_btn:
                intent.setAction("activity.llyun.reportactivity");
                break;
            case R.id.recommend_first_layout:
                // Slot numbers match adList indexes; these two listeners are set only in showAds,
                // so a slot becomes clickable only after an ad has filled it.
                handleAdClick(0);
                break;
            case R.id.recommend_second_layout:
                handleAdClick(1);
                break;
            case R.id.my_view:
                resideMenu.openMenu(ResideMenu.DIRECTION_LEFT);
                break;
            case R.id.friend_view:
                intent.setAction("activity.llyun.friendscircleactivity");
                break;
            case R.id.speed_detect_view:
                intent.setAction("activity.llyun.testspeedactivity");
                break;

            default:
                break;
        }
        if (intent.getAction() != null) {
            startActivity(intent);
        }
    }

    /**
     * Only the first two entries are used; a missing or null entry hides that slot, as the layout
     * defines it.
     * home_ad_layout becomes visible only through the first slot.
     */
    private void showAds(List ads) {
        // For [a, null], slot one shows a and slot two is hidden; for [null, b], slot one is
        // hidden and slot two shows b, while home_ad_layout keeps its previous visibility.
        if (!ads.isEmpty() && ads.get(0) != null) {
            AdItem2 ic = (AdItem2) ads.get(0);

            rootView.findViewById(R.id.home_ad_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.recommend_first_layout).setOnClickListener(this);
            rootView.findViewById(R.id.recommend_first_layout).setVisibility(View.VISIBLE);
            ImageView picView = (ImageView) rootView.findViewById(R.id.ad_first_pic_view);
            TextView recommendDesc = (TextView) rootView.findViewById(R.id.recommend_first_desc_view);
            //设置推荐描述
            String source = "<font color=#2e2e2e>" + ic.getTitle() + "</font> <font color=#b1b1b1>" + ic.getDescription() + "</font>";
            recommendDesc.setText(Html.fromHtml(source));

            picView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(ic.getImgPath(), picView, ImageOptions.getOptions(R.drawable.llyun_home_ad_default));
        } else {
            rootView.findViewById(R.id.recommend_first_layout).setVisibility(View.GONE);
        }

        if (ads.size() > 1 && ads.get(1) != null) {
            AdItem2 ic = (AdItem2) ads.get(1);

            rootView.findViewById(R.id.recommend_second_layout).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.recommend_second_layout).setOnClickListener(this);
            ImageView picView = (ImageView) rootView.findViewById(R.id.ad_second_pic_view);
            TextView recommendDesc = (TextView) rootView.findViewById(R.id.recommend_second_desc_view);
            //设置推荐描述
            String source = "<font color=#2e2e2e>" + ic.getTitle() + "</font> <font color=#b1b1b1>" + ic.getDescription() + "</font>";
            recommendDesc.setText(Html.fromHtml(source));

            picView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(ic.getImgPath(), picView, ImageOptions.getOptions(R.drawable.llyun_home_ad_default));
        } else {
            rootView.findViewById(R.id.recommend_second_layout).setVisibility(View.GONE);
        }
    }


    /**
     * index is the slot, 0 or 1, and is read from the adList filled by the response that showed
     * that slot.
     */
    private void handleAdClick(int index) {
        AdItem2 ic = (AdItem2) adList.get(index);
        // The click is recorded and counted before a target is chosen, so it is logged even when
        // no page opens.
        recordAdClick(ic.getAdId());
        StatAgent.onEvent(getActivity(), "index_ad_click_count");

        Intent intent = new Intent();
        // Link type 1 opens an in-app page chosen by page type, 2 opens the buy view with the url,
        // image and description, and 3 hands the url to the system viewer; any other type opens
        // nothing.
        switch (ic.getLinkType()) {
            case 1:
                int gpTypeId = ic.getPageType();
                int gpId = ic.getTargetId();

                // Each page type maps to one action and one extra name; for example, 202 with
                // target 15 starts the app detail action with appId 15. Unlisted page types leave
                // the action null.
                switch (gpTypeId) {
                    case 202:
                        intent.setAction("activity.llyun.appdetailactivity");
                        intent.putExtra("appId", gpId);
                        break;
                    case 206:
                        intent.setAction("activity.llyun.flowexchangeactivity");
                        intent.putExtra("id", gpId);
                        break;
                    case 204:
                        intent.setAction("activity.llyun.giftdrawactivity");
                        intent.putExtra("giftId", gpId);
                        break;
                    case 205:
                        intent.setAction("activity.llyun.orderflowactivity");
                        intent.putExtra("id", gpId);
                        break;

                    case 2000:
                        intent.setAction("activity.llyun.friendinviteactivity");
                        break;

                    case 2100:
                        intent.setAction("activity.llyun.havetryactivity");
                        break;
                    default:
                        break;
                }
                break;

            case 2:
                intent.setAction("activity.llyun.buyviewactivity");
                intent.putExtra("url", ic.getUrl());
                intent.putExtra("imgPath", ic.getImgPath());
                intent.putExtra("titleDes", ic.getDescription());
                break;
            case 3:
                //外链地址
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(ic.getUrl()));
                break;

            default:
                break;
        }

        if (intent.getAction() != null) {
            startActivity(intent);
        }
    }

    private void recordAdClick(int adId) {
        // The callback is null, so the AdClickRecord response is not read here; placeType and
        // place are both fixed at 1.
        ServerRequest sr = new ServerRequest(getActivity(), 24, null);
        Map<String, Object> param = new HashMap<String, Object>();
        param.put("placeType", 1);
        param.put("place", 1);
        param.put("adId", adId);
        sr.request("AdClickRecord", 0, param);
    }

}
