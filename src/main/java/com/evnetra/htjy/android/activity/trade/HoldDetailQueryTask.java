/*
 * Loads the hold positions in the background and, on success, opens QueryHoldDetail with the
 * result attached. When the fragment arguments carry type DETAILDROP_APPOINT or HOMEDROP, the
 * request is filtered by stuffCode, which is also stored in pendingText. Every other case sends an
 * empty filter. showHoldDetail dismisses the progress dialog shown in onPreExecute, then either
 * starts the screen with request code 1 or toasts the server message.
 */
package com.evnetra.htjy.android.activity.trade;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;

import com.evnetra.htjy.android.util.CommonUtils;

/**
 * 查询持仓明细异步处理
 *
 */
class HoldDetailQueryTask extends AsyncTask<Void, Void, Boolean> {
	/** 交易处理片段引用 */
	final DropActivityAppointPriceFragment appointFragment;
	/** 返回结果 */
	HashMap<String, Object> resultMap = new HashMap<String, Object>();

	HoldDetailQueryTask(DropActivityAppointPriceFragment frag) {
		appointFragment = frag;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		appointFragment.dialog = CommonUtils.showProgressDialog(appointFragment.context, "");
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Element holdDetailRequest = null;
		boolean isPendingDetail = false;
		String tag;

		if (appointFragment.getArguments() != null) {
			tag = appointFragment.getArguments().getString("type");
			if (tag != null) {
				// Missing arguments, a missing type or any other type value all fall through to
				// the unfiltered request below.
				if (tag.equals("DETAILDROP_APPOINT") || tag.equals("HOMEDROP")) {
					isPendingDetail = true;
					appointFragment.pendingText = appointFragment.stuffCode;
					holdDetailRequest = appointFragment.quoteLoader.holdPositionRequest(1, "1000", appointFragment.pendingText);
				}
			}
		}
		if (!isPendingDetail) {
			holdDetailRequest = appointFragment.quoteLoader.holdPositionRequest(1, "1000", "");
		}

		resultMap = appointFragment.quoteLoader.parseHoldPositions(holdDetailRequest);
		// RESOURCE is set after parsing, so the app's matrix replaces any value parseHoldPositions
		// stored there. It is what the next screen receives as its list.
		resultMap.put("RESOURCE", appointFragment.app.getMatrix());
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showHoldDetail(result);
	}

	protected void showHoldDetail(Boolean showResult) {
		super.onPostExecute(showResult);
		if (appointFragment.dialog != null && appointFragment.dialog.isShowing()) {
			appointFragment.dialog.dismiss();
		}
		if ((Boolean) resultMap.get("result")) {// 查询成功
			Intent intent = new Intent();
			intent.setClass(appointFragment.context, QueryHoldDetail.class);
			// This is the fragment's own arguments bundle, so the "list" entry added below stays
			// in those arguments after this call.
			Bundle bundle = appointFragment.getArguments();
			if (bundle != null) {
				String type = bundle.getString("type");
				if (type != null) {
					ArrayList holdDetailList = new ArrayList();
					holdDetailList.add(resultMap.get("RESOURCE"));
					bundle.putParcelableArrayList("list", holdDetailList);
					intent.putExtras(bundle);
					// The action is set only for the two known types. Any other type still gets
					// the bundle extras, but no action and no stuffcode.
					if (type.equals("DETAILDROP_APPOINT")) {
						intent.setAction("DROP");
						intent.putExtra("stuffcode", appointFragment.stuffCode);
					} else if (type.equals("HOMEDROP")) {
						intent.setAction("HOMEDROP");
						intent.putExtra("stuffcode", appointFragment.stuffCode);
						// Only the HOMEDROP intent also carries isBuy.
						intent.putExtra("\u591a/\u7a7a:", appointFragment.isBuy);
					}
				}
			}
			// Without arguments or a type, the screen starts with no extras at all.
			appointFragment.startActivityForResult(intent, 1);
		} else {
			CommonUtils.showToast(appointFragment.context, (String) resultMap.get("message"), Toast.LENGTH_SHORT);
		}
	}
}
