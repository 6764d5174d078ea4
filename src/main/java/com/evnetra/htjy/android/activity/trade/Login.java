/*
 * Runs the trading login screen. onCreate builds the platform and environment lists from the app's
 * price data, and the first window focus then binds the views, wires their listeners and asks for
 * the first captcha. Captcha replies and login results arrive on handler4: what 0 or 1 carries a
 * captcha, 4 a login result and 5 an account picked in the saved-accounts popup. The refreshing
 * flag lets only one captcha request run at a time, and loginInProgress lets only one login run. A
 * successful login saves the account for auto-login, starts the login service and finishes with
 * result 1.
 */
package com.evnetra.htjy.android.activity.trade;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetra.htjy.android.MyApplication;
import com.evnetra.htjy.android.PriceLog;
import com.evnetra.htjy.android.ResourceLookup;
import com.evnetra.htjy.android.activity.BaseTradeActivity;
import com.evnetra.htjy.android.account.AccountApi;
import com.evnetra.htjy.android.account.TradeApi;
import com.evnetra.htjy.android.adapter.LoginSpinnerAdapter;
import com.evnetra.htjy.android.adapter.OptionAdapter;
import com.evnetra.htjy.android.adapter.PlatformSpinnerAdapter;
import com.evnetra.htjy.android.db.AccountDao;
import com.evnetra.htjy.android.entity.AppKeyProperty;
import com.evnetra.htjy.android.entity.Category;
import com.evnetra.htjy.android.entity.CategoryItem;
import com.evnetra.htjy.android.entity.PriceRecordStore;
import com.evnetra.htjy.android.entity.TradeAccount;
import com.evnetra.htjy.android.flavor.resolver.FlavorServiceResolver;
import com.evnetra.htjy.android.util.CommonUtils;
import com.evnetra.htjy.android.util.MaxLengthTextWatcher;
import com.evnetra.htjy.android.parser.XmlParser;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

public class Login extends BaseTradeActivity {

	/**
	 * Drop-down of saved accounts shown under accountEdit. It is built once in initViews with the
	 * width held in popupWidth, which is read from accountEdit there; before layout a view's width
	 * is 0.
	 */
	private PopupWindow platformPopup;
	private int popupWidth;

	ListView platformListView;
	OptionAdapter optionAdapter;
	String accountId;
	String tradePassword;
	String phonePassword;
	public LinearLayout llOpenAccount,llBack;
	MyApplication app;
	Spinner platformSpinner;
	Spinner envirSpinner;
	public LinearLayout llCode;
	ImageView checkcodeImage;
	ImageView usernameImage;
	ProgressBar progressBar;
	ImageButton backButton;
	TextView openAccountText,backText;
	TextView forgetPasswordText;
	TextView forgetAccountText;
	TextView kefuText;
	Context context;
	List<Category> platformList;
	List<List<CategoryItem>> envirLists;
	List<CategoryItem> envirList;
	/**
	 * Ids of the selected platform and environment, sent with every captcha and login request.
	 * They start at the first enabled entries from initPlatformsAndEnvirs and change only through
	 * the spinner listeners.
	 */
	int platformId;
	int envirId;
	int envirIndex;
	/**
	 * Address of the selected environment. It is null when that environment has none, and the
	 * open-account, forgot-password and forgot-account actions then stop with a toast.
	 */
	String verifyUrl;
	/**
	 * refreshing is true while a captcha request is pending, and refreshCheckcode does nothing
	 * while it is set. loginInProgress drops further login clicks until onLoginResult clears it.
	 */
	boolean refreshing,loginInProgress;

	public EditText accountEdit;
	public EditText passwordEdit;
	public EditText checkcodeEdit;
	/**
	 * onWindowFocusChanged fires on every focus change; this flag keeps its one-time setup to the
	 * first call.
	 */
	boolean initialized = false;
	public boolean flagF = false;
	public boolean flagG = false;
	public String userId;
	public String password;
	public String checkcode;
	/**
	 * Set through setUserKey; showLoadingDialog copies it and sends it with the login as the key
	 * of the captcha that was typed.
	 */
	public String userKey = "";
	public Dialog loadingDialog;
	Boolean flagU =false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceLookup.getLayoutId("login"));
		context = this;

		app = (MyApplication) context.getApplicationContext();
		// Must run before initViews, because the spinner adapters and listeners read platformList
		// and envirLists.
		initPlatformsAndEnvirs();
		// With the LEAD_PAGE extra the open-account row is hidden and the back row is shown
		// instead.
		if(getIntent().hasExtra("LEAD_PAGE")){
			// the views are otherwise only bound once the window gains focus
			llOpenAccount = (LinearLayout) findViewById(ResourceLookup.getViewId("ll_openaccount"));
			llBack = (LinearLayout) findViewById(ResourceLookup.getViewId("ll_back"));
			llOpenAccount.setVisibility(View.GONE);
			llBack.setVisibility(View.VISIBLE);
		}
		// message verification starts in onWindowFocusChanged, once the views are bound
			
	}

	/**
	 * Binds every view and wires every listener; it is called once, from onWindowFocusChanged.
	 * popupWidth is read before initPlatformPopup because the popup takes that width when it is
	 * created.
	 */
	private void initViews() {
		accountEdit = (EditText) findViewById(ResourceLookup.getViewId("et_username"));
		accountEdit.requestFocus();
		passwordEdit = (EditText) findViewById(ResourceLookup.getViewId("et_password"));
		// MaxLengthTextWatcher caps the password at 16 characters; the captcha field below is
		// capped at 4.
		passwordEdit.addTextChangedListener(new MaxLengthTextWatcher(
				passwordEdit, 16, context));

		openAccountText = (TextView) findViewById(ResourceLookup.getViewId("tv_openaccount"));

		kefuText = (TextView) findViewById(ResourceLookup.getViewId("tv_kefu"));
		forgetPasswordText = (TextView) findViewById(ResourceLookup.getViewId("tv_forgetpassword"));
		llOpenAccount = (LinearLayout) findViewById(ResourceLookup.getViewId("ll_openaccount"));
		forgetAccountText = (TextView) findViewById(ResourceLookup.getViewId("tv_forgetaccount"));
		llBack = (LinearLayout) findViewById(ResourceLookup.getViewId("ll_back"));
		checkcodeEdit = (EditText) findViewById(ResourceLookup.getViewId("et_checkcode"));
		progressBar = (ProgressBar) findViewById(ResourceLookup.getViewId("bar"));
		checkcodeImage = (ImageView) findViewById(ResourceLookup.getViewId("img_checkcode"));
		platformSpinner = (Spinner) findViewById(ResourceLookup.getViewId("sp_platform"));
		envirSpinner = (Spinner) findViewById(ResourceLookup.getViewId("sp_envir"));
		llCode = (LinearLayout) findViewById(ResourceLookup.getViewId("ll_code"));
		usernameImage = (ImageView) findViewById(ResourceLookup.getViewId("img_username"));
		backButton = (ImageButton) findViewById(ResourceLookup.getViewId("bt_back"));
		backText = (TextView) findViewById(ResourceLookup.getViewId("tv_back"));
		popupWidth = accountEdit.getWidth();
		usernameImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showPopup();
			}
		});
		initPlatformPopup();
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Login.this.finish();
			}
		});
		backText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Login.this.finish();
			}
		});

		openAccountText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		checkcodeEdit.addTextChangedListener(new MaxLengthTextWatcher(
				checkcodeEdit, 4, context));
		// While this stays true, refreshCheckcode ignores the selection callbacks the spinners
		// fire as their adapters are set, so setup sends no captcha requests of its own.
		refreshing = true;
		checkcodeImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				refreshCheckcode();

			}
		});
		PlatformSpinnerAdapter platformAdapter = new PlatformSpinnerAdapter(
				context, platformList);
		// With a single platform there is nothing to choose, so the arrow is hidden and the
		// spinner stops responding to clicks.
		if (platformList.size() == 1) {
			((ImageView) findViewById(ResourceLookup.getViewId("img_platformright")))
					.setVisibility(View.GONE);
			platformSpinner.setClickable(false);
		}
		platformSpinner.setAdapter(platformAdapter);
		platformSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> arg0, View view,
							int arg2, long arg3) {
						// The position indexes both platformList and envirLists, which
						// initPlatformsAndEnvirs builds in step. The environment spinner gets this
						// platform's list, but envirId and verifyUrl change only when that spinner
						// reports a selection.
						Category platform = (Category) platformSpinner
								.getAdapter().getItem(arg2);
						platformId = platform.getId();
						envirList = envirLists.get(arg2);
						LoginSpinnerAdapter envirAdapter = new LoginSpinnerAdapter(
								context, envirList);
						envirSpinner.setAdapter(envirAdapter);
						refreshCheckcode();
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		// The starting environment list is the first platform's, matching the default platformId.
		// The single-entry check below looks only at this first list.
		envirList = envirLists.get(0);
		LoginSpinnerAdapter envirAdapter = new LoginSpinnerAdapter(context,
				envirList);
		if (envirList.size() == 1) {
			((ImageView) findViewById(ResourceLookup.getViewId("img_envirright")))
					.setVisibility(View.GONE);
			envirSpinner.setClickable(false);
		}
		envirSpinner.setAdapter(envirAdapter);
		envirSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				CategoryItem env = (CategoryItem) envirSpinner.getAdapter()
						.getItem(arg2);
				// The environment's index becomes envirId and its URL becomes verifyUrl. The
				// account cached for the new pair is then put into accountEdit, which runs the
				// account TextWatcher, and a new captcha is requested.
				envirId = env.getIndex();
				verifyUrl = env.getUrl();
				setAccountFromCache(platformId, envirId);
				refreshCheckcode();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		openAccountText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Needs the app's rows and a verifyUrl, the same checks as checkAccountType; the
				// two links below repeat them.
				if (app.getRows() == null) {
					Toast.makeText(context, "未获取到可用信息,请稍后再试",
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (verifyUrl == null) {
					Toast.makeText(context, "当前环境暂不支持,请尝试其他环境",
							Toast.LENGTH_SHORT).show();
					return;
				}
				startMessageVerify("OPENACCOUNT");
			}
		});
		forgetPasswordText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (app.getRows() == null) {
					Toast.makeText(context, "未获取到可用信息,请稍后再试",
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (verifyUrl == null) {
					Toast.makeText(context, "当前环境暂不支持,请尝试其他环境",
							Toast.LENGTH_SHORT).show();
					return;
				}
				startVerifyPhone();
			}
		});
		forgetAccountText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (app.getRows() == null) {
					Toast.makeText(context, "未获取到可用信息,请稍后再试",
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (verifyUrl == null) {
					Toast.makeText(context, "当前环境暂不支持,请尝试其他环境",
							Toast.LENGTH_SHORT).show();
					return;
				}
				startMessageVerify("FORGET_ACCOUNT_TYPE");
			}
		});

		kefuText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the support chat screen; there are no extras and no result is awaited.
				Intent intent = new Intent(context, QQChatExample.class);
				startActivity(intent);

			}
		});

		Button loginButton = (Button) findViewById(ResourceLookup.getViewId("bt_login"));

		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Spaces are stripped because the account watcher puts separator spaces into the
				// field. Ids that are empty or start with NO or HTHY are refused, and so is a
				// password shorter than 4 characters (for example "abc").
				CommonUtils.dismissInputMethod(Login.this);
				userId = accountEdit.getText().toString()
						.replace(" ", "");
				password = passwordEdit.getText().toString();

				if (userId.equals("")||userId.startsWith("NO")
						|| userId.startsWith("HTHY")) {
					Toast.makeText(Login.this, "无效的客户号",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (password.equals("")) {
					Toast.makeText(Login.this, "密码不能为空",
							Toast.LENGTH_SHORT).show();
					return;
				}

				if (password.length() < 4) {
					Toast.makeText(Login.this, "无效的交易密码",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// A captcha is required only while its field is not GONE. When the field is
				// hidden, checkcode keeps its earlier value, and doLogin's first argument tells it
				// that no captcha is sent.
				if (checkcodeEdit.getVisibility() != View.GONE) {
					checkcode = checkcodeEdit.getText().toString();
					if (checkcode.equals("")) {
						Toast.makeText(Login.this, "验证码不能为空",
								Toast.LENGTH_SHORT).show();
						return;
					}
				}
				if (loginInProgress) {
					return;
				}
				// Set before the request starts, so further clicks return above until
				// onLoginResult clears it.
				loginInProgress = true;
				showLoadingDialog();
				// A new captcha is requested right away, so a retry after a failure needs the new
				// image. refreshCheckcode also empties checkcodeEdit, which is why checkcode was
				// read above.
				refreshCheckcode();

			}

		});

		// Reformats the account as it is typed and keeps the formatted text in MapInfo's account.
		// The edit is judged by comparing that stored text with the new text. setText here calls
		// this watcher again, so each branch stores the new value before calling it.
		accountEdit.addTextChangedListener(new TextWatcher() {
			String tag = "ttt";

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// When the saved-accounts popup is showing, a one-character deletion only strips
				// spaces from the text. Otherwise the deleted character and any selection are
				// handled in the branch below.
				if (platformPopup.isShowing()) {
					String account = MapInfo.getInstance().getAccount();
					int end = accountEdit.getSelectionEnd();
					String afterChange = s.toString();

					if (CommonUtils.isNotBlank(account)
							&& CommonUtils.isNotBlank(afterChange)) {

						// 用户删除的字符
						if (before - count == 1) {
							accountEdit.setText(afterChange.replace(" ", ""));

							return;
						}
						// getActNo normalises the text before the cursor position is worked out.
						// If the text grew, end starts one past start when the stored account is
						// empty, or two past it otherwise. It then steps back one unless the
						// character before it is a space. If the text did not grow, end is start -
						// 1.
						afterChange = CommonUtils.getActNo(afterChange);
						if (account.length() < afterChange.length()) {
							if ("".equals(account)) {
								end = start + 1;
							} else {
								end = start + 2;
							}
							if (s.charAt(end - 1) != ' ') {
								end -= 1;
							}
						} else {
							end = start - 1;
						}

						account = afterChange;

						// 校验是否包含非法字符
						if (!CommonUtils.validActNo(afterChange)) {
							Log.d(tag, "invalid : start:" + start);
							// On an invalid character, the text is cut back to what came before
							// the edit, and the cursor goes to the end position worked out above.
							accountEdit.setText(account.substring(0, start));
							Editable content = accountEdit.getText();
							Selection.setSelection(content, end);
							return;
						}

						// When splitAccount finds a non-blank second part, sep formats the whole
						// account with separators.
						String actNo = (CommonUtils.splitAccount(account))[1];
						if (CommonUtils.isNotBlank(actNo)) {
							Log.d(tag, "actNo:" + actNo);
							account = CommonUtils.sep(account);
							Log.d(tag, "account:" + account);

						}
						// Stored before setText, so the nested watcher call compares against the
						// formatted text and does not format it again.
						MapInfo.getInstance().setAccount(account);

						accountEdit.setText(account);
						Editable content = accountEdit.getText();
						Selection.setSelection(content, end);
					} else {
						MapInfo.getInstance().setAccount(account);
					}

				} else {
					String account = MapInfo.getInstance().getAccount();
					int sta = accountEdit.getSelectionStart();
					int end = accountEdit.getSelectionEnd();
					String afterChange = s.toString();

					if (CommonUtils.isNotBlank(account)
							&& CommonUtils.isNotBlank(afterChange)) {

						// 用户删除的字符
						if (before - count == 1) {
							// The deleted character is read from the stored account at start.
							// Deleting a separator space also removes everything after it, and
							// deleting a selection truncates the text at the selection start.
							String deletedStr = account
									.substring(start, start + 1);
							Log.d(tag, "deletedStr:" + deletedStr + "|" + start);
							 if (deletedStr.equals(" ")) {
							 accountEdit
							 .setText(afterChange.substring(0, start));
							 }
							if (sta != end) {
								accountEdit.setText(afterChange.substring(0,
										sta));
							}
							return;
						}
						afterChange = CommonUtils.getActNo(afterChange);
						if (account.length() < afterChange.length()) {
							if ("".equals(account)) {
								end = start + 1;
							} else {
								end = start + 2;
							}
							if (s.charAt(end - 1) != ' ') {
								end -= 1;
							}
						} else {
							end = start - 1;
						}

						account = afterChange;

						// 校验是否包含非法字符
						if (!CommonUtils.validActNo(afterChange)) {
							Log.d(tag, "invalid : start:" + start);
							accountEdit.setText(account.substring(0, start));
							Editable content = accountEdit.getText();
							Selection.setSelection(content, end);
							return;
						}

						String actNo = (CommonUtils.splitAccount(account))[1];
						if (CommonUtils.isNotBlank(actNo)) {
							Log.d(tag, "actNo:" + actNo);
							account = CommonUtils.sep(account);
							Log.d(tag, "account:" + account);

						}
						MapInfo.getInstance().setAccount(account);

						accountEdit.setText(account);
						Editable content = accountEdit.getText();
						Selection.setSelection(content, end);
					} else {
						MapInfo.getInstance().setAccount(account);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Reads the XML file contentServerEntity in the contentServer cache folder, creating the
	 * folder when it is missing. It returns the parsed AppKeyProperty only when the parser reports
	 * code "0". Any exception, such as a missing file, is logged and gives null.
	 */
	private AppKeyProperty loadCachedAppKey(Context context) {
		AppKeyProperty appKey = null;
		try {
			File cacheDir = context.getCacheDir();
			String pathDir = cacheDir.getPath() + "/" + "contentServer";
			File dir = new File(pathDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File file = new File(dir.getPath() + "/" + "contentServerEntity");
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			DocumentBuilder builder = factory.newDocumentBuilder();
			org.w3c.dom.Document doc = builder.parse(file);
			Element root = doc.getDocumentElement();
			XmlParser parser = new XmlParser(context);
			HashMap<String, Object> result = parser.parseAppKeyProperty(root);
			Object code = result.get("code");
			if ("0".equals(code)) {
				appKey = (AppKeyProperty) result.get("property");
			}
		} catch (Exception e) {
			PriceLog.error("解析本地AppKeyProperty缓存失败", e);
		}
		return appKey;
	}

	/**
	 * Applies the same rows and verifyUrl checks as the link listeners, then starts the flow for
	 * the type. CHANGE_PASSWORD_TYPE goes to VerifyPhone, and an unknown type does nothing.
	 */
	protected void checkAccountType(String type) {

		if (app.getRows() == null) {
			Toast.makeText(context, "未获取到可用信息,请稍后再试",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (verifyUrl == null) {
			Toast.makeText(context, "当前环境暂不支持,请尝试其他环境",
					Toast.LENGTH_SHORT).show();
			return;
		}

		if (type.equals("OPENACCOUNT"))
			startMessageVerify("OPENACCOUNT");

		if (type.equals("CHANGE_PASSWORD_TYPE")) {

			startVerifyPhone();

		}
		if (type.equals("FORGET_ACCOUNT_TYPE"))
			startMessageVerify("FORGET_ACCOUNT_TYPE");
		if (type.equals("OPEN_ACCOUNT_MNDS_TYPE"))
			startMessageVerify("OPEN_ACCOUNT_MNDS_TYPE");

	}

	/**
	 * Starts MessageVerify with request code 1, so its result lands in onActivityResult case 1.
	 * OPENACCOUNT adds the selected environment's name and verifyUrl. OPEN_ACCOUNT_MNDS_TYPE
	 * passes on the userid and ssid from this screen's own intent. force_reopen is added only
	 * while forceReopen is set.
	 */
	protected void startMessageVerify(String type) {
		Intent intent = new Intent(Login.this, MessageVerify.class);
		if (type.equals("OPENACCOUNT")) {
			intent.putExtra("env_name", ((CategoryItem) envirSpinner
					.getSelectedItem()).getText());
			intent.putExtra("url", verifyUrl);
		}
		if (forceReopen) {
			intent.putExtra("force_reopen", true);
		}

		if (type.equals("FORGET_ACCOUNT_TYPE")) {
			intent.putExtra("FORGET_ACCOUNT_TYPE", "FORGET_ACCOUNT_TYPE");
			// the account is looked up where accounts are opened (the link asks for verifyUrl)
			intent.putExtra("url", verifyUrl);
		}
		if (type.equals("OPEN_ACCOUNT_MNDS_TYPE")) {
			intent.putExtra("userid", getIntent().getStringExtra("userid"));
			intent.putExtra("ssid", getIntent().getStringExtra("ssid"));
			intent.putExtra("OPEN_ACCOUNT_MNDS_TYPE", "OPEN_ACCOUNT_MNDS_TYPE");
		}

		startActivityForResult(intent, 1);
		overridePendingTransition(ResourceLookup.getAnimId("push_up_in"), 0);
	}

	/**
	 * The loop body runs once, because it sets initialized. With the MESSAGEVERIFY extra, the
	 * screen goes straight to open-account verification with the selected environment's URL.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		while (!initialized) {
			initViews();
			checkcodeEdit.setText("");
			// The first captcha, once the setup selections are done.
			refreshing = false;
			refreshCheckcode();

			initialized = true;
			if (getIntent().hasExtra("MESSAGEVERIFY")) {
				verifyUrl = ((CategoryItem) envirSpinner.getSelectedItem()).getUrl();
				checkAccountType("OPENACCOUNT");
			}
		}
	}

	/**
	 * Loads the saved records for the platform and environment ids current at that moment, which
	 * are the defaults from initPlatformsAndEnvirs. The adapter gets handler4, so a pick comes
	 * back as message 5. The empty BitmapDrawable background is what lets an outside touch dismiss
	 * the popup.
	 */
	private void initPlatformPopup() {
		View view = getLayoutInflater().inflate(ResourceLookup.getLayoutId("options"), null);

		platformListView = (ListView) view.findViewById(ResourceLookup.getViewId("list"));

		PriceRecordStore store = new PriceRecordStore(context);
		ArrayList<TradeAccount> recordList = store.getRecords(envirId,
				platformId);
		optionAdapter = new OptionAdapter(this, handler4, recordList);

		platformListView.setAdapter(optionAdapter);

		platformPopup = new PopupWindow(view, popupWidth,
				LayoutParams.WRAP_CONTENT, true);

		platformPopup.setOutsideTouchable(true);
		platformPopup.setBackgroundDrawable(new BitmapDrawable());
	}

	public void showPopup() {
		// Shown 3 pixels higher than the field's bottom edge, so it slightly overlaps the field.
		platformPopup.showAsDropDown(accountEdit, 0, -3);
	}

	public void hidePopup() {
		platformPopup.dismiss();
	}

	/**
	 * Puts the record store's text for the pair into accountEdit. The account TextWatcher then
	 * sees it like typed text.
	 */
	protected void setAccountFromCache(int platformId, int envirId) {
		PriceRecordStore store = new PriceRecordStore(context);
		String account = store.getPriceText(envirId, platformId);
		accountEdit.setText(account);
	}

	/**
	 * Filled by loadMemberPermission from the list saved on the same day.
	 */
	ArrayList<String> permissionList = new ArrayList<String>();

	int selectedIndex = 0;
	public boolean enabled = true;
	Boolean forceReopen = false;
	Runnable checkRunnable = new Runnable() {

		@Override
		public void run() {

		}
	};

	private void postCheckTask(final int conTime, final String maRoute) {
		 handler4.post(new Runnable() {

				@Override
				public void run() {
	
				}
	                });
	}

	/**
	 * Created on the main thread during construction, so it handles messages on that thread; the
	 * worker thread in showLoadingDialog posts to it.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler4 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
			case 1:
				// Captcha reply from AccountApi.handleCaptchaResult: 0 carries the image, 1 a failure.
				refreshing = false;
				progressBar.setVisibility(View.GONE);
				checkcodeImage.setVisibility(View.VISIBLE);
				if (msg.what == 0) {
					checkcodeImage.setImageDrawable((Drawable) msg.obj);
				} else {
					checkcodeImage.setImageResource(ResourceLookup.getDrawableId("failcode"));
				}
				break;
			// The login result from showLoadingDialog's thread; it may be null, and onLoginResult
			// treats null as a failure.
			case 4:
				onLoginResult((HashMap<String, Object>) msg.obj);
				break;
			case 5:
				// A saved account picked in the popup (OptionClickListener).
				accountEdit.setText((String) msg.obj);
				hidePopup();
				break;
			}
		}
	};

	/**
	 * The steps LoginResultHandler takes for LoginCode, here for this screen's platform and
	 * environment.
	 */
	private void onLoginResult(HashMap<String, Object> data) {
		// Cleared first so that either outcome allows a new attempt. On failure a new captcha is
		// requested and the server's message, or a default text, is shown.
		loginInProgress = false;
		if (data == null || !(Boolean) data.get("result")) {
			refreshCheckcode();
			CommonUtils.showAlertDialog(context, data == null ? "登录失败" : (String) data.get("message"));
			return;
		}
		String platform = String.valueOf(platformId);
		String envir = String.valueOf(envirId);
		// Saves the account for auto-login under this platform and environment and makes it the
		// app's config.
		AccountDao dao = new AccountDao(context);
		dao.saveAutoLogin(platform, envir, userId);
		dao.setAutoLoginAccount(platform, envir, userId);
		app.setConfig(dao.getAutoLoginAccount(platform, envir));
		// A forced password change opens ChangePassword with request code 20 and leaves this
		// screen open.
		if (data.get("forcechangepw") != null && (Boolean) data.get("forcechangepw")) {
			openChangePassword();
			return;
		}
		// Shows the last login's module, IP and time, then marks the app ready and refreshes the
		// commodity list.
		Toast.makeText(context, "最后一次登录来源：\n" + data.get("module") + "\n上次登录ip：\n" + data.get("ip") + "\n上次登录时间：\n" + data.get("time"), Toast.LENGTH_LONG).show();
		app.setReady(true);
		new TradeApi(context).updateCommodityList(true);
		startService(new Intent(context, FlavorServiceResolver.getLoginService(context)));
		// The changeaccount broadcast is limited to this app's package. Result 1 tells the caller
		// the login succeeded.
		Intent intent = new Intent("changeaccount");
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
		setResult(1);
		finish();
	}

	/**
	 * Saves the list under the MEMBER_PERMISSION preferences with today's yyyy-MM-dd date, its
	 * size, and entries Status_0 to Status_n-1. commit writes synchronously and returns whether
	 * the write succeeded. Entries beyond a smaller new size stay behind, but the loader reads
	 * only Status_size of them.
	 */
	public boolean saveMemberPermission(ArrayList<String> permissionList2) {
		Log.i("doits", "ss");

		SharedPreferences pShared = getSharedPreferences("MEMBER_PERMISSION",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pShared.edit();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(System.currentTimeMillis());
		String dateR = sdf.format(date);
		editor.putString("DATE", dateR);
		editor.putInt("Status_size", permissionList2.size());

		for (int i = 0; i < permissionList2.size(); i++) {
			editor.remove("Status_" + i);
			editor.putString("Status_" + i, permissionList2.get(i));
		}

		return editor.commit();
	}

	/**
	 * Restores the list only when it was saved today; a list saved on an earlier day gives false
	 * and leaves permissionList unchanged. The size defaults to 0, and missing entries come back
	 * as null.
	 */
	public boolean loadMemberPermission(Context context) {
		boolean haveCodeFlag = false;
		SharedPreferences pShared = getSharedPreferences("MEMBER_PERMISSION",
				Context.MODE_PRIVATE);
		String dateString = pShared.getString("DATE", "0");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(System.currentTimeMillis());
		String dateR = sdf.format(date);
		if (dateString.equals(dateR)) {
			int size = pShared.getInt("Status_size", 0);
			permissionList.clear();
			for (int i = 0; i < size; i++) {
				permissionList.add(pShared.getString("Status_" + i, null));
			}
			haveCodeFlag = true;
		}
		return haveCodeFlag;
	}

	/**
	 * Does nothing while a request is pending. Otherwise it shows the progress bar, hides the
	 * image and sends the request for the current platform and environment. The reply clears
	 * refreshing through handler4.
	 */
	final void refreshCheckcode() {
		if (!refreshing) {
			refreshing = true;
			progressBar.setVisibility(View.VISIBLE);
			checkcodeImage.setVisibility(View.GONE);
			new AccountApi(context).sendVersionPacket(context, platformId,
					envirId);
			checkcodeEdit.setText("");
		}
	}

	/**
	 * The login request runs on a new thread so the network call stays off the main thread. Its
	 * result, even a null one, goes back to handler4 as message 4.
	 */
	public void showLoadingDialog() {
		loadingDialog = CommonUtils.showProgressDialog(context, "");
		// the key of the captcha typed, before the click's refresh replaces userKey
		final String key = userKey;

		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				// The same request LoginRequestRunnable sends for LoginCode.
				HashMap<String, Object> result = new AccountApi(context).doLogin(
						checkcodeEdit.getVisibility() != View.GONE, userId, password,
						checkcode, key, envirId, platformId);
				loadingDialog.dismiss();
				handler4.sendMessage(handler4.obtainMessage(4, result));
			}
		});
		thread.start();

	}

	public void cancelCheckTask() {
		handler4.removeCallbacks(checkRunnable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler4.removeCallbacks(checkRunnable);
	}

	/**
	 * Keeps only categories with status 1, and within each one only the items whose status is not
	 * 0. For example, statuses [1, 0, 1] give two platforms and two environment lists, in the same
	 * order. The first enabled platform must have at least one enabled environment, or get(0)
	 * throws.
	 */
	private void initPlatformsAndEnvirs() {
		List<Category> categories = app.getPriceData().getContent().getCategories();
		platformList = new ArrayList<Category>();
		envirLists = new ArrayList<List<CategoryItem>>();
		for (Category category : categories) {
			if (category.getStatus() == 1) {
				platformList.add(category);
				List<CategoryItem> envirs = category.getItems();
				List<CategoryItem> fitEnvirs = new ArrayList<CategoryItem>();
				for (CategoryItem env : envirs) {
					if (env.getStatus() != 0) {
						fitEnvirs.add(env);
					}
				}
				envirLists.add(fitEnvirs);
			}

		}
		platformId = platformList.get(0).getId();
		envirId = envirLists.get(0).get(0).getIndex();
	}

	/**
	 * Uses request code 20; onActivityResult handles only request 1.
	 */
	public void openChangePassword() {
		Intent intent = new Intent(context, ChangePassword.class);
		startActivityForResult(intent, 20);
	}

	public void setUserKey(String userKey) {
		this.userKey = userKey;
	}

	/**
	 * Lets other code post to this screen: 0 or 1 for a captcha, 4 for a login result, 5 for an
	 * account picked in the popup.
	 */
	public Handler getHandler() {
		return handler4;
	}

	/**
	 * The platform and environment ids come from the spinners' positions, read through the same
	 * parallel lists, and are sent as strings. Request code 1 shares the open-account result
	 * handling.
	 */
	private void startVerifyPhone() {
		Intent intent = new Intent(context, VerifyPhone.class);
		intent.putExtra("userid", accountEdit.getText().toString()
				.replace(" ", ""));
		intent.putExtra("url", verifyUrl);
		intent.putExtra("platformid",
				String.valueOf(platformList.get(platformSpinner.getSelectedItemPosition()).getId()));
		intent.putExtra("envirid",
				String.valueOf(envirLists.get(platformSpinner.getSelectedItemPosition()).get(
						envirSpinner.getSelectedItemPosition()).getIndex()));
		startActivityForResult(intent, 1);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reset on every return, so only the reopen button below turns it on for the launch it
		// starts.
		forceReopen = false;

		switch (requestCode) {
		case 1:

			// Result 1 carries the new account's id, trade password and phone password. After they
			// are shown, OK opens LoginCode with request code 3. The credentials and ids are
			// passed only when this screen was opened with LEAD_PAGE.
			if (resultCode == 1) {
				accountId = data.getStringExtra("id");
				tradePassword = data.getStringExtra("tpwd");
				phonePassword = data.getStringExtra("ppwd");

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(context.getResources().getString(
						ResourceLookup.getStringId("app_name")));
				builder.setMessage("请牢记以下信息:\n" + "交易账号:" + accountId + "\n"
						+ "交易密码:" + tradePassword + "\n" + "电话密码:"
						+ phonePassword);
				builder.setPositiveButton(context.getResources().getString(
						android.R.string.ok),
						new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface arg0, int arg1) {
								CommonUtils.dismissInputMethod(Login.this);
								Intent intent = new Intent(context,
										LoginCode.class);

								if (getIntent().hasExtra("LEAD_PAGE")) {
									intent.putExtra("LEAD_PAGE", true);
									intent.putExtra("userid", accountId);
									intent.putExtra("pwd", tradePassword);
									intent.putExtra("envirnumber", envirId);
									intent.putExtra("platformnumber",
											platformId);
								}
								startActivityForResult(intent, 3);
							}
						});
				builder.show();

			} else if (resultCode == 102) {

				// Result 102 clears the account field and offers to confirm or to reopen the
				// account. Reopen sets forceReopen, so the restarted open-account flow carries
				// force_reopen.
				accountEdit.setText("");
				String msg = data.getStringExtra("message")
						+ "  如果此帐号有问题您可以重新开户";

				DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				};

				DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						forceReopen = true;
						startMessageVerify("OPENACCOUNT");
						dialog.dismiss();
					}
				};
				CommonUtils.showConfirmDialog(context, "", msg,
						"确定",
						"重新开户", listener1, listener2);

			} else {
				// When the screen was opened only to run message verification, any other result
				// closes it.
				if (getIntent().hasExtra("MESSAGEVERIFY"))
					finish();
			}
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);

		if (!forceReopen)
			forceReopen = false;
	}
}
