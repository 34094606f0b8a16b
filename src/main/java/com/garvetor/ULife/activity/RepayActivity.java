/*
 * Runs the repayment screen for either a cash or a consume repayment, chosen by which intent extra
 * is present. The presenter loads bank cards, shown from cache first, and in cash mode may also
 * load red packets. The user picks a card, requests an SMS code once SMS permissions are held,
 * enters the six-character code and submits. Red packets chosen in another screen come back
 * through onActivityResult, where a deduction capped by the deductible fees is worked out. That
 * deduction updates the shown amount and the detail dialog and is passed to submitRepay. Cards
 * added elsewhere arrive over the event bus and become the selected card.
 */
package com.garvetor.ULife.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.garvetor.ULife.R;
import com.garvetor.ULife.contract.RepayBankContract;
import com.garvetor.ULife.binding.RepayBinding;
import com.garvetor.ULife.binding.RepayDetailHintBinding;
import com.garvetor.ULife.binding.VcodeCannotReceiveHintBinding;
import com.garvetor.ULife.cache.DataCache;
import com.garvetor.ULife.dialog.BankCardDialog;
import com.garvetor.ULife.dialog.ConfirmDialog;
import com.garvetor.ULife.feature.borrow.RedPacketHelper;
import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.model.CashRepayInfo;
import com.garvetor.ULife.model.ConsumeRepayInfo;
import com.garvetor.ULife.model.RedPacket;
import com.garvetor.ULife.model.event.RepaySuccEvent;
import com.garvetor.ULife.net.model.response.BankListQueryResponse;
import com.garvetor.ULife.presenter.RepayPresenter;
import com.garvetor.ULife.util2.AppHelper;
import com.garvetor.ULife.util2.CommonUtil;
import com.garvetor.ULife.util2.EventBusUtils;
import com.garvetor.ULife.util2.PermissionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class RepayActivity extends TitleBarActivity implements RepayBankContract.RepayBankView {
    /**
     * Launches a consume repayment. onCreate treats any intent without the cash extra as this
     * mode.
     */
    public static Intent createConsumeRepayIntent(Context context, ConsumeRepayInfo info) {
        Intent intent = new Intent(context, RepayActivity.class);
        intent.putExtra(EXTRA_CONSUME_REPAY_INFO, info);
        return intent;
    }

    /**
     * Launches a cash repayment. Only this mode uses the red packet row, the struck-through
     * original amount and the deduction calculation.
     */
    public static Intent createCashRepayIntent(Context context, CashRepayInfo info) {
        Intent intent = new Intent(context, RepayActivity.class);
        intent.putExtra(EXTRA_CASH_REPAY_INFO, info);
        return intent;
    }


    /**
     * Request code for the red packet picker. onActivityResult reads any OK result as that
     * picker's selection.
     */
    private static final int REQUEST_SELECT_REDPACKET = 101;

    private static final String EXTRA_CONSUME_REPAY_INFO = "CONSUME_REPAY_INFO";
    private static final String EXTRA_CASH_REPAY_INFO = "CASH_REPAY_INFO";

    private RepayBinding binding;
    private RepayBankContract.RepayBankPresenter presenter;
    private BankCardDialog bankCardDialog;
    private BankCard selectedBankCard;
    private boolean isCashRepay;
    private CashRepayInfo cashRepayInfo;
    private ConsumeRepayInfo consumeRepayInfo;
    /**
     * The red packets last chosen. Null or empty means none, and the detail dialog and
     * onActivityResult both treat that as no deduction. The list is sent with the repay request.
     */
    private ArrayList<RedPacket> selectedRedPackets;
    /**
     * Amount subtracted from show_amt. It is set only when red packets are chosen and is passed to
     * submitRepay.
     */
    private float redPacketDeduction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_repay);
        setTitle(R.string.nav_repay);
        showLeftButton();

        // The presence of the cash extra selects the mode. Only one of cashRepayInfo and
        // consumeRepayInfo is filled, and the presenter is built with that one.
        if (getIntent().hasExtra(EXTRA_CASH_REPAY_INFO)) {
            this.isCashRepay = true;
            this.cashRepayInfo = getIntent().getParcelableExtra(EXTRA_CASH_REPAY_INFO);
            this.presenter = new RepayPresenter(this, this, cashRepayInfo);
        } else {
            this.consumeRepayInfo = getIntent().getParcelableExtra(EXTRA_CONSUME_REPAY_INFO);
            this.presenter = new RepayPresenter(this, this, consumeRepayInfo);
        }
        attachPresenter(presenter);
        // Registered here and unregistered in onDestroy, so the presenter can deliver a received
        // code through fillVerifyCode.
        presenter.registerSmsReceiver(this);

        // Cached cards are shown immediately. loadBankCards receives true only when nothing was
        // cached.
        BankListQueryResponse cache = DataCache.getInstance(this).getBankList();
        if (cache != null) {
            showBanks(cache.bankcard_list);
        }
        presenter.loadBankCards(cache == null);

        // Red packets apply to cash repayment only. An already-used packet shows a fixed note and
        // nothing is loaded; otherwise show_redpacket decides whether the presenter looks for
        // packets, which it reports through showRedPacketsAvailable.
        if (isCashRepay) {
            if (cashRepayInfo.redpacket_used) {
                binding.redPacketText.setText(R.string.repay_redpacket_has_used);
            } else if (cashRepayInfo.show_redpacket) {
                presenter.loadRedPackets();
            }
        }

        bindRepayDetails();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers for the BankCard events handled in onAddSuccess. Unregistration happens in
        // onDestroy.
        EventBusUtils.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        presenter.unregisterSmsReceiver(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (RESULT_OK == resultCode) {
            selectedRedPackets = intent.getParcelableArrayListExtra("selected");
            // A missing or empty selection restores the full show_amt, hides the struck-through
            // original and resets the red packet label.
            if (null == selectedRedPackets || 0 == selectedRedPackets.size()) {
                binding.shouldRepayText.setVisibility(View.INVISIBLE);
                setAmountText(cashRepayInfo.show_amt);
                binding.redPacketText.setText(R.string.repay_choose_redpacket);
            } else {
                float totalCut = 0;
                float totalLim = 0;
                // Per-day fee used in each packet's deduction; for example, amt_fee "30" over 15
                // loan days gives 2.0 per day.
                double dailyFee = Double.parseDouble(cashRepayInfo.amt_fee) / cashRepayInfo.loan_days;
                for (RedPacket redPacket : selectedRedPackets) {
                    double deduction = RedPacketHelper.calculateDeduction(redPacket
                            .type_deductible, redPacket.cashgift_amt_type, dailyFee, redPacket);
                    totalCut += deduction;
                }

                // The cap comes from the first packet's type_deductible alone. "0" caps at amt_fee
                // plus over_inter plus amt_fix_serfee, "2" at amt_fix_serfee and "1" at amt_fee.
                // Any other type leaves the cap at 0, so the deduction becomes 0.
                RedPacket redPacket = selectedRedPackets.get(0);
                if ("0".equals(redPacket.type_deductible)) {
                    totalLim += Float.parseFloat(cashRepayInfo.amt_fee);
                    totalLim += Float.parseFloat(cashRepayInfo.over_inter);

                    totalLim += Float.parseFloat(cashRepayInfo.amt_fix_serfee);
                } else if ("2".equals(redPacket.type_deductible)) {
                    totalLim += Float.parseFloat(cashRepayInfo.amt_fix_serfee);
                } else if ("1".equals(redPacket.type_deductible)) {
                    totalLim += Float.parseFloat(cashRepayInfo.amt_fee);
                }

                redPacketDeduction = Math.min(totalCut, totalLim); // deduction is capped by the deductible fees
                // Shows the reduced amount with two decimals; for example, show_amt "100.00" with
                // a deduction of 12.5 gives "87.50". The original total appears in the
                // struck-through line.
                setAmountText(String.format(Locale.CHINA, "%.2f", Float.parseFloat(cashRepayInfo.show_amt) - redPacketDeduction));
                binding.shouldRepayText.setText(getString(R.string.repay_should_repay, cashRepayInfo.show_amt));
                binding.shouldRepayText.setVisibility(View.VISIBLE);
                binding.redPacketText.setText(getString(R.string.repay_redpacket_practical_cost, redPacketDeduction, selectedRedPackets.size()));
            }
        }

    }

///////////////////////////////////////////////////////////////////////////
// Repay details listener
///////////////////////////////////////////////////////////////////////////

    private void bindRepayDetails() {
        // The strikethrough is applied now to shouldRepayText, which stays hidden until red
        // packets reduce the amount. Both modes start from show_amt, and an empty money_side gives
        // blank text.
        if (isCashRepay) {
            binding.shouldRepayText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            setAmountText(cashRepayInfo.show_amt);
            binding.moneySideText.setText(TextUtils.isEmpty(cashRepayInfo.money_side)
                    ? "" : getString(R.string.repay_for, cashRepayInfo.money_side));
        } else {
            setAmountText(consumeRepayInfo.show_amt);
            binding.moneySideText.setText(TextUtils.isEmpty(consumeRepayInfo.money_side)
                    ? "" : getString(R.string.repay_for, consumeRepayInfo.money_side));
        }

        // Builds a new dialog from the current state on every tap. Without red packets it shows
        // only the total. With them it adds rows for the original amount and the deduction, using
        // the same subtraction as onActivityResult so that the figures match. Those rows read
        // cashRepayInfo because packets are chosen only in cash mode.
        binding.detailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(RepayActivity.this, R.style.BaseDialog);
                RepayDetailHintBinding hintBinding = DataBindingUtil.inflate(LayoutInflater.from(RepayActivity.this),
                        R.layout.dialog_repay_detail_hint, null, false);
                dialog.setContentView(hintBinding.getRoot());
                if (null == selectedRedPackets || selectedRedPackets.isEmpty()) {
                    hintBinding.deductRow.setVisibility(View.GONE);
                    hintBinding.needRepayRow.setVisibility(View.GONE);
                    hintBinding.moneyText.setText(getString(R.string.yuan_, isCashRepay
                            ? cashRepayInfo.show_amt : consumeRepayInfo.show_amt));
                } else {
                    hintBinding.deductRow.setVisibility(View.VISIBLE);
                    hintBinding.needRepayRow.setVisibility(View.VISIBLE);

                    hintBinding.needRepayText.setText(getString(R.string.yuan_, cashRepayInfo.show_amt));

                    String deductionText = String.format(Locale.CHINA, "%.2f", redPacketDeduction);
                    hintBinding.deductText.setText(getString(R.string.yuan_, deductionText));

                    String moneyText = String.format(Locale.CHINA, "%.2f",
                            Float.parseFloat(cashRepayInfo.show_amt) - redPacketDeduction);
                    hintBinding.moneyText.setText(getString(R.string.yuan_, moneyText));
                }
                hintBinding.proText.setText(isCashRepay ? cashRepayInfo.pro_name : consumeRepayInfo.pro_name);
                hintBinding.periodText.setText((isCashRepay ? cashRepayInfo.period : consumeRepayInfo .period)
                        + getString(R.string.period));
                hintBinding.okText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Stretches the dialog window to full width and lets its height follow the
                // content.
                dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                dialog.show();
            }
        });

    }

///////////////////////////////////////////////////////////////////////////
// Event handling
///////////////////////////////////////////////////////////////////////////

    public void onClickVerifyCode(View view) {
        // With SMS permissions already granted the countdown starts now. Otherwise it starts from
        // onPermissionGranted after the request with REQUEST_CODE.
        if (!PermissionHelper.requestPermissions(this, new String[]{
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS
        }, REQUEST_CODE)) {
            startCountdown();
        }
    }

    /**
     * Does nothing until showBanks has built the dialog, that is, before the first card list
     * arrives.
     */
    public void onClickBankCard(View view) {
        if (bankCardDialog != null) {
            bankCardDialog.show();
        }
    }

    public void onClickCannotReceive(View view) {
        final Dialog dialog = new Dialog(this, R.style.BaseDialog);
        VcodeCannotReceiveHintBinding hintBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
                R.layout.dialog_vcode_cannot_receive_hint, null, false);
        dialog.setContentView(hintBinding.getRoot());
        hintBinding.okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    public void onClickRepay(View view) {
        // Checks run in order: first a card must be selected, then the code must be exactly 6
        // characters. The first failed check shows its toast and stops the submit.
        if (selectedBankCard == null) {
            CommonUtil.showToast(this, R.string.hint_select_bankcard);
            return;
        }

        String verifyCode = binding.verifyCodeEdit.getText().toString();
        if (TextUtils.isEmpty(verifyCode) || verifyCode.length() != 6) {
            CommonUtil.showToast(this, R.string.hint_err_verify_code_format);
            return;
        }

        // When no packets were chosen, selectedRedPackets may be null and redPacketDeduction 0.
        presenter.submitRepay(verifyCode, selectedBankCard, selectedRedPackets, redPacketDeduction);
    }

///////////////////////////////////////////////////////////////////////////
// Form binding
///////////////////////////////////////////////////////////////////////////

    private void setAmountText(String amount) {
        // Prefixes "￥" and shrinks it to half size, then shrinks the part from the decimal point
        // to 0.65 size. For example, "87.50" becomes "￥87.50" with ".50" smaller. The amount is
        // expected to contain a ".".
        String moneyStr = "￥" + amount;
        SpannableString spannableString = new SpannableString(moneyStr);
        spannableString.setSpan(new RelativeSizeSpan(0.5f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        int start = moneyStr.indexOf(".");
        spannableString.setSpan(new RelativeSizeSpan(0.65f), start, moneyStr.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.amountNeedRepayText.setText(spannableString);
    }

///////////////////////////////////////////////////////////////////////////
// View helpers
///////////////////////////////////////////////////////////////////////////

    private void startCountdown() {
        // Clears any old code and focuses the field, starts the button's countdown with 60, then
        // asks the presenter to send a code. fillVerifyCode may fill the field from SMS later, and
        // stopCountdown resets the button.
        binding.verifyCodeEdit.setText("");
        binding.verifyCodeEdit.requestFocus();
        binding.verifyCodeButton.start(60L);
        presenter.sendVerifyCode();
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        // Starts the countdown for any request code.
        startCountdown();
    }

///////////////////////////////////////////////////////////////////////////
// Bank card dialog
///////////////////////////////////////////////////////////////////////////

    @Subscribe
    public void onAddSuccess(BankCard bankCard) {
        // Receives a card posted after BankAddActivity adds one. The card becomes the selection
        // and is passed to the dialog with position 0.
        setSelectedBankCard(bankCard);
        if (bankCardDialog != null) {
            bankCardDialog.replaceCard(bankCard, 0);
        }
    }

///////////////////////////////////////////////////////////////////////////
// RepayBankContract.RepayBankView's callbacks
///////////////////////////////////////////////////////////////////////////

    @Override
    public void showBanks(List<BankCard> bankCards) {
        // Each call rebuilds the dialog from the given list. The first card is preselected when
        // the list has any; with an empty list nothing is chosen, and onClickRepay stops at the
        // card check.
        bankCardDialog = new BankCardDialog(this, bankCards, new BankCardDialog.BankCardListener() {
            @Override
            public void onAddBankClick() {
                // Registers before the add screen opens so the posted card reaches onAddSuccess.
                EventBusUtils.register(RepayActivity.this);
                startActivity(BankAddActivity.newIntent(RepayActivity.this, 3));
            }

            @Override
            public void onCardChosen(BankCard bankCard) {
                setSelectedBankCard(bankCard);
            }
        });

        if (bankCards.size() != 0) {
            setSelectedBankCard(bankCards.get(0));
        }
    }

    @Override
    public void fillVerifyCode(String verifyCode) {
        binding.verifyCodeEdit.setText(verifyCode);
    }

    @Override
    public void stopCountdown() {
        binding.verifyCodeButton.reset();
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

    @Override
    public void showCodeSentTo(String phone) {
        // Shows the destination number masked through maskIdNumber.
        binding.messageSendText.setText(getString(R.string.message_send_to, CommonUtil.maskIdNumber(phone)));
    }

    @Override
    public void showRedPacketsAvailable() {
        binding.redPacketText.setText(R.string.repay_choose_redpacket);
        binding.redPacketText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current selection so the picker can start from it. The result returns
                // through onActivityResult.
                Intent intent = RedPacketSelectFromRepayActivity.newIntent(RepayActivity.this,
                        cashRepayInfo, selectedRedPackets);
                startActivityForResult(intent, REQUEST_SELECT_REDPACKET);
            }
        });
    }

    private void setSelectedBankCard(BankCard bankCard) {
        // The label shows the bank name, the card kind and the last four digits of card_no; for a
        // 16-digit number the substring starts at index 12.
        selectedBankCard = bankCard;
        binding.bankText.setCompoundDrawablesWithIntrinsicBounds(
                AppHelper.getBankLogoRes(bankCard.bank_code), 0, R.drawable.ic_right, 0);
        String tips = bankCard.bank_name + " " + getString(R.string.deposit_card) + " "
            + getString(R.string.tail_no_, bankCard.card_no.substring(bankCard.card_no.length() - 4));
        binding.bankText.setText(tips);
    }
}
