/*
 * Guides the user through a phone verification call for one order. initViews reads the order
 * number, target phone and whether a call was already made, and picks the prompt text. Tapping the
 * phone opens the dialer and shows a done/recall dialog. Recall notifies the presenter and dials
 * again, repeating the loop. Done notifies the presenter, records the order in CallRecordStore,
 * posts PhoneCheckedEvent and closes. The blink animation runs only while the screen is resumed.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.binding.ActivityPhoneCheckBinding;
import com.garvetor.ULife.data.CallRecordStore;
import com.garvetor.ULife.contract.PasswordContract;
import com.garvetor.ULife.dialog.ConfirmDialog;
import com.garvetor.ULife.model.event.PhoneCheckedEvent;
import com.garvetor.ULife.presenter.PhoneCheckPresenter;
import com.garvetor.ULife.util2.CommonUtil;
import com.garvetor.ULife.util2.EventBusUtils;

public class PhoneCheckActivity extends TitleBarActivity implements PasswordContract.PasswordView {
	
	private static final String EXTRA_PHONE = "PHONE";
	private static final String EXTRA_ORDER_NO = "ORDER_NO";
	private static final String EXTRA_HAS_CALLED = "HAS_CALLED";

	private static final String EXTRA_EVENT_UUID = "EVENT_UUID";
	
	public static Intent createIntent(Context context, String phoneNo, String orderNo, String eventUuid, boolean hasCalled) {
		Intent intent = new Intent(context, PhoneCheckActivity.class);
		intent.putExtra(EXTRA_PHONE, phoneNo);
		intent.putExtra(EXTRA_ORDER_NO, orderNo);
		intent.putExtra(EXTRA_EVENT_UUID, eventUuid);
		intent.putExtra(EXTRA_HAS_CALLED, hasCalled);
		return intent;
	}

	private ActivityPhoneCheckBinding binding;
	
	private Animation blinkAnimation;

	private PasswordContract.PasswordPresenter presenter;

	private String orderNo;
	private String phone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		binding = DataBindingUtil.setContentView(this, R.layout.activity_phone_check);
		setTitle(R.string.title_phone_check);
		showLeftButton();
		
		String eventUuid = getIntent().getStringExtra(EXTRA_EVENT_UUID);
		presenter = new PhoneCheckPresenter(this, eventUuid);
		attachPresenter(presenter);
		
		initViews();
	}

	@Override
	public void onResume() {
		super.onResume();

		// 开始播放
		binding.vPhoneAnim.startAnimation(blinkAnimation);
	}

	@Override
	public void onPause() {
		super.onPause();

		// 重置动画
		binding.vPhoneAnim.clearAnimation();
	}
	
	// ===================================================================
	// UI
	// ===================================================================
	
	private void initViews(){
		
		blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_phone_check);
		
		orderNo = getIntent().getStringExtra(EXTRA_ORDER_NO);
		phone = getIntent().getStringExtra(EXTRA_PHONE);
		boolean hasCalled = getIntent().getBooleanExtra(EXTRA_HAS_CALLED, false);

		// A first visit shows the user's own login number, masked, in the prompt; a repeat visit
		// shows the call-again text.
		if (!hasCalled) {
			UApplication app = (UApplication) getApplication();
			String contact = CommonUtil.maskPhoneNumber(app.getUserInfo().user_login);
			binding.tvTag.setText(getString(R.string.use_phone_number_call, contact));
		} else {
			binding.tvTag.setText(R.string.phone_check_call_repeat);
		}
	}
	

	public void onClickPhone(View v) {
		presenter.notifyDial(orderNo);
		dialAndConfirm();
	}
	
	public void dialAndConfirm() {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		
		// The dialog is shown right after the dialer starts, so it is waiting when the user comes
		// back from the call.
		ConfirmDialog.ConfirmCallback listener = new ConfirmDialog.ConfirmCallback() {
			@Override
			public void onConfirm() {
				presenter.notifyConfirm(orderNo);
				// Saving the order number records that this order's call is done before other
				// screens are told by the event.
				CallRecordStore.getInstance(PhoneCheckActivity.this).save(orderNo);
				EventBusUtils.post(new PhoneCheckedEvent());
				finish();
			}
			
			@Override
			public void onCancel() {
				// Recall reports another dial attempt and goes through the same dial-and-dialog
				// path again.
				presenter.notifyDial(orderNo);
				dialAndConfirm();
			}
		};
		
		String confirm = getString(R.string.done);
		String cancel = getString(R.string.recall);
		String content = getString(R.string.tag_has_complete_phone_check);
		ConfirmDialog.showDialog(this, confirm, cancel, content, listener, false);
	}

}
