/*
 * Shows one page of the six-page community guide, reusing the same guidefragment1 to
 * guidefragment6 layouts as GuideFragment. The index from newInstance is kept in the arguments,
 * restored in onCreate and used to inflate a page. The last page, index 5, routes its radio
 * selection through SheQuGuideCheckListener to the community main tabs.
 */
package com.evnetra.htjy.android.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.evnetra.htjy.android.ResourceLookup;

/**
 * 社区的引导页
 * 
 */
public class SheQuGuideFragment extends Fragment {

	private int position;

	public static Fragment newInstance(int pos) {
		Fragment fragment = new SheQuGuideFragment();
		Bundle args = new Bundle();
		args.putInt("key_guidefragment_position", pos);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The arguments bundle set by newInstance must be present, otherwise this call throws
		// before any view is built.
		position = getArguments().getInt(
				"key_guidefragment_position");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = null;
		// Indexes 0 to 5 map to guidefragment1 to guidefragment6. Anything else returns a null
		// view.
		switch (position) {
		case 0:
			v = inflater.inflate(ResourceLookup.getLayoutId("guidefragment1"),
					null);
			break;
		case 1:
			v = inflater.inflate(ResourceLookup.getLayoutId("guidefragment2"),
					null);
			break;
		case 2:
			v = inflater.inflate(ResourceLookup.getLayoutId("guidefragment3"),
					null);
			break;
		case 3:
			v = inflater.inflate(ResourceLookup.getLayoutId("guidefragment4"),
					null);
			break;
		case 4:
			v = inflater.inflate(ResourceLookup.getLayoutId("guidefragment5"),
					null);
			break;
		case 5:
			v = inflater.inflate(ResourceLookup.getLayoutId("guidefragment6"),
					null);
			break;

		default:
			break;
		}
		// guidefragment6 must contain radioGroup, or the lookup is null and the listener call
		// throws.
		if (position == 5) {
			RadioGroup rg = (RadioGroup) v.findViewById(ResourceLookup
					.getViewId("radioGroup"));
			rg.setOnCheckedChangeListener(new SheQuGuideCheckListener(this));
		}
		return v;
	}

}
