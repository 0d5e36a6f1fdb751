/*
 * Binds a BasePreference to the FLOW_VALUE_PREFERENCE store name and declares the FlowValueKey
 * constants next to it.
 */
package com.ixdera.preference;

import android.content.Context;

public class FlowValuePreference extends BasePreference {

	public FlowValuePreference(Context context) {
		super(context, "FLOW_VALUE_PREFERENCE");
	}

	public static enum FlowValueKey {

		FLOW_TOTAL_VALUE,
		FLOW_USED_VALUE,
		FLOW_SURPLUS_VALUE,
		FLOW_OVER_VALUE,
		UPDATE_PERIOD,
		FLOW_UPDATE_DATE,
		FLOW_DESC,
		FLOW_DETAIL_VALUE,
		FLOW_DETAIL_DATE_VALUE,
		FLOW_USER_DESC,
		FLOW_REMIND_VALUE
	}
	
}
