/*
 * Base fragment for screens with a title bar. It binds tv_title and iv_left in onViewCreated, and
 * its setters do nothing while those views are null, either before binding or when the layout
 * lacks them.
 */
package com.garvetor.ULife.bank;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvetor.ULife.R;

public class TitleBarFragment extends BaseLoadingFragment {
	private TextView titleView;
	private ImageView leftButton;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews(view);
	}

	private void bindViews(View view) {
		titleView = (TextView) view.findViewById(R.id.tv_title);
		leftButton = (ImageView) view.findViewById(R.id.iv_left);
	}

	// Subclasses override this to handle the back button.
	public void onBackClicked() {

	}

	/**
	 * The back button stays hidden until this is called; after that, a click goes to
	 * onBackClicked.
	 */
	public void showBackButton() {
		if (leftButton != null) {
			leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackClicked();
				}
			});
			leftButton.setVisibility(View.VISIBLE);
		}
	}

	public void setTitle(String title) {
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void setTitleRes(@StringRes int resId) {
		if (titleView != null) {
			titleView.setText(resId);
		}
	}
}
