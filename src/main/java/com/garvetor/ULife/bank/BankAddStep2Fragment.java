/*
 * Second step of adding a bank card: it gets step one's request from the fragment arguments and
 * collects a phone number and an SMS code. When card_type is "3", it also collects a CVV2 and an
 * expiry date. The same request object is shared by this fragment, the binding and
 * BankCardAddPresenterImpl, so fields written here (cvv2, vali_date) are what the presenter later
 * sends. Sending a code may first go through an SMS permission request, and the code is sent only
 * after that request is granted. A successful bind posts the BankCard on the event bus and
 * finishes the activity. The presenter is registered in onCreate and unregistered in onDestroy.
 */
package com.garvetor.ULife.bank;

import android.Manifest;
import android.app.Dialog;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvetor.ULife.R;
import com.garvetor.ULife.binding.BankAddStep2Binding;
import com.garvetor.ULife.contract.BankCardBindContract;
import com.garvetor.ULife.dialog.ConfirmDialog;
import com.garvetor.ULife.dialog.YearMonthDialog;
import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.net.model.request.BankCardAddRequest;
import com.garvetor.ULife.presenter.BankCardAddPresenterImpl;
import com.garvetor.ULife.third.form.ButtonEnableWatcher;
import com.garvetor.ULife.third.form.CountdownButtonWatcher;
import com.garvetor.ULife.third.form.EmptyFieldValidator;
import com.garvetor.ULife.third.form.FormValidator;
import com.garvetor.ULife.third.form.HintTextItem;
import com.garvetor.ULife.util2.AppHelper;
import com.garvetor.ULife.util2.CommonUtil;
import com.garvetor.ULife.util2.EventBusUtils;
import com.garvetor.ULife.util2.PermissionHelper;

import java.util.Calendar;

/**
 * 银行卡绑定第二步
 */
public class BankAddStep2Fragment extends TitleBarFragment implements BankCardBindContract.BankCardBindView {

    public static final String TAG = "BankAddStep2Fragment";

    /**
     * Argument key under which newInstance stores the serialized request and onCreate reads it
     * back.
     */
    private static final String REQUEST_KEY = "BANK_CARD_ADD_REQUEST";

    private BankAddStep2Binding binding;
    private BankCardAddPresenterImpl presenter;
    private YearMonthDialog datePicker;

    /**
     * One object is shared with the presenter (setRequest) and the binding, so any change to it
     * here is seen by both.
     */
    private BankCardAddRequest request;

    public static BankAddStep2Fragment newInstance(BankCardAddRequest bankCardAddRequest) {
        Bundle args = new Bundle();
        args.putSerializable(REQUEST_KEY, bankCardAddRequest);

        BankAddStep2Fragment fragment = new BankAddStep2Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new BankCardAddPresenterImpl(this, getActivity());
        attachPresenter(presenter);
        // Without arguments built by newInstance this is null, and the later request.card_type
        // reads would throw.
        request = (BankCardAddRequest) getArguments().getSerializable(REQUEST_KEY);
        presenter.setRequest(request);

        final Calendar calendar = Calendar.getInstance();
        // The earliest selectable expiry is two months ahead; Calendar rolls the year, so current
        // month 11 gives start month 1 of the next year.
        calendar.add(Calendar.MONTH, 2);
        final int startYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding 1 gives 1–12; the picker's range ends six years
        // later in the same month.
        final int startMonth = calendar.get(Calendar.MONTH) + 1;
        datePicker = new YearMonthDialog(getActivity(), startYear, startMonth, startYear + 6, startMonth, new YearMonthDialog.DateChooseListener() {
            @Override
            public void onDateChosen(int year, int month) {
                // The chosen date is stored as MMYY, and the request is rebound so the expiry text
                // refreshes.
                request.vali_date = formatExpiry(year, month);
                binding.setBankCardRequest(request);
            }
        });

        // Paired with unregister in onDestroy, both given the hosting activity.
        presenter.register(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.unregister(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bank_add_step2, null, false);
        binding.setPresenter(this);
        binding.setBankCardRequest(request);
        // The card type text gets the bank's logo as its left drawable, chosen from bank_code.
        binding.cardTypeText.setCompoundDrawablesWithIntrinsicBounds(AppHelper.getBankLogoRes(request.bank_code), 0, 0, 0);

        setupInputListeners();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleRes(R.string.title_bank_add_2);
        showBackButton();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Reached from the base class only when no permission in the request was denied; the request
     * code is not checked, so any granted request sends the code.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        sendVerifyCode();
    }

    public void showCvv2Help(View view) {
        // The help dialog closes on a tap anywhere in its content.
        final Dialog dialog = new Dialog(getActivity(), R.style.AnimDialog);
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cvv2, null, false);
        dialogView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }

    public void showPhoneHint(View view) {
        ConfirmDialog.showConfirmOnly(getActivity(), R.string.ok, R.string.hint_add_card_phone, null);
    }

    /**
     * If the permissions still have to be requested, the code is sent later from
     * onPermissionGranted.
     */
    public void onClickVerifyCode(View view) {
        // Sends the code right away only when the SMS permissions are already granted
        if (!PermissionHelper.requestPermissions(this,
                new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS},
                PERMISSION_REQUEST_SMS)) {
            sendVerifyCode();
        }
    }

    public void onExpiryClick(View view) {
        // The expiry picker opens only for card_type "3"; taps on other card types do nothing.
        if (!"3".equals(request.card_type)) return;
        datePicker.show();
    }

    /**
     * Checks run in order: phone, a code of exactly 6 characters, then a 3-character CVV2 for
     * card_type "3". The first failure shows a toast and stops, and the CVV2 is stored on the
     * request before binding.
     */
    public void onSubmitClick(View view) {
        String cvv2 = binding.cvv2EditText.getText().toString();
        String phoneNo = binding.phoneEditText.getText().toString();
        String verifyCode = binding.verifyCodeEditText.getText().toString();

        if (!CommonUtil.isMobileNumber(phoneNo)) {
            showToast(R.string.tip_invalid_phone);
            return;
        }
        if (verifyCode.length() != 6) {
            showToast(R.string.tip_invalid_verify_code);
            return;
        }
        if ("3".equals(request.card_type)) {
            if (cvv2.length() != 3) {
                showToast(R.string.hint_cvv2_format_err);
                return;
            }
            request.cvv2 = cvv2;
        }
        presenter.bindCard(binding.verifyCodeEditText.getText().toString());
    }

    /**
     * Uses the same phone and CVV2 checks as submit but does not check the code. It clears and
     * focuses the code field, starts the button countdown with 60, and then asks the presenter to
     * send the code.
     */
    private void sendVerifyCode() {
        String cvv2 = binding.cvv2EditText.getText().toString();
        String phoneNo = binding.phoneEditText.getText().toString();
        if (!CommonUtil.isMobileNumber(phoneNo)) {
            showToast(R.string.tip_invalid_phone);
            return;
        }
        if ("3".equals(request.card_type)) {
            if (cvv2.length() != 3) {
                showToast(R.string.hint_cvv2_format_err);
                return;
            }
            request.cvv2 = cvv2;
        }
        binding.verifyCodeEditText.setText("");
        binding.verifyCodeEditText.requestFocus();
        binding.verifyCodeButton.start(60L);
        presenter.sendVerifyCode(phoneNo);
    }

    @Override
    public void onBackClicked() {
        getActivity().onBackPressed();
    }

    @Override
    public void showVerifyCode(String code) {
        // Lets the presenter fill the code field directly.
        binding.verifyCodeEditText.setText(code);
    }

    @Override
    public void stopCountdown() {
        binding.verifyCodeButton.reset();
    }

    @Override
    public void showBindResult(BankCard bankCard) {
        // The card is posted before the activity finishes so that event bus subscribers receive
        // the new card.
        EventBusUtils.post(bankCard);
        getActivity().finish();
    }

    private void setupInputListeners() {
        String hint = getString(R.string.hint_click_to_select);

        // Two validators share the phone field (and for card_type "3" the CVV2 and expiry hint).
        // One drives the code button. The other drives the submit button and also needs the code
        // field.
        FormValidator codeValidator = new FormValidator(4);
        codeValidator.add(new CountdownButtonWatcher(binding.verifyCodeButton));
        codeValidator.add(new EmptyFieldValidator(binding.phoneEditText));
        if ("3".equals(request.card_type)) {
            codeValidator.add(new EmptyFieldValidator(binding.cvv2EditText));
            codeValidator.add(new HintTextItem(binding.validDateText, hint));
        }
        codeValidator.start();

        FormValidator submitValidator = new FormValidator(4);
        submitValidator.add(new ButtonEnableWatcher(binding.submitButton));
        submitValidator.add(new EmptyFieldValidator(binding.phoneEditText));
        if ("3".equals(request.card_type)) {
            submitValidator.add(new EmptyFieldValidator(binding.cvv2EditText));
            submitValidator.add(new HintTextItem(binding.validDateText, hint));
        }
        submitValidator.add(new EmptyFieldValidator(binding.verifyCodeEditText));
        submitValidator.start();
    }

    // Builds the MMYY expiry text
    private String formatExpiry(int year, int month) {
        // A one-digit month gets a leading zero (int 0 plus a String concatenates), so month 3
        // gives "03". The last two digits of a four-digit year follow, giving four characters.
        String monthText = String.valueOf(month);
        if (monthText.length() == 1) {
            monthText = 0 + monthText;
        }
        return monthText + String.valueOf(year).substring(2);
    }

    public String formatDate(String date) {
        // Turns MMYY into "MM/YY". The input needs at least 4 characters, or substring throws
        // StringIndexOutOfBoundsException.
        return date.substring(0, 2) + "/" + date.substring(2, 4);
    }
}
