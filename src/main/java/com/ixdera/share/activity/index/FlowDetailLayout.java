/*
 * Shows the data-flow usage screen inside a reside-menu activity. It inflates its layout, fetches
 * usage statistics once, then fills in averages, the last three months, a seven-day chart and
 * recommended-item icons. loadData starts a FlowStatsRequest only while detailData is null.
 * onSuccess stores the result and calls showData, while onError only hides the loading panel. A
 * FlowReceiver registered at construction calls onFlowRefresh, which clears detailData so the next
 * loadData fetches again; the receiver is unregistered in onDetachedFromWindow. Header buttons
 * open other screens by intent action, and two rows fold their sections open and shut.
 */
package com.ixdera.share.activity.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.parser.DayFlow;
import com.ixdera.parser.FlowAverage;
import com.ixdera.parser.FlowStats;
import com.ixdera.parser.MonthFlow;
import com.ixdera.parser.RecommendItem;
import com.ixdera.parser.FlowStatsRequest;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.share.reciver.FlowReceiver;
import com.ixdera.share.view.BarCharView;
import com.ixdera.share.view.CustomFoldView;
import com.ixdera.share.view.FlowDetailView;
import com.ixdera.util.ApkInstaller;
import com.ixdera.util.BirthdayUtils;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.special.ResideMenu.ResideMenu;
import com.tele.nj.llyun.R;

import java.util.List;

public class FlowDetailLayout extends LinearLayout implements OnClickListener, RequestCallback, FlowReceiver.FlowListener{

    /**
     * Package-private so GroomClickListener can start activities through it; the constructor
     * requires it to be a MenuActivity.
     */
    Context context;
    
    private View contentView;
    
    private FlowReceiver flowReceiver;
    
    /**
     * Cached result of the last successful request. Null means not loaded yet or invalidated by
     * onFlowRefresh, and that is the only state in which loadData sends a request.
     */
    private FlowStats detailData;
    
    private ResideMenu resideMenu;
    
    private FlowDetailListener listener;
    
    public FlowDetailLayout(Context context) {
        super(context);
        this.context = context;
        // The cast requires the context to be a MenuActivity; any other Context throws
        // ClassCastException here, before anything is inflated.
        this.resideMenu = ((MenuActivity) this.context).getResideMenu();
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout to this LinearLayout and returns
        // this view, so each later findViewById searches the inflated tree.
        contentView = inflater.inflate(R.layout.flow_detail_layout, this);

        contentView.findViewById(R.id.title_bar_right_btn_id).setOnClickListener(this);
        contentView.findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
        contentView.findViewById(R.id.flow_order_btn).setOnClickListener(this);
        contentView.findViewById(R.id.month_flow_order_btn).setOnClickListener(this);
        contentView.findViewById(R.id.month_flow_item).setOnClickListener(this);
        contentView.findViewById(R.id.day_flow_item).setOnClickListener(this);
        
        flowReceiver = new FlowReceiver(context, this);
        flowReceiver.registerFilter();
    }

    public FlowDetailListener getListener() {
        return listener;
    }

    public void setListener(FlowDetailListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing while detailData is set. Otherwise it shows the loading panel, hides the
     * content and sends the query with request code 0, using this layout as the callback.
     */
    public void loadData() {
        if (detailData == null) {
            contentView.findViewById(R.id.load_data_layout).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.content_layout).setVisibility(View.GONE);
            new FlowStatsRequest(context, 0, this).request("FlowQuery", 0, null);
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_bar_back_btn_id:
            resideMenu.closeMenu();
            break;
        case R.id.title_bar_right_btn_id:
            context.startActivity(new Intent("activity.llyun.flowguideactivity"));
            break;
        case R.id.flow_order_btn:
        case R.id.month_flow_order_btn:
            // 跳转流量包页面
            context.startActivity(new Intent("activity.llyun.flowactivity"));
            break;
        case R.id.month_flow_item:
            toggleMonthFlow();
            break;
        case R.id.day_flow_item:
            toggleDayFlow();
            break;
        default:
            break;
        }
    }

    /**
     * The section's visibility is the toggle state. GONE opens it and shows the up arrow; any
     * other state closes it and shows the down arrow.
     */
    private void toggleMonthFlow() {
        LinearLayout monthFlowLayout = (LinearLayout) contentView.findViewById(R.id.month_flow_layout);
        ImageView monthFlowJt = (ImageView) contentView.findViewById(R.id.month_flow_jt);
        if (monthFlowLayout.getVisibility() == View.GONE) {
            monthFlowLayout.setVisibility(View.VISIBLE);
            monthFlowJt.setBackgroundResource(R.drawable.flow_detail_up_jt);
        } else {
            monthFlowLayout.setVisibility(View.GONE);
            monthFlowJt.setBackgroundResource(R.drawable.flow_detail_down_jt);
        }
    }

    /**
     * Same toggle as toggleMonthFlow, applied to the daily section and its arrow.
     */
    private void toggleDayFlow() {
        LinearLayout dayFlowLayout = (LinearLayout) contentView.findViewById(R.id.day_flow_layout);
        ImageView dayFlowJt = (ImageView) contentView.findViewById(R.id.day_flow_jt);
        if (dayFlowLayout.getVisibility() == View.GONE) {
            dayFlowLayout.setVisibility(View.VISIBLE);
            dayFlowJt.setBackgroundResource(R.drawable.flow_detail_up_jt);
        } else {
            dayFlowLayout.setVisibility(View.GONE);
            dayFlowJt.setBackgroundResource(R.drawable.flow_detail_down_jt);
        }
    }

    @Override
    public void onSuccess(int what, ApiResponse theResponse) {
        // The response data must be a FlowStats or the cast throws; the request code in what is
        // not checked.
        detailData = (FlowStats) theResponse.getData();
        showData();
    }

    /**
     * Calls methods on the average object and both lists directly, so the response must supply
     * each of them non-null.
     */
    private void showData() {
        contentView.findViewById(R.id.load_data_layout).setVisibility(View.GONE);
        contentView.findViewById(R.id.content_layout).setVisibility(View.VISIBLE);
        
        FlowDetailView flowDetailView = (FlowDetailView) contentView.findViewById(R.id.flow_detail_view);
        flowDetailView.bindData(detailData.getDetailFlows());
        List<MonthFlow> months = detailData.getMonthFlows();
        List<DayFlow> days = detailData.getDayFlows();
        final FlowAverage average = detailData.getAverage();
        
        TextView monthUsage = (TextView) contentView.findViewById(R.id.month_av_view);
        TextView dayUsage = (TextView) contentView.findViewById(R.id.day_av_view);
        TextView lastMonth = (TextView) contentView.findViewById(R.id.first_month_view);
        TextView lastMonthValue = (TextView) contentView.findViewById(R.id.first_month_val_view);
        TextView penuitimateMonth = (TextView) contentView.findViewById(R.id.second_month_view);
        TextView penuitimateMonthValue = (TextView) contentView.findViewById(R.id.second_month_val_view);
        TextView MonthBeforeLast = (TextView) contentView.findViewById(R.id.third_month_view);
        TextView MonthBeforeLastValue = (TextView) contentView.findViewById(R.id.third_month_val_view);
        
        // Each average view is only made visible when its text is non-empty; nothing here hides it
        // again.
        if (!TextUtils.isEmpty(average.getMonthAverage())) {
            monthUsage.setVisibility(View.VISIBLE);
            monthUsage.setText(average.getMonthAverage());
        }
        if (!TextUtils.isEmpty(average.getDayAverage())) {
            dayUsage.setVisibility(View.VISIBLE);
            dayUsage.setText(average.getDayAverage());
        }
        
        // Only the first three months are bound, index 0 going to the first row. Extra entries are
        // ignored, and if fewer arrive the unused rows keep whatever they showed before.
        for (int i = 0; i < months.size(); i ++) {
            MonthFlow monthFlow = months.get(i);
            switch (i) {
            case 0:
                bindMonthFlow(monthFlow, lastMonth, lastMonthValue);
                break;
            case 1:
                bindMonthFlow(monthFlow, penuitimateMonth, penuitimateMonthValue);
                break;
            case 2:
                bindMonthFlow(monthFlow, MonthBeforeLast, MonthBeforeLastValue);
                break;
            }
        }
        
        // the week chart takes the entries at index 6..0, walking backwards through the list
        int[] values = new int[7];
        String[] dates = new String[7];
        int weekMaxFlow = 0;
        // j only advances when an entry is kept. With ten entries, i runs from 9 to 0, but only
        // indices 6 down to 0 are stored, landing in values[0..6]. With four entries, values[0..3]
        // take indices 3 down to 0, and the last three slots keep 0 and a null date.
        for (int i = days.size() - 1, j = 0; i >= 0; i --) {
            DayFlow dayFlow = days.get(i);
            // Flow values arrive as strings, and non-numeric text makes Double.valueOf throw
            // NumberFormatException. Each value is truncated to int, so "12.7" stores 12 and can
            // raise weekMaxFlow only to 12.
            double dayValue = Double.valueOf(dayFlow.getFlowValue());
            if (i < 7) {
                if (weekMaxFlow < dayValue) {
                    weekMaxFlow = (int) dayValue;
                }
                values[j] = (int) dayValue;
                dates[j] = BirthdayUtils.formatDay(dayFlow.getDate()) + "日";
                j ++;
            }
        }
        
        // The chart height is the pixel height of the chart_bg drawable, decoded on every
        // showData. The same height sizes the fold chart, the barChart container and the
        // BarCharView.
        int height = BitmapFactory.decodeResource(getResources(), R.drawable.chart_bg).getHeight();
        LinearLayout lineLayout = (LinearLayout)contentView.findViewById(R.id.barChart);
        // Clearing first keeps a repeated showData, such as one after a refresh, from stacking a
        // second chart.
        lineLayout.removeAllViews();
        
        CustomFoldView clustetedBarChart = new CustomFoldView(context);
        clustetedBarChart.setOutSideHeight(height);
        clustetedBarChart.setWeekDays(dates);
        clustetedBarChart.setWeekMaxFlow(weekMaxFlow);
        clustetedBarChart.setWeekFlows(values);
        clustetedBarChart.setStardFlowLine(detailData.getStandardFlow());
        clustetedBarChart.setFlowTextSize(getResources().getDimension(R.dimen.flow_text_size));
        // The chart fills the width with 5-pixel side margins, and the container below is then
        // fixed to the bitmap height.
        LayoutParams paramZhu = new LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        paramZhu.leftMargin = 5;
        paramZhu.rightMargin = 5;
        clustetedBarChart.setLayoutParams(paramZhu);
        lineLayout.addView(clustetedBarChart);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                height);
        lineLayout.setLayoutParams(params);
        
        // Receives the same seven values, dates and maximum as the fold chart, but no
        // standard-flow line.
        BarCharView barCharView = (BarCharView) contentView.findViewById(R.id.bar_char_view);
        barCharView.setLeft_margin(20);
        barCharView.setOutSideHeight(height);
        barCharView.setWeekDays(dates);
        barCharView.setWeekMaxFlow(weekMaxFlow);
        barCharView.setWeekFlows(values);
        
        showGroomIcons(detailData.getRecommendItems());
    }
    
    private void showGroomIcons(List<RecommendItem> items) {
        // A null or empty list hides the whole recommendation section.
        if (items == null || items.size() <= 0) {
            contentView.findViewById(R.id.groom_layout).setVisibility(View.GONE);
        } else {
            LinearLayout groomLayout = (LinearLayout) contentView.findViewById(R.id.flow_detail_groom);
            groomLayout.removeAllViews();
            // Icons are 50dp squares with a 25-pixel right margin, and a single LayoutParams
            // object is shared by every icon.
            int iconWidth = ApkInstaller.dpToPx(context, 50.0F);
            LayoutParams param= new LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
            param.height = iconWidth;
            param.width = iconWidth;
            param.setMargins(0, 0, 25, 0);
            for (RecommendItem item : items) {
                ImageView img = new ImageView(context);
                // The item id becomes the view id, which GroomClickListener reads back as the "id"
                // extra; that is how a click knows its item.
                img.setId(item.getId());
                img.setScaleType(ScaleType.FIT_XY);
                img.setLayoutParams(param);
                groomLayout.addView(img);
                ImageLoader.getInstance().displayImage(item.getImageUrl(), img, ImageOptions.getOptions(R.drawable.icon_default));
                
                img.setOnClickListener(new GroomClickListener(this));
            }
        }
    }

    private void bindMonthFlow(MonthFlow monthFlow, TextView monthTextView, TextView monthValueView) {
        String month = monthFlow.getMonth();
        // Drops the first four characters and keeps the rest as the month number. For example, a
        // six-character value ending in "07" leaves "07", which parses to 7 and shows as 七.
        // Strings shorter than four characters throw.
        month = month.substring(4, month.length());
        monthTextView.setText(toChineseNumber(month) + "月" + "共消耗");
        monthValueView.setText(monthFlow.getFlowValue());
    }

    @Override
    public void onError(int what, int errorCode, String errorMessage) {
        // Leaves content_layout hidden as loadData set it, and leaves detailData null, so a later
        // loadData sends the request again.
        ToastUtils.show(context, errorMessage);
        contentView.findViewById(R.id.load_data_layout).setVisibility(View.GONE);
    }
    
    /**
     * Maps 1 to 12 onto Chinese numerals, accepting leading zeros so "07" gives 七. Any other
     * number yields an empty string, and non-numeric text throws NumberFormatException from
     * parseInt.
     */
    private String toChineseNumber(String month) {
        String retValue = "";
        
        int value = Integer.parseInt(month);
        switch (value) {
        case 1:
            retValue = "一";
            break;
        case 2:
            retValue = "二";
            break;
        case 3:
            retValue = "三";
            break;
        case 4:
            retValue = "四";
            break;
        case 5:
            retValue = "五";
            break;
        case 6:
            retValue = "六";
            break;
        case 7:
            retValue = "七";
            break;
        case 8:
            retValue = "八";
            break;
        case 9:
            retValue = "九";
            break;
        case 10:
            retValue = "十";
            break;
        case 11:
            retValue = "十一";
            break;
        case 12:
            retValue = "十二";
            break;
        }
        
        return retValue;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The screen is gone: the receiver registered in initViews goes with it.
        flowReceiver.unregisterFilter();
    }

    @Override
    public void onFlowRefresh() {
        detailData = null;
    }
    
}
