/*
 * Keeps ScoreToggleActivity.selectedScore in step with the custom amount field. After each edit,
 * non-blank text hides the four preset check marks and its trimmed value is parsed as the amount,
 * while blank text resets the amount to 0, meaning none chosen. Clearing the field from code runs
 * the same path.
 */
package com.ixdera.share.activity.friend;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

class ScoreInputWatcher  implements TextWatcher{
    final ScoreToggleActivity activity;

    ScoreInputWatcher(ScoreToggleActivity activity) {
	super();
	this.activity = activity;
    }
    
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
	    int after) {
	
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
	    int count) {
	
    }

    @Override
    public void afterTextChanged(Editable s) {
	if (!TextUtils.isEmpty(s.toString().trim())) {
	    activity.tenSelView.setVisibility(View.GONE);
	    activity.twentySelView.setVisibility(View.GONE);
	    activity.fiftySelView.setVisibility(View.GONE);
	    activity.thirtySelView.setVisibility(View.GONE);
	    
	    activity.selectedScore = Integer.parseInt(s.toString().trim());
	}else{
	    activity.selectedScore=0;
	}
    }  

}
