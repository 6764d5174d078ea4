package com.evnetra.htjy.android.activity.trade;

/**
 * Loads the current page of notices again in place of the list.
 */
class PublicInfoRefreshTask extends PublicInfoPrevPageTask {

	PublicInfoRefreshTask(PublicInfoLoader loader) {
		super(loader);
	}

	@Override
	int pageOffset() {
		return loader.offset;
	}
}
