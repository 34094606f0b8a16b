/*
 * Shows the partial-repayment form for one loan: the user enters an amount, picks a bank card,
 * fetches an SMS code and submits. onCreate reads the PartRepayInfo extra, derives the largest
 * allowed amount and shows any cached bank list. It then builds the form watchers and asks
 * PartRepayPresenter for cards. The presenter reports back through the RepayCardView callbacks:
 * cards, a received SMS code, countdown stop, success or a reload prompt. setupAmountWatcher
 * clamps the amount as it is typed, and onClickRepay checks the remaining rules before calling
 * submitRepay. The SMS receiver is registered in onCreate and must be unregistered in onDestroy.
 */
package com.garvetor.ULife.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.binding.ActivityPartRepayBinding;
import com.garvetor.ULife.cache.DataCache;
import com.garvetor.ULife.contract.RepayCardContract;
import com.garvetor.ULife.dialog.BankCardDialog;
import com.garvetor.ULife.dialog.ConfirmDialog;
import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.model.PartRepayInfo;
import com.garvetor.ULife.model.event.RepaySuccEvent;
import com.garvetor.ULife.net.model.response.BankListQueryResponse;
import com.garvetor.ULife.presenter.PartRepayPresenter;
import com.garvetor.ULife.third.form.ButtonEnableWatcher;
import com.garvetor.ULife.third.form.EmptyFieldValidator;
import com.garvetor.ULife.third.form.FormValidator;
import com.garvetor.ULife.third.form.HintTextItem;
import com.garvetor.ULife.util2.AppHelper;
import com.garvetor.ULife.util2.CommonUtil;
import com.garvetor.ULife.util2.EventBusUtils;
import com.garvetor.ULife.util2.PermissionHelper;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class PartRepayActivity extends TitleBarActivity implements RepayCardContract.RepayCardView {

	private static final String EXTRA_PART_REPAY_INFO = "PART_REPAY_INFO";

	public static Intent createIntent(Context context, PartRepayInfo repayInfo) {
		Intent intent = new Intent(context, PartRepayActivity.class);
		intent.putExtra(EXTRA_PART_REPAY_INFO, repayInfo);
		return intent;
	}
	
	private ActivityPartRepayBinding binding;
	
	/**
	 * Upper bound for the amount field, set in onCreate as total owed minus the part already
	 * repaid; e.g. count_money "1000.00" and amt_part_repay "300.00" give 700.
	 */
	private float maxRepayAmount;
	private PartRepayInfo repayInfo;

	private RepayCardContract.RepayCardPresenter presenter;
	private BankCardDialog bankCardDialog;
	/**
	 * Card the repayment is charged to; null until showCards gets a non-empty list or the user
	 * picks or adds a card, and onClickRepay refuses to submit while it is null.
	 */
	private BankCard selectedBankCard;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		binding = DataBindingUtil.setContentView(this, R.layout.activity_part_repay);
		setTitle(R.string.nav_repay);
		showLeftButton();
		
		repayInfo = getIntent().getParcelableExtra(EXTRA_PART_REPAY_INFO);
		
		maxRepayAmount = Float.parseFloat(repayInfo.count_money) - Float.parseFloat(repayInfo.amt_part_repay);

		presenter = new PartRepayPresenter(this, this, repayInfo);
		attachPresenter(presenter);

		presenter.registerSmsReceiver(this);

		// A cached bank list is shown at once; loadBankCards below gets true only when there was
		// no cached list, the same flag the reload dialog passes.
		DataCache cache = DataCache.getInstance(this);
		BankListQueryResponse response = cache.getBankList();
		if (response != null)
			showCards(response.bankcard_list);

		// Prefills the minimum repayment and moves the cursor to the end; the amount watcher is
		// attached later in onCreate, so this text is not clamped or reformatted.
		binding.etAmount.setText(repayInfo.min_amt_repay);
		binding.etAmount.setSelection(binding.etAmount.length());
		binding.etAmount.setHint(getString(R.string.part_repay_amt_hint, repayInfo.min_amt_repay));

		updateRemainingAmount();
		setupFormValidation();
		setupAmountWatcher();
		
		presenter.loadBankCards(response==null);
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Ends the EventBus subscription made in onAddBankClick once this screen is back in front,
		// so onAddSuccess is reachable only while the add-card screen is open.
		EventBusUtils.unregister(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// 取消订阅
		EventBusUtils.unregister(this);
		presenter.unregisterSmsReceiver(this);
	}

	public void onClickVerifyCode(View v) {
		String[] wantPermissions = new String[] { Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS };

		// When a permission request is actually made, the code is sent later from
		// onPermissionGranted instead of here.
		boolean requested = PermissionHelper.requestPermissions(this, wantPermissions, REQUEST_CODE);
		if (!requested)
			requestVerifyCode();
	}

	public void onClickBankCard(View v) {
		if (bankCardDialog != null)
			bankCardDialog.show();
	}

	public void onClickRepay(View v) {
		if (selectedBankCard == null) {
			CommonUtil.showToast(this, R.string.hint_select_bankcard);
			return;
		}
		
		// 验证验证码
		String verifyCode = binding.etVerifyCode.getText().toString();
		// The code must be exactly 6 characters; e.g. "12345" or "1234567" are rejected with a
		// format hint.
		if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 6) {
			CommonUtil.showToast(this, R.string.hint_err_verify_code_format);
			return;
		}
		
		if(TextUtils.isEmpty(binding.etAmount.getText())){
			CommonUtil.showToast(this, getString(R.string.part_repay_err_amt_hint,repayInfo.min_amt_repay));
			return;
		}
		
		float repayAmount=0;
		try {
			repayAmount = Float.parseFloat(binding.etAmount.getText().toString());
		} catch (Exception e) {
			CommonUtil.showToast(this, getString(R.string.part_repay_err_amt_hint,repayInfo.min_amt_repay));
			return;
		}
		
		// Only the lower bound is checked here; the upper bound maxRepayAmount is already enforced
		// while typing by setupAmountWatcher.
		if(repayAmount<Float.parseFloat(repayInfo.min_amt_repay)){
			CommonUtil.showToast(this, getString(R.string.part_repay_err_amt_hint,repayInfo.min_amt_repay));
			return;
		}
		
		presenter.submitRepay(verifyCode, selectedBankCard ,repayAmount);
	}
	
	public void onClickHint(View v){
		final Dialog dialog = new Dialog(this, R.style.BaseDialog);
		dialog.setContentView(R.layout.dialog_part_repay_hint);
		dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	private void requestVerifyCode() {
		// 获取验证码界面样式
		binding.etVerifyCode.setText("");
		binding.etVerifyCode.requestFocus();
		// The 60-second countdown is stopped early by stopCountdown.
		binding.btnGetVerifyCode.start(60L);
		// 发送获取验证码请求
		presenter.sendVerifyCode();
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		requestVerifyCode();
	}

	@Subscribe
	public void onAddSuccess(BankCard bankCard) {
		// Selects the newly added card straight away and also hands it to the dialog at position
		// 0.
		selectBankCard(bankCard);

		if (bankCardDialog != null)
			bankCardDialog.replaceCard(bankCard, 0);
	}

	// ===================================================================
	// RepayCardView
	// ===================================================================

	@Override
	public void showCards(final List<BankCard> cards) {
		// 银行卡
		bankCardDialog = new BankCardDialog(this, cards, new BankCardDialog.BankCardListener() {
			@Override
			public void onCardChosen(BankCard bankCard) {
				selectBankCard(bankCard);
			}

			@Override
			public void onAddBankClick() {
				// Subscribes just before opening the add-card screen so the BankCard it posts
				// reaches onAddSuccess.
				EventBusUtils.register(PartRepayActivity.this);
				startActivity(BankAddActivity.newIntent(PartRepayActivity.this, 3));
			}
		});

		// Preselects the first card; an empty list leaves any earlier selection in place.
		if (cards.size()!=0) {
			selectBankCard(cards.get(0));
		}

	}

	@Override
	public void fillVerifyCode(String verifyCode) {
			binding.etVerifyCode.setText(verifyCode);
	}

	@Override
	public void stopCountdown() {
		binding.btnGetVerifyCode.reset();
	}

	@Override
	public void showRepaySuccess() {
		CommonUtil.showToast(this, R.string.hint_repay_succ);
		EventBusUtils.post(new RepaySuccEvent());
		finish();
	}

	@Override
	public void showReloadDialog() {
		ConfirmDialog.showConfirm(this, R.string.hint_reload, new ConfirmDialog.ConfirmCallback() {
			@Override
			public void onConfirm() {
				presenter.loadBankCards(true);
			}

			@Override
			public void onCancel() {
				finish();
			}
		});
	}

	// ===================================================================
	// private
	// ===================================================================

	private void selectBankCard(BankCard bankCard) {
		selectedBankCard = bankCard;
		binding.tvBankCard.setCompoundDrawablesWithIntrinsicBounds(AppHelper.getBankLogoRes(bankCard.bank_code), 0, R.drawable.ic_right, 0);
		// Label is bank name, card type and the last four characters of card_no; e.g. a card_no
		// ending "6789" shows tail number 6789.
		binding.tvBankCard.setText(bankCard.bank_name + " " + getString(R.string.deposit_card) + " " + getString(R.string.tail_no_, bankCard.card_no.substring(bankCard.card_no.length() - 4)));
	}

	private void setupFormValidation() {
		// Ties the repay button's enabled state to the amount field and the bank card label, whose
		// placeholder is the add-card hint; start is called only after all items are added.
		FormValidator formController = new FormValidator(2);
		formController.add(new ButtonEnableWatcher(binding.btnRepay));
		formController.add(new EmptyFieldValidator(binding.etAmount));
		formController.add(new HintTextItem(binding.tvBankCard, getString(R.string.hint_click_add_card)));
		formController.start();
	}

	private void setupAmountWatcher() {
		binding.etAmount.addTextChangedListener(new TextWatcher() {
			// Text before the current edit, restored when the new text cannot be handled.
			private String lastText = "";

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				lastText = s.toString();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) { }

			@Override
			public void afterTextChanged(Editable s) {
				try {
					String text = s.toString();
					float number = 0;
					boolean shouldChange = false;

					if (!TextUtils.isEmpty(text)) {
						// 对小数位数进行校验
						int pointIndex = text.indexOf('.');
						// Keeps at most two decimals: "12.345" has the point at index 2 and length
						// 6 > 5, so it becomes "12.34".
						if (pointIndex >= 0 && text.length() > (pointIndex + 3)) {
							shouldChange = true;
							text = text.substring(0, pointIndex + 3);
						}

						number = Float.parseFloat(text);
						// 判断是否小于 0
						if (number < 0) {
							shouldChange = true;
							number = 0;
						}
						// 判断是否大于 最大的待还金额
						else if (number > maxRepayAmount) {
							shouldChange = true;
							number = maxRepayAmount;
						}

						if (shouldChange) {
							// This setText runs the watcher again; the rewritten text already has
							// two decimals and lies in range, so the second pass changes nothing
							// and ends the recursion.
							binding.etAmount.setText(String.format(Locale.CHINA, "%.2f", number));
							binding.etAmount.setSelection(binding.etAmount.getText().length());
						}
					}

					updateRemainingAmount();
				} catch (Exception e) {
					// Input that Float.parseFloat rejects, such as a lone "." or "-", reverts the
					// field to the text before the edit.
					binding.etAmount.setText(lastText);
				}
			}
		});
	}

	// 计算剩余待还金额
	private void updateRemainingAmount() {
		// Unparseable or empty input counts as 0, so the remaining amount then shows the full
		// maximum; e.g. 700 - 250 shows "450.00".
		float amount = 0;
		try {
			amount = Float.parseFloat(binding.etAmount.getText().toString());
		} catch (Exception e) { }
		binding.tvRemainAmt.setText(getString(R.string.yuan_, String.format("%.2f", maxRepayAmount - amount)));
	}

}
