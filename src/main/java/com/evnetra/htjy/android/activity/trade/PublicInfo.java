/*
 * Lets the user search notices by publish and expiry date ranges and by title, then opens the
 * results. Each range is held as year, month and day fields plus a millisecond string. Date
 * pickers opened from onClick update them through listener objects. The query button checks both
 * ranges and strips unwanted characters from the title. When isPublic is set it queues a list
 * query through addTask, and otherwise it shows a progress dialog and starts SubmitThread.
 * queryNotices builds the request, and showNotices hands the first page and every query parameter
 * to PublicInfoLoader.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.account.NoticeData;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.util.CommonUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.w3c.dom.Element;

/***
 * public information and disposal notice
 */
public class PublicInfo extends BaseTradeActivity implements View.OnClickListener {
	Context context;
	
	private ImageButton backButton;
	private Button queryButton;
	Button noButton;
	Button yesButton;
	TextView startView;
	TextView loseStartView;
	TextView endView;
	TextView loseEndView;
	Dialog progressDialog;
	EditText titleInput;
	/**
	 * Dates as millisecond strings from CommonUtils.toMillis. They are compared after parsing with
	 * Double.valueOf and are sent on as strings.
	 */
	String startMillis;
	String endMillis;
	String loseStartMillis;
	String loseEndMillis;

	/**
	 * Selects the query type. It is sent as "1" when true and "0" when false, and is passed to
	 * PublicInfoLoader as isVisable.
	 */
	boolean isPublic = true;
	LinearLayout loseLayout;
	@SuppressLint("HandlerLeak")
	Handler handler = new PublicInfoHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("publicinfo"));
		context = this;
		initViews();
	}

	private Calendar calendar;
	int nowYear, nowMonth, nowDay;
	int startYear, startMonth, startDay;
	int endYear, endMonth, endDay;
	int loseStartYear, loseStartMonth, loseStartDay;
	int loseEndYear, loseEndMonth, loseEndDay;
	private void initViews(){
		loseLayout = (LinearLayout) findViewById(ResourceLookup.getViewId("ll_lose"));
		titleInput = (EditText) findViewById(ResourceLookup.getViewId("ettitle"));
		backButton = (ImageButton) findViewById(ResourceLookup.getViewId("public_info_main_back"));
		yesButton = (Button) findViewById(ResourceLookup.getViewId("publicinfotype_y"));
		noButton = (Button) findViewById(ResourceLookup.getViewId("publicinfotype_n"));
		startView = (TextView) findViewById(ResourceLookup.getViewId("tv_publicinfo_starttime"));
		endView = (TextView) findViewById(ResourceLookup.getViewId("tv_publicinfo_endtime"));
		loseStartView = (TextView) findViewById(ResourceLookup.getViewId("tv_publicinfo_starttime_lose"));
		loseEndView = (TextView) findViewById(ResourceLookup.getViewId("tv_publicinfo_endtime_lose"));
		queryButton = (Button) findViewById(ResourceLookup.getViewId("bt_query"));
		backButton.setOnClickListener(this);
		queryButton.setOnClickListener(this);
		startView.setOnClickListener(this);
		endView.setOnClickListener(this);
		loseStartView.setOnClickListener(this);
		loseEndView.setOnClickListener(this);
		// All four dates start at today. Months are zero-based as in Calendar, so 1 is added
		// before display.
		calendar = Calendar.getInstance();
		nowYear = calendar.get(Calendar.YEAR);
		nowMonth = calendar.get(Calendar.MONTH);
		nowDay = calendar.get(Calendar.DAY_OF_MONTH);
		startYear = nowYear;
		endYear = nowYear;
		startMonth = nowMonth;
		endMonth = nowMonth;
		endDay = nowDay;
		startDay = nowDay;
		loseStartYear = nowYear;
		loseEndYear = nowYear;
		loseStartMonth = nowMonth;
		loseEndMonth = nowMonth;
		loseStartDay = nowDay;
		loseEndDay = nowDay;
		isPublic = true;
		startView.setText(nowYear + "/"
				+ CommonUtils.formatMonthDaySlash(nowMonth + 1, nowDay));
		endView.setText(nowYear + "/"
				+ CommonUtils.formatMonthDaySlash(nowMonth + 1, nowDay));
		loseStartView.setText(nowYear + "/"
				+ CommonUtils.formatMonthDaySlash(nowMonth + 1, nowDay));
		loseEndView.setText(nowYear + "/"
				+ CommonUtils.formatMonthDaySlash(nowMonth + 1, nowDay));
		startMillis = CommonUtils.toMillis((nowYear), nowMonth, nowDay);
		endMillis = CommonUtils.toMillis((nowYear), nowMonth, nowDay);
		loseStartMillis = CommonUtils.toMillis((nowYear), nowMonth, nowDay);
		loseEndMillis = CommonUtils.toMillis((nowYear), nowMonth, nowDay);
		yesButton.setOnClickListener(new YesClickListener(this));
		noButton.setOnClickListener(new NoClickListener(this));
	}

	@Override
	public void onClick(View v) {
		int tmp = v.getId();
		// Ids are resolved by name at runtime, so each branch compares against a lookup instead of
		// switching on constants.
		if (tmp == ResourceLookup.getViewId("tv_publicinfo_starttime")) {
			// The picker opens on the date currently stored for that field.
			DatePickerDialog dp = new DatePickerDialog(context,
					new StartDateListener(this), startYear, startMonth, startDay);
			dp.setTitle("开始时间");
			dp.show();
		}
		if (tmp == ResourceLookup.getViewId("tv_publicinfo_endtime")) {
			DatePickerDialog dp = new DatePickerDialog(context,
					new EndDateListener(this), endYear, endMonth, endDay);
			dp.setTitle("结束时间");
			dp.show();
		}
		if (tmp == ResourceLookup.getViewId("tv_publicinfo_starttime_lose")) {
			DatePickerDialog dp = new DatePickerDialog(context,
					new LoseStartDateListener(this), loseStartYear, loseStartMonth, loseStartDay);
			dp.setTitle("开始时间");
			dp.show();
		}
		if (tmp == ResourceLookup.getViewId("tv_publicinfo_endtime_lose")) {
			DatePickerDialog dp = new DatePickerDialog(context,
					new LoseEndDateListener(this), loseEndYear, loseEndMonth, loseEndDay);
			dp.setTitle("结束时间");
			dp.show();
		}
		if (tmp == ResourceLookup.getViewId("bt_query")) {
			// When a range starts and ends on the same day, the start takes the end's millisecond
			// string, so the two compare equal in the checks below.
			if(endYear==startYear&&endMonth==startMonth&&endDay==startDay)
				startMillis=endMillis;
			if(loseStartYear==loseEndYear&&loseStartMonth==loseEndMonth&&loseStartDay==loseEndDay)
				loseStartMillis=loseEndMillis;
			// The not-after-today check runs only when the date differs from today. calendar.set
			// changes only year, month and day, so the limit keeps the time of day from when
			// initViews ran.
			if(startYear!=nowYear||startMonth!=nowMonth||startDay!=nowDay){
				calendar.set(nowYear, nowMonth, nowDay);
				if(Double.valueOf(startMillis)>calendar.getTimeInMillis()){
					CommonUtils.showAlertDialog(context, "发布开始日期不得晚于今天");
					return;
				}
			}
			if(endYear!=nowYear||endMonth!=nowMonth||endDay!=nowDay){
				calendar.set(nowYear, nowMonth, nowDay);
				if(Double.valueOf(endMillis)>calendar.getTimeInMillis()){
					CommonUtils.showAlertDialog(context, "发布结束日期不得晚于今天");
					return;
				}
			}
			if(Double.valueOf(startMillis)>Double.valueOf(endMillis)){
				CommonUtils.showAlertDialog(context, "发布开始时间不得晚于结束时间");
				return;
			}
			// Rejects publish ranges longer than a month, using calendar fields and zero-based
			// months. Across a year boundary only a December start can pass, ending in January no
			// later than the same day: Dec 15 to Jan 15 passes, Jan 16 fails. Within one year the
			// months can differ by at most one, with the end day not after the start day: Mar 10
			// to Apr 10 passes, Apr 11 fails.
			if(endYear-startYear>1){
					CommonUtils.showAlertDialog(context, "查询日期间隔不能大于一个月");
					return;
			}else if(endYear-startYear==1){
				if(startMonth<=10){
					CommonUtils.showAlertDialog(context, "查询日期间隔不能大于一个月");
					return;
				}else if(startMonth==11){
					if(endMonth>=1){
						CommonUtils.showAlertDialog(context, "查询日期间隔不能大于一个月");
						return;
					}else if(endMonth==0){
						if(endDay>startDay){
							CommonUtils.showAlertDialog(context, "查询日期间隔不能大于一个月");
							return;
						}
					}
				}
			}else if(endYear==startYear){
				if(endMonth-startMonth>1){
					CommonUtils.showAlertDialog(context, "查询日期间隔不能大于一个月");
					return;
				}else if(endMonth-startMonth==1){
					if(endDay>startDay){
						CommonUtils.showAlertDialog(context, "查询日期间隔不能大于一个月");
						return;
					}
				}
			}
			// The same one-month rule for the expiry range. It runs whichever query type is
			// chosen.
			if(loseEndYear-loseStartYear>1){
					CommonUtils.showAlertDialog(context, "查询日期间隔不能大于一个月");
					return;
			}else if(loseEndYear-loseStartYear==1){
				if(loseStartMonth<=10){
					CommonUtils.showAlertDialog(context, "查询日期间隔不能大于一个月");
					return;
				}else if(loseStartMonth==11){
					if(loseEndMonth>=1){
						CommonUtils.showAlertDialog(context, "查询日期间隔不能大于一个月");
						return;
					}else if(loseEndMonth==0){
						if(loseEndDay>loseStartDay){
							CommonUtils.showAlertDialog(context, "查询日期间隔不能大于一个月");
							return;
						}
					}
				}
			}else if(loseEndYear==loseStartYear){
				if(loseEndMonth-loseStartMonth>1){
					CommonUtils.showAlertDialog(context, "查询日期间隔不能大于一个月");
					return;
				}else if(loseEndMonth-loseStartMonth==1){
					if(loseEndDay>loseStartDay){
						CommonUtils.showAlertDialog(context, "查询日期间隔不能大于一个月");
						return;
					}
				}
			}
			String tmpString = titleInput.getText().toString();
			// strip control characters and markup/quote characters from the title
			String title = tmpString.replaceAll("[\\x00-\\x08\\x0b-\\x0c\\x0e-\\x1f]", "");
			title = title.replace("&", "");
			title = title.replace("\"", "");
			title = title.replace("'", "");
			title = title.replace(">", "");
			title = title.replace("<", "");
			title = title.replace("$", "");
			if (isPublic) {
				Calendar time = Calendar.getInstance();
			    time.setTimeInMillis(Long.valueOf(startMillis));
				// The cleaned title is trimmed and stored in the title field, which queryNotices
				// and showNotices read.
				this.title = title.trim();
				loadData();
				Log.i("publicinfo", startMillis);
			} else {
				this.title = title.trim();
				// The expiry start must not be after the expiry end. This check runs only on this
				// branch.
				if(Double.valueOf(loseStartMillis)>Double.valueOf(loseEndMillis)){
					CommonUtils.showAlertDialog(context, "失效开始时间不得晚于结束时间");
					return;
				}
				submitLosePublish();
			}
		}
		if (tmp == ResourceLookup.getViewId("public_info_main_back")) {
			finish();
		}
	}

	String title;

	private void loadData() {
		// addTask is inherited from BaseTradeActivity, and QueryCallback is given this activity.
		addTask(new QueryCallback(this));
	}

	private void submitLosePublish() {
		// The dialog stays up until showNotices dismisses it.
		progressDialog = CommonUtils.showProgressDialog(context, "");
		new SubmitThread(this).start();
	}

	/** First page of the notices for the chosen type, date ranges and title. */
	HashMap<String, Object> queryNotices() {
		// Asks for page "1", with args in the order listed on the static overload.
		return queryNotices(context, new String[] { isPublic ? "1" : "0", startMillis, endMillis,
				loseStartMillis, loseEndMillis, title, "1" });
	}

	/** NoticeData's list request; args are isvisable, starttime, endtime, estart, eend, title, from. */
	@SuppressWarnings("unchecked")
	static HashMap<String, Object> queryNotices(Context context, String[] args) {
		NoticeData data = new NoticeData(context);
		HashMap<String, Object> reply = data.getNoticeList(args);
		// A null reply is still passed to parseNoticeList with a null element and list, so callers
		// get a parsed map instead of null.
		if (reply == null)
			return data.parseNoticeList(null, null);
		return data.parseNoticeList((Element) reply.get("ele"), (ArrayList<String>) reply.get("titleList"));
	}

	/** Opens PublicInfoLoader on the first page, or shows the server's message. */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	void showNotices(HashMap<String, Object> result) {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		// On failure only the server's message is shown and nothing opens.
		if (!(Boolean) result.get("result")) {
			CommonUtils.showToast(context, (String) result.get("message"), Toast.LENGTH_SHORT);
			return;
		}
		// The first page's resource becomes the single entry of the "list" parcelable list. A raw
		// list is used because the type of resource is not declared here.
		ArrayList list = new ArrayList();
		list.add(result.get("resource"));
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("list", list);
		Intent intent = new Intent(context, PublicInfoLoader.class);
		intent.putExtras(bundle);
		intent.putExtra("isVisable", isPublic);
		intent.putExtra("totalCount", (String) result.get("totalCount"));
		// The loader gets the same parameters used for this query, and num "1" matches the page
		// requested in queryNotices.
		intent.putExtra("startTime", startMillis);
		intent.putExtra("endTime", endMillis);
		intent.putExtra("startTime_Lose", loseStartMillis);
		intent.putExtra("endTime_Lose", loseEndMillis);
		intent.putExtra("title", title);
		intent.putExtra("num", "1");
		startActivity(intent);
	}
}
