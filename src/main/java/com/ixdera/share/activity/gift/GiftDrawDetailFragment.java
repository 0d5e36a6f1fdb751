/*
 * Shows one gift's detail page, lets the user try a draw for it, and lists the tasks that must be
 * done first. onCreate reads giftId and msgId from the arguments, registers a BigBangReceiver and
 * calls refresh. refresh requests the detail when giftDetail is null and otherwise rebinds the
 * views. onSuccess stores the GiftDetail, appends its conditions and calls bindGiftData, which
 * fills in the text, a thumbnail strip and wrapped rows of condition tags. The draw button opens a
 * PrizeDialog only when score and conditions allow. onPrizeResult updates the count and score, and
 * onTaskFinished removes a finished condition and lays out the tags again.
 */
package com.ixdera.share.activity.gift;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.account.AccountManager;
import com.ixdera.parser.GiftDetailParser;
import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.GiftCondition;
import com.ixdera.parser.GiftDetail;
import com.ixdera.parser.ResponseData;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.share.activity.base.BaseFragment;
import com.ixdera.share.reciver.BigBangReceiver;
import com.ixdera.share.view.PrizeDialog;
import com.ixdera.util.ApkInstaller;
import com.ixdera.util.Crypto;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ScreenUtils;
import com.ixdera.util.ToastUtils;
import com.stat.agent.StatAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tele.nj.llyun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GiftDrawDetailFragment extends BaseFragment implements
        View.OnClickListener, RequestCallback, BigBangReceiver.BigBangListener,
        PrizeDialog.PrizeDialogListener {

    private static final String INDEX_KEY = "index";
    private static final String ID_KEY = "giftId";
    private static final String MSGID_KEY = "msgId";

    private LayoutInflater inflater;
    private View rootView;
    /**
     * Width limit that renderConditions uses when it wraps tags into rows.
     */
    private int screenWidth;
    private BigBangReceiver receiver;
    private int msgId;
    /**
     * spacing holds 10 dp and smallSpacing 5 dp, both in pixels. They are each tag's left and top
     * margin and its padding, and renderConditions adds them to the measured tag widths.
     */
    private int spacing;
    private int smallSpacing;
    /**
     * Paint of a default TextView, used only to measure tag text in renderConditions.
     */
    private Paint textPaint;
    private PrizeDialog prizeDialog;
    private TextView changeButton;
    /**
     * Null until onSuccess and again after updateGift. PicClickListener reads this field directly
     * when a thumbnail is clicked.
     */
    GiftDetail giftDetail;
    private int giftId;
    /**
     * Conditions still to be finished. onSuccess fills the list, onTaskFinished shrinks it,
     * updateGift empties it, and a draw is refused while it holds any entry.
     */
    private ArrayList conditions = new ArrayList();
    /**
     * Html.fromHtml calls this getter for the images inside the gift info text.
     */
    Html.ImageGetter imageGetter = new GiftInfoImageGetter(this);

    /**
     * The ids travel in the arguments Bundle, which the framework keeps when it re-creates the
     * fragment; onCreate reads giftId and msgId back from it.
     */
    static GiftDrawDetailFragment newInstance(int index, int id,int msgId) {
        GiftDrawDetailFragment fragment = new GiftDrawDetailFragment();
        Bundle args = new Bundle();
        args.putInt(INDEX_KEY, index);
        args.putInt(ID_KEY, id);
        args.putInt(MSGID_KEY, msgId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = "GiftDrawDetailFragment";
        giftId = getArguments().getInt(ID_KEY);
        msgId = getArguments().getInt(MSGID_KEY);
        // Built with this fragment as its listener. It is registered here and unregistered in
        // onDestroy.
        receiver = new BigBangReceiver(getActivity(), this);
        receiver.registerFilters();
        screenWidth = ScreenUtils.getScreenWidth(getActivity());
        spacing = ApkInstaller.dpToPx(getActivity(), 10);
        smallSpacing = ApkInstaller.dpToPx(getActivity(), 5);
        textPaint = new TextView(getActivity()).getPaint();
        this.inflater = LayoutInflater.from(getActivity());
        // The detail request starts here, before onCreateView. bindGiftData uses rootView, so the
        // views must exist by the time the response is bound.
        refresh();
    }

    /**
     * giftDetail is cleared so refresh requests the new gift instead of rebinding the old one.
     * conditions is cleared because onSuccess appends to it.
     */
    public void updateGift(int id, int msgId) {
        this.giftId = id;
        this.msgId = msgId;
        giftDetail = null;
        
        if (conditions != null) {
            conditions.clear();
        }
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.draw_page_center_layout, null);
        changeButton = (TextView) rootView
                .findViewById(R.id.immediately_change_view);
        changeButton.setOnClickListener(this);
        rootView.findViewById(R.id.more_score_view).setOnClickListener(this);
        return rootView;
    }

    /**
     * Entry point for onCreate and updateGift. A cached giftDetail is rebound without a network
     * call.
     */
    public void refresh() {
        if (giftDetail == null) {
            requestDetail();
        } else {
            bindGiftData();
        }
    }

    private void requestDetail() {
        // Request id 0; the reply arrives in onSuccess or onError.
        GiftDetailParser parser = new GiftDetailParser(getActivity(), 0, this);
        Map params = new HashMap();
        params.put("giftId", giftId);
        params.put("msgId", msgId);
        parser.request("GiftDetail", R.string.load_default, params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.immediately_change_view:
            StatAgent.onEvent(getActivity(), "prize_count");
            // A tap while the detail loads (giftDetail cleared by updateGift) does nothing. A draw is
            // allowed only when coins are at least needScore and no condition remains.
            if (giftDetail == null) {
                return;
            }
            if (AccountManager.getInstance(getActivity()).getScore() < giftDetail
                    .getNeedScore()) {
                ToastUtils.show(getActivity(), "您的云币余额不足,先去赚点云币吧!");
                return;
            }

            if (conditions != null && conditions.size() > 0) {
                ToastUtils.show(getActivity(), "请先完成任务再试手气吧");
                return;
            }

            // The dialog reports back through onPrizeResult because this fragment is passed to it
            // as its listener.
            prizeDialog = new PrizeDialog(getActivity(),
                    R.style.gift_draw_dialog, giftId, this,
                    giftDetail.getNeedScore());
            prizeDialog.show();
            break;
        case R.id.more_score_view:
            startActivity(new Intent("activity.llyun.beansactivity"));
            break;
        }
    }

    @Override
    public void onSuccess(int id, ApiResponse response) {
        if (destroyed) {
            return;
        }
        // The detail layout becomes visible only after a successful response.
        rootView.findViewById(R.id.detail_layout)
                .setVisibility(View.VISIBLE);
        giftDetail = (GiftDetail) response.getData();
        // The conditions are appended, not replaced, so the list must be cleared before a new
        // request, as updateGift does.
        conditions.addAll(giftDetail.getConditions());
        bindGiftData();
    }

    @Override
    public void onError(int id, int errorCode, String error) {
        if (destroyed) {
            return;
        }
        ToastUtils.show(getActivity(), error);
        // A failed detail load closes the whole host activity, not just this page.
        getActivity().finish();
    }

    private void bindGiftData() {
        ImageView img = (ImageView) rootView.findViewById(R.id.item_img_view);
        ImageLoader.getInstance().displayImage(giftDetail.getImageUrl(), img,
                ImageOptions.getOptions(R.drawable.gift_defuct_bg));
        ((TextView) rootView.findViewById(R.id.gift_name_view))
                .setText(giftDetail.getName());
        ((TextView) rootView.findViewById(R.id.need_score_view))
                .setText(giftDetail.getNeedScore() + "");
        ((TextView) rootView.findViewById(R.id.user_scroe_view))
                .setText(AccountManager.getInstance(getActivity()).getScore()
                        + "");
        ((TextView) rootView.findViewById(R.id.gift_count_view))
                .setText(giftDetail.getCount() + "");

        // Null or empty info hides the info block.
        if (!TextUtils.isEmpty(giftDetail.getInfo())) {
            ((TextView) rootView.findViewById(R.id.giftInfoView))
                    .setText(Html.fromHtml(giftDetail.getInfo(), imageGetter,
                            null));
            rootView.findViewById(R.id.giftInfoLayout).setVisibility(
                    View.VISIBLE);
        } else {
            rootView.findViewById(R.id.giftInfoLayout).setVisibility(View.GONE);
        }

        // pics is a comma-separated URL list. Each URL gets a thumbnail whose view id is its
        // position. A gift without pictures hides the previous gift's strip.
        rootView.findViewById(R.id.pic_view_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.picview_line_view).setVisibility(View.GONE);
        if (!TextUtils.isEmpty(giftDetail.getPics())) {
            // For a pics value of two comma-separated URLs, this gives two thumbnails with view
            // ids 0 and 1.
            String[] urls = giftDetail.getPics().split(",");
            if (urls.length > 0) {
                rootView.findViewById(R.id.pic_view_layout).setVisibility(
                        View.VISIBLE);
                rootView.findViewById(R.id.picview_line_view).setVisibility(
                        View.VISIBLE);
                LinearLayout itemLayout = (LinearLayout) rootView
                        .findViewById(R.id.pic_slide_layout);
                // Removes the thumbnails from an earlier bind, so a rebind does not add them
                // twice.
                itemLayout.removeAllViews();

                for (int i = 0; i < urls.length; i++) {
                    View view = createPicView(urls[i],
                            i == urls.length, i);
                    itemLayout.addView(view);
                }
            }
        }

        // The tags are laid out from the field, so conditions already removed by onTaskFinished
        // stay removed on a rebind.
        renderConditions(conditions);

        // A count of 0 disables the button and swaps its background. Otherwise clickability and
        // the layout's background are restored.
        if (giftDetail.getCount() == 0) {
            ToastUtils.show(getActivity(), "已被抢完,请晚点再来");
            changeButton.setClickable(false);
            changeButton.setBackgroundResource(R.drawable.has_changed_bg);
        } else {
            changeButton.setClickable(true);
            changeButton.setBackgroundResource(R.color.flow_detail_first_color);
        }

    }

    /**
     * Each thumbnail sits in an inflated wrapper of width / 2.5 by height / 5.2 with a 10 px right
     * gap, and the image itself is width / 3 by height / 5.5. On a 1080 by 1920 px screen that is
     * a 432 x 369 wrapper around a 360 x 349 image.
     */
    private View createPicView(String url, boolean lineVisiable, int id) {
        final int width = ScreenUtils.getScreenWidth(getActivity());
        final int height = ScreenUtils.getHeight(getActivity());
        View rootView = inflater.inflate(R.layout.draw_gift_pic_view_g_layout,
                null);
        LinearLayout layout = (LinearLayout) rootView
                .findViewById(R.id.item_layout);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                (int) (width / 2.5), (int) (height / 5.2), 1.0f);
        lParams.setMargins(0, 0, 10, 0);
        layout.setLayoutParams(lParams);
        ImageView pic = new ImageView(getActivity());
        pic.setId(id);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                width / 3, (int) (height / 5.5), 0.0f);
        pic.setLayoutParams(lp2);
        ImageLoader.getInstance().displayImage(
                url,
                pic,
                ImageOptions.getOptions(R.drawable.draw_gift_defult_pic));
        layout.addView(pic);

        // Every thumbnail gets the same kind of listener, which reads giftDetail when clicked
        // rather than this URL.
        pic.setOnClickListener(new PicClickListener(this));
        return rootView;
    }

    private void renderConditions(List conditions) {
        if (conditions != null && conditions.size() > 0) {
            rootView.findViewById(R.id.condition_layout).setVisibility(
                    View.VISIBLE);
            LinearLayout listLayout = (LinearLayout) rootView
                    .findViewById(R.id.newtag_list_layout);
            listLayout.removeAllViews();
            Bitmap tagBg = BitmapFactory.decodeResource(getResources(),
                    R.drawable.new_tag_btn);
            // Floor for one tag's width: the background image plus the 10 dp margin and 5 dp
            // padding on each side. A short name still reserves room for the image.
            int minWidth = tagBg.getWidth() + spacing + smallSpacing + smallSpacing;
            // Greedy wrap. With screenWidth 720 and tags 200 px wide, the first three fit because
            // 720 - 400 = 320 > 200. The fourth sees 720 - 600 = 120 and starts a new row. The
            // test is strict, so a tag that exactly fills the remaining space also moves down.
            List rowViews = new ArrayList();
            int rowWidthTotal = 0;

            for (int i = 0; i < conditions.size(); i++) {
                GiftCondition adCondition = (GiftCondition) conditions
                        .get(i);
                final TextView tagView = createConditionTag(
                        adCondition.getId(), adCondition.getName());
                int w = (int) textPaint.measureText(tagView.getText()
                        .toString()) + spacing + smallSpacing + smallSpacing;
                if (w < minWidth) {
                    w = minWidth;
                }
                // start a new row once the tag no longer fits the screen width
                if (screenWidth - rowWidthTotal > w) {
                    rowViews.add(tagView);
                    rowWidthTotal += w;
                } else {
                    addConditionRow(rowViews, listLayout);
                    rowViews = new ArrayList();
                    rowViews.add(tagView);
                    rowWidthTotal = w;
                }
            }
            // Flushes the last row, which holds at least the final tag because the list was
            // non-empty.
            addConditionRow(rowViews, listLayout);
            rowViews.clear();
        } else {
            rootView.findViewById(R.id.condition_layout).setVisibility(
                    View.GONE);
        }
    }

    /**
     * Wraps one row of tags in a full-width horizontal LinearLayout and appends it to listLayout.
     */
    private void addConditionRow(List rowViews, LinearLayout listLayout) {
        if (rowViews != null) {
            LinearLayout linear = new LinearLayout(getActivity());
            linear.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams wrapLP = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            linear.setLayoutParams(wrapLP);
            for (View v : (List<View>) rowViews) {
                linear.addView(v);
            }
            listLayout.addView(linear);
        }
    }

    private TextView createConditionTag(int id, String name) {
        TextView bubbleTextView = new TextView(getActivity());
        bubbleTextView
                .setBackgroundResource(R.drawable.flow_condition_item_anim);
        bubbleTextView.setTextColor(Color.parseColor("#616161"));
        bubbleTextView.setTextSize(13);
        bubbleTextView.setText(name);
        // The view id is the condition id, which AppClickListener also receives as its appId
        // extra.
        bubbleTextView.setId(id);
        bubbleTextView.setPadding(smallSpacing, smallSpacing, smallSpacing,
                smallSpacing);
        bubbleTextView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The spacing margins on the left and top match the spacing term in renderConditions'
        // width estimate.
        lp.setMargins(spacing, spacing, 0, 1);
        bubbleTextView.setLayoutParams(lp);
        bubbleTextView.setOnClickListener(new AppClickListener(this, id));
        return bubbleTextView;
    }

    /**
     * Called by PrizeDialog. resultCode 1 is a successful draw, and for any result the displayed
     * score is read again from AccountManager.
     */
    @Override
    public void onPrizeResult(int resultCode, String extra) {
        // On success the count drops by one, in giftDetail too, so a rebind shows the new value.
        if (resultCode == 1) {//试手气成功
            giftDetail.setGiftCount(giftDetail.getCount() - 1);
            ((TextView) rootView.findViewById(R.id.gift_count_view))
                    .setText(giftDetail.getCount() + "");
            // The success screen gets the gift's id, name and image, plus the text the dialog
            // passed in as extra.
            Intent intent = new Intent("activity.llyun.successactivity");
            intent.putExtra("objId", giftDetail.getId());
            intent.putExtra("objName", giftDetail.getName());
            intent.putExtra("imgPath", giftDetail.getImageUrl());
            intent.putExtra("url", "");
            intent.putExtra("result", "恭喜~您抽中了!");
            intent.putExtra("desc", extra);
            intent.putExtra("source", 204);
            startActivity(intent);
        }

        ((TextView) rootView.findViewById(R.id.user_scroe_view))
                .setText(AccountManager.getInstance(getActivity()).getScore()
                        + "");
    }

    @Override
    public void onStatusUpdate(int type, String taskId, int status, int finished) {
    }

    /**
     * taskId is compared with Crypto.encrypt of the condition id as a string. The matching
     * condition is removed and the tags are laid out again.
     */
    @Override
    public void onTaskFinished(int type, String taskId,
            ResponseData responseData, String result) {
        if (conditions != null && conditions.size() > 0) {
            try {
                // drop the condition whose task has just been finished
                Iterator iterator = conditions.iterator();
                while (iterator.hasNext()) {
                    GiftCondition gc = (GiftCondition) iterator
                            .next();
                    if (Crypto.encrypt(gc.getId() + "").equals(taskId)) {
                        // The removal goes through the list, not the iterator, so the loop must
                        // break at once; advancing an ArrayList iterator after such a removal
                        // throws ConcurrentModificationException.
                        conditions.remove(gc);
                        renderConditions(conditions);
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // conditions becomes null here, which is why onTaskFinished and onClick check it for null.
        // The receiver is unregistered, so it sends no more task callbacks.
        if (conditions != null) {
            conditions.clear();
            conditions = null;
        }

        if (receiver != null) {
            receiver.unregisterFilters();
            receiver = null;
        }
        inflater = null;
        rootView = null;
        textPaint = null;
        prizeDialog = null;
        giftDetail = null;
    }

}
