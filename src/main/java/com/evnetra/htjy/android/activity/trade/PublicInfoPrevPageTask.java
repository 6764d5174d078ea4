package com.evnetra.htjy.android.activity.trade;

/**
 * Shows the page of 20 notices before the current one in place of the list.
 */
class PublicInfoPrevPageTask extends PublicInfoNextPageTask {

	PublicInfoPrevPageTask(PublicInfoLoader loader) {
		super(loader);
	}

	@Override
	int pageOffset() {
		return Math.max(loader.offset - 20, 0);
	}

	@Override
	protected void onPostExecute(Boolean b) {
		if ((Boolean) result.get("result"))
			loader.records.clear();
		super.onPostExecute(b);
	}
}
