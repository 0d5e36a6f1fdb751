/*
 * Side menu panel for the user: it inflates its layout into itself, wires each entry to onClick
 * and shows the installed version name. Its owner has to call updateUserInfo to fill the avatar,
 * nickname, score and new-version mark from AccountManager and stored preferences, because nothing
 * here calls it. onClick turns most entries into an intent action started through the stored
 * context. The version entry instead runs UpdateChecker with this view as listener, and its
 * outcome comes back through onUpdateResult as a toast.
 */
package com.ixdera.share.activity.index;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdera.account.AccountManager;
import com.ixdera.preference.InfoArgPreference;
import com.ixdera.share.view.RoundedImageView;
import com.ixdera.share.view.UpdateCallbacks;
import com.ixdera.util.ApkInstaller;
import com.ixdera.util.ImageOptions;
import com.ixdera.util.ToastUtils;
import com.ixdera.util.UpdateChecker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tele.nj.llyun.R;

public class UserMenuView extends LinearLayout implements View.OnClickListener, UpdateCallbacks.UpdateResultListener {

    private TextView nameView;
    private TextView scoreView;
    private ImageView newVersionTag;
    private RoundedImageView avatarView;
    /**
     * Kept from the constructor and used for preferences, activity starts and toasts.
     */
    private Context context;

    public UserMenuView(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this view as root, so the layout's children are attached under this
        // LinearLayout.
        View view = inflater.inflate(R.layout.home_more_layout, this);
        view.findViewById(R.id.my_info_layout).setOnClickListener(this);
        view.findViewById(R.id.my_msg_layout).setOnClickListener(this);
        view.findViewById(R.id.zhuandou_layout).setOnClickListener(this);
        view.findViewById(R.id.prize_layout).setOnClickListener(this);
        view.findViewById(R.id.my_collect_layout).setOnClickListener(this);
        view.findViewById(R.id.set_layout).setOnClickListener(this);
        view.findViewById(R.id.help_center_layout).setOnClickListener(this);
        view.findViewById(R.id.common_question_layout).setOnClickListener(this);
        view.findViewById(R.id.version_layout).setOnClickListener(this);
        view.findViewById(R.id.online_feed_back_layout).setOnClickListener(this);
        view.findViewById(R.id.connect_us_layout).setOnClickListener(this);
        view.findViewById(R.id.invite_code_layout).setOnClickListener(this);
        avatarView = (RoundedImageView) view.findViewById(R.id.user_pic_view);
        nameView = (TextView) view.findViewById(R.id.user_name_view);
        scoreView = (TextView) view.findViewById(R.id.score_view);
        newVersionTag = (ImageView) view.findViewById(R.id.new_version_tag);

        TextView versionTag = (TextView) view.findViewById(R.id.curr_version);
        // Shows the version name of the installed package, set once at construction.
        versionTag.setText(ApkInstaller.getVersionName(this.context));


    }

    /**
     * 更新用户信息
     *
     */
    public void updateUserInfo() {
        AccountManager am = AccountManager.getInstance(context);
        String icon = am.getAvatarUrl();
        String name = am.getNickName();
        int score = am.getScore();
        if (avatarView != null) {
            ImageLoader.getInstance().displayImage(icon, avatarView, ImageOptions.getOptions(R.drawable.user_default));
        }

        // An empty or null nickname leaves the name shown before in place.
        if (nameView != null && !TextUtils.isEmpty(name)) {
            nameView.setText(name);
        }
        if (scoreView != null) {
            // The score is shown as a bare number, so 120 becomes "120".
            scoreView.setText(score + "");
        }

        InfoArgPreference prefs = new InfoArgPreference(context);
        // A stored NEW_VERSION above zero shows the new-version mark; zero, which is the default
        // when unset, or any lower value hides it.
        int versionInt = prefs.getInt(InfoArgPreference.InfoArgKey.NEW_VERSION.name(), 0);
        if (versionInt > 0) {
            if (newVersionTag != null) {
                newVersionTag.setVisibility(View.VISIBLE);
            }
        } else {
            if (newVersionTag != null) {
                newVersionTag.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Entries without a case, and the version entry, leave the action null, so nothing is
        // started for them.
        switch (v.getId()) {

            case R.id.my_info_layout:
                intent.setAction("activity.llyun.personInfoActivity");
                break;

            case R.id.my_msg_layout:
                intent.setAction("activity.llyun.messagelistactivity");
                break;

            case R.id.zhuandou_layout:
                intent.setAction("activity.llyun.pointrecordsactivity");
                break;

            case R.id.prize_layout:
                intent.setAction("activity.llyun.prizeRecordsActivity");
                break;

            case R.id.my_collect_layout:
                intent.setAction("activity.llyun.collectactivity");
                break;

            case R.id.help_center_layout:
                intent.setAction("activity.llyun.helpcenteractivity");
                break;

            case R.id.common_question_layout:
                intent.setAction("activity.llyun.commonproblemactivity");
                break;

            case R.id.online_feed_back_layout:
                intent.setAction("activity.llyun.onlinefeedbackactivity");
                break;

            case R.id.invite_code_layout:
                intent.setAction("activity.llyun.invitecodeactivity");
                break;

            case R.id.set_layout:
                intent.setAction("activity.llyun.systemsetactivity");
                break;

            case R.id.version_layout:
                //检查更新
                UpdateChecker.getInstance(context).checkUpdate(R.string.in_checking, this, false, true);

                break;

            case R.id.connect_us_layout:
                intent.setAction("activity.llyun.connectusactivity");
                break;

            default:
                break;
        }

        if (intent.getAction() != null) {
            context.startActivity(intent);
        }

    }

    @Override
    public void onUpdateResult(int resultCode) {
        // Only the latest and failed results show a toast; any other code stays silent here.
        switch (resultCode) {
            case UpdateChecker.RESULT_LATEST:
                ToastUtils.show(context, "已经是最新版本");
                break;

            case UpdateChecker.RESULT_FAILED:
                ToastUtils.show(context, "版本更新失败");
                break;
            default:
                break;
        }

    }

}
