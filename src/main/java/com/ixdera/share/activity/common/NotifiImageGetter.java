package com.ixdera.share.activity.common;

import android.graphics.drawable.Drawable;
import android.text.Html;

class NotifiImageGetter implements Html.ImageGetter {
    final NotifiDetailsActivity activity;
    NotifiImageGetter(NotifiDetailsActivity activity) {
        this.activity=activity;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = activity.context.getResources().getDrawable(Integer.parseInt(source));
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        return drawable;
    }
}
