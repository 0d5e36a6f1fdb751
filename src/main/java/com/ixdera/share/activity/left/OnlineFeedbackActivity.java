/*
 * Shows a paged list of earlier feedback and submits new feedback. Both requests report back to
 * this activity, and the callbacks tell them apart by request code: 0 for the list, 11 for the
 * submit. Each page of results is appended to items, and pulling from the end of the list asks for
 * more. A successful submit adds a local entry at the top instead of reloading the list.
 */
package com.ixdera.share.activity.left;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdera.parser.api.RequestCallback;
import com.ixdera.parser.ListRequest;
import com.ixdera.parser.ServerRequest;
import com.ixdera.parser.FeedItem;
import com.ixdera.parser.base.ApiResponse;
import com.ixdera.share.activity.base.BaseNormalActivity;
import com.ixdera.share.activity.left.adapter.OnlineFeedAdapter;
import com.ixdera.util.ApkInstaller;
import com.ixdera.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tele.nj.llyun.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 在线反馈界面
 */
public class OnlineFeedbackActivity extends BaseNormalActivity implements
View.OnClickListener, RequestCallback {
	
	private Button submitButton;
	private EditText suggestEdit;
	private String suggestText;
	private OnlineFeedAdapter adapter;
	private List items = new ArrayList();
	private PullToRefreshListView listView;
	/**
	 * A 1-based page number, sent as the pageNo parameter.
	 */
	int pageNo = 1;
	
	//加载下一页
	PullToRefreshBase.OnRefreshListener refreshListener=new FeedbackRefreshListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_feed_back_layout);
		pageName = "OnlineFeedbackActivity";
		initViews();
		// Loads the first page with the default loading message.
		loadFeedbackList(R.string.load_default);
		
	}
	
	/**
	 * 初始化相关组件
	 */
	private void initViews() {
		context = this;
		findViewById(R.id.title_bar_back_btn_id).setOnClickListener(this);
		((TextView) findViewById(R.id.the_title_bar_text_id))
		.setText("在线反馈");
		suggestEdit = (EditText) findViewById(R.id.suggest_view);
		submitButton = (Button) findViewById(R.id.sub_view);
		submitButton.setOnClickListener(this);
		listView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// Only pulling from the bottom end is allowed, which loads further pages; onSuccess
		// disables pulling once the last page has arrived.
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnRefreshListener(refreshListener);
		
		adapter = new OnlineFeedAdapter(context,items);
		listView.setAdapter(adapter);
	}
	
	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.title_bar_back_btn_id:
			finish();
			break;
		case R.id.sub_view:
			// The text is trimmed, so input made only of whitespace counts as empty.
			suggestText = suggestEdit.getText().toString().trim();
			if("".equals(suggestText)||suggestText==null){
				Toast.makeText(context,"建议的内容不可为空", Toast.LENGTH_SHORT).show();
				return;
			}
			submitFeedback();
			break;
			
		default:
			break;
		}
	}
	
	
	/**
	 * 获取反馈列表
	 */
	void loadFeedbackList(int progressMessageId){
		// Request code 0 routes the reply to the list branches of onSuccess and onError.
		ListRequest request=new ListRequest(this, 0, this);
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("pageNo", pageNo);
		request.request("CustomerFeedbackList", progressMessageId, params);
	}
	
	/**
	 * 提交反馈
	 */
	private void submitFeedback(){
		// Request code 11 routes the reply to the submit branches.
		ServerRequest request=new ServerRequest(this,11,this);
		Map<String,Object> params=new HashMap<String,Object>();
		params.put("askContent", suggestText);
		params.put("clientVersion", ApkInstaller.getClientVersion(context));
		request.request("CustomerFeedbackPost", R.string.in_sub_message, params);
	}
	
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onSuccess(int requestCode, ApiResponse response) {
		if(destroyed){
			return;
		}
		switch (requestCode) {
		case 0:
			//获取反馈列表成功
			if(response.getData()!=null){
				items.addAll((List) response.getData());
				listView.setVisibility(View.VISIBLE);
				adapter.notifyDataSetChanged();
			}else{
				// Empty data on page 1 shows nothing; on a later page it reports that everything
				// has been loaded.
				if(response.getCurrentPage()!=1){
					ToastUtils.show(context, "数据已加载完成");
				}
			}
			listView.onRefreshComplete();
			//设置刷新的模式
			if(response.getTotalPage()<=response.getCurrentPage()){
				listView.setMode(Mode.DISABLED);
			}
			break;
		case 11:
			//提交反馈成功
			ToastUtils.show(context, "提交成功");
			// The entry is built locally from the submitted text, the current local time and a
			// fixed auto-reply.
			SimpleDateFormat sdf =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			FeedItem item = new FeedItem(suggestText, sdf.format(new Date()), 
					"自动回复：已收到您提的问题，我们会尽快回复");
			items.add(0, item);
			suggestEdit.setText("");
			// Setting the adapter again redraws the list from the top, so the new first entry is
			// in view.
			listView.setAdapter(adapter);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onError(int requestCode, int statusCode, String message) {
		if(destroyed){
			return;
		}
		switch (requestCode) {
		case 0:
			//获取反馈列表失败
			ToastUtils.show(context, message);
			listView.onRefreshComplete();
			// A failed first page leaves nothing to show, so the screen closes. A later page is
			// asked for again on the next pull.
			if(pageNo==1){
				finish();
			}else{
				pageNo--;
			}
			break;
		case 11:
			//提交反馈失败
			ToastUtils.show(context, "提交失败");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Releases the list and the view references; both callbacks check destroyed before using
		// them.
		super.onDestroy();
		if(items!=null){
			items.clear();
			items=null;
		}
		listView=null;
		adapter=null;
		suggestEdit=null;
		submitButton=null;
		suggestText=null;
	}
	
}
