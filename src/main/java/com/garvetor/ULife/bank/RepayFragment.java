/*
 * Hosts the repay screen: a title bar fragment whose content area holds a RepayPlanFragment as a
 * child. The child is built in onCreate and added to layout_content from onCreateView only while
 * that container is still empty. The title is set in onViewCreated, after TitleBarFragment has
 * bound its views.
 */
package com.garvetor.ULife.bank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvetor.ULife.R;

public class RepayFragment extends TitleBarFragment {

	private RepayPlanFragment planFragment;

	public static RepayFragment newInstance() {
		return new RepayFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		planFragment = RepayPlanFragment.newInstance();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_repay, container, false);
		// Runs on every view creation; planFragment is added only when no plan list is there yet.
		addPlanFragment();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Must come after super.onViewCreated, which binds the title view; called earlier,
		// setTitleRes finds no view and sets nothing.
		setTitleRes(R.string.home_repay);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	private void addPlanFragment() {
		if (getChildFragmentManager().findFragmentById(R.id.layout_content) == null) {
			getChildFragmentManager().beginTransaction().add(R.id.layout_content, planFragment).commit();
		}
	}
}
