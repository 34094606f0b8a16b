/*
 * Lets the user set a loan amount and term with two sliders and shows the resulting interest,
 * service fee and repayment as they change. The presenter loads a BorrowInfo and the user's cards
 * into showBorrowInfo, which fixes the slider ranges. Every later change to amount, days, card or
 * red packet writes into that one borrowInfo and reruns updateFees. Submitting goes through the
 * presenter, which may send the user to complete materials first. Card additions arrive over
 * EventBus, and the red packet choice comes back through onActivityResult.
 */
package com.garvetor.ULife.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.binding.BorrowActivityBinding;
import com.garvetor.ULife.contract.BorrowContract;
import com.garvetor.ULife.dialog.BankCardDialog;
import com.garvetor.ULife.model.BankCard;
import com.garvetor.ULife.model.BorrowInfo;
import com.garvetor.ULife.model.RateInfo;
import com.garvetor.ULife.net.model.response.MaterialStatusResponse;
import com.garvetor.ULife.presenter.BorrowPresenterImpl;
import com.garvetor.ULife.util2.CommonUtil;
import com.garvetor.ULife.util2.EventBusUtils;

import org.greenrobot.eventbus.Subscribe;

import java.util.List;

/**
 * 借款：选金额和天数，看费用，选收款卡和红包，再提交
 */
public class BorrowActivity extends TitleBarActivity implements BorrowContract.BorrowView {

    private static final int REQUEST_RED_PACKET = 101;
    /**
     * The amount slider moves in steps of 100 yuan.
     */
    private static final int MONEY_STEP = 100;

    private BorrowActivityBinding binding;
    private BorrowPresenterImpl presenter;
    private BorrowInfo borrowInfo;
    private List<BankCard> bankCards;
    private boolean hasRedPackets;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_borrow);
        setTitle(R.string.borrow);
        showLeftButton();

        // The user's available limit caps the amount that can be borrowed.
        float amount = 0;
        // Any failure, such as no user, a null limit or text that is not a number, leaves the cap
        // at 0.
        try {
            amount = Float.parseFloat(((UApplication) getApplication()).getUserInfo().loan_limit_avail);
        } catch (Exception e) {
            // no limit yet: nothing can be borrowed
        }
        presenter = new BorrowPresenterImpl(this, this, amount);
        attachPresenter(presenter);

        // The borrow button is enabled only while the protocol box is ticked, starting from the
        // box's current state.
        binding.btnBorrow.setEnabled(binding.cbProtocol.isChecked());
        binding.cbProtocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                binding.btnBorrow.setEnabled(isChecked);
            }
        });
        binding.btnBorrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBorrow();
            }
        });
        binding.tvBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickBank();
            }
        });
        binding.tvRedpacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the info has loaded and the presenter has reported usable red
                // packets.
                if (hasRedPackets && borrowInfo != null) {
                    startActivityForResult(RedPacketSelectFromBorrowActivity.newIntent(BorrowActivity.this, borrowInfo),
                            REQUEST_RED_PACKET);
                }
            }
        });
        EventBusUtils.register(this);
        presenter.loadBorrowInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    @Override
    public void showBorrowInfo(BorrowInfo info, List<BankCard> cards) {
        borrowInfo = info;
        bankCards = cards;
        // Falls back to the first card when the loaded info names none. With no cards, the card
        // line shows the add hint.
        if (borrowInfo.bankCard == null && !bankCards.isEmpty()) {
            borrowInfo.bankCard = bankCards.get(0);
        }
        final RateInfo rate = info.rateInfo;
        binding.tvMoneyMin.setText(getString(R.string.yuan_, String.valueOf(rate.minMoney)));
        binding.tvMoneyMax.setText(getString(R.string.yuan_, String.valueOf(rate.maxMoney)));
        binding.tvDayMin.setText(rate.minDay + getString(R.string.day));
        binding.tvDayMax.setText(rate.maxDay + getString(R.string.day));
        // Slider positions are steps of 100 yuan above the minimum. With minMoney 500 and maxMoney
        // 3000 the bar runs 0 to 25, and an amount of 1500 sits at 10. Integer division drops any
        // remainder, and Math.max keeps the bar from getting a negative maximum if the range is
        // inverted.
        binding.seekMoney.setMax(Math.max(0, (rate.maxMoney - rate.minMoney) / MONEY_STEP));
        binding.seekMoney.setProgress((borrowInfo.money - rate.minMoney) / MONEY_STEP);
        // Days step by one: minDay 7 and maxDay 30 give a bar of 0 to 23, and 14 days sits at 7.
        binding.seekDay.setMax(Math.max(0, rate.maxDay - rate.minDay));
        binding.seekDay.setProgress(borrowInfo.day - rate.minDay);
        // One listener serves both bars and tells them apart by identity, so each change rewrites
        // only its own field before the fees are redrawn.
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar == binding.seekMoney) {
                    // Inverse of the mapping above: progress 10 with minMoney 500 gives 1500,
                    // always a whole number of steps above the minimum.
                    borrowInfo.money = rate.minMoney + progress * MONEY_STEP;
                } else {
                    borrowInfo.day = rate.minDay + progress;
                }
                updateFees();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        binding.seekMoney.setOnSeekBarChangeListener(listener);
        binding.seekDay.setOnSeekBarChangeListener(listener);
        // Draws the figures once right away, because the progress was set before the listener was
        // attached and so triggered nothing.
        updateFees();
    }

    /**
     * Interest and service fee are worked out as the borrow request does; a type "3" red packet
     * pays all of it back.
     */
    private void updateFees() {
        RateInfo rate = borrowInfo.rateInfo;
        // Rates are taken as a percent per day: rate_fee 0.05 for 14 days on 1000 gives 0.05 ×
        // 0.01 × 14 × 1000 = 7.00.
        double fee = rate.rate_fee * 0.01 * borrowInfo.day * borrowInfo.money;
        // The service fee adds the fixed file and tech amounts and subtracts reduce_serfee. For
        // example, rate_serfee 0.1 on 1000 for 14 days is 14, plus fixed parts of 5 and 5, less a
        // reduction of 4, gives 20.00.
        double serfee = borrowInfo.money * rate.rate_serfee * 0.01 * borrowInfo.day + rate.amt_fix_file
                + rate.amt_fix_tech - rate.reduce_serfee;
        // Repayment is principal plus both fees: 1000 + 7 + 20 = 1027.00 in the example.
        double repay = borrowInfo.money + fee + serfee;
        if (borrowInfo.redPacket != null && "3".equals(borrowInfo.redPacket.type_deductible)) {
            repay = 0;
        }
        binding.tvTagMoney.setText(getString(R.string.yuan_, String.valueOf(borrowInfo.money)));
        binding.tvTagDay.setText(borrowInfo.day + getString(R.string.day));
        binding.tvRate.setText(getString(R.string.yuan_, String.format("%.2f", fee)));
        binding.tvSerfee.setText(getString(R.string.yuan_, String.format("%.2f", serfee)));
        // The amount received is shown as the full amount borrowed, with no fees taken off it.
        binding.tvRealMoney.setText(getString(R.string.yuan_, String.valueOf(borrowInfo.money)));
        binding.tvRealRepay.setText(getString(R.string.yuan_, String.format("%.2f", repay)));
        if (borrowInfo.bankCard != null) {
            binding.tvBank.setText(CommonUtil.getCardDescription(borrowInfo.bankCard));
        } else {
            binding.tvBank.setText(R.string.hint_click_add_card);
        }
        // With neither a chosen packet nor any available, the red packet line keeps its layout
        // text.
        if (borrowInfo.redPacket != null) {
            binding.tvRedpacket.setText(R.string.redpacket_free);
        } else if (hasRedPackets) {
            binding.tvRedpacket.setText(R.string.repay_choose_redpacket);
        }
    }

    /**
     * Red packets usable for a borrow exist: the red packet line becomes a choice.
     */
    @Override
    public void showRedPacketsAvailable() {
        hasRedPackets = true;
        // This call can come before showBorrowInfo, so the text is set only when no packet has
        // been chosen yet.
        if (borrowInfo == null || borrowInfo.redPacket == null) {
            binding.tvRedpacket.setText(R.string.repay_choose_redpacket);
        }
    }

    /**
     * The fees or the cards could not be loaded.
     */
    @Override
    public void showLoadError() {
        showToast(R.string.hint_err_network);
    }

    /**
     * Some materials are missing: they are completed first, and that screen submits the loan.
     */
    @Override
    public void showMaterialStatus(MaterialStatusResponse materialStatusResponse) {
        startActivity(MaterialCompleteActivity.newIntent(this, materialStatusResponse, borrowInfo));
    }

    private void onClickBorrow() {
        if (borrowInfo == null) {
            return;
        }
        if (borrowInfo.bankCard == null) {
            showToast(R.string.hint_select_bankcard);
        } else {
            presenter.submitBorrow(borrowInfo);
        }
    }

    /**
     * Only debit cards receive the money, so a card added here is a debit card (type 1).
     */
    private void onClickBank() {
        // The tap does nothing until the cards have loaded. With no card bound, the user goes
        // straight to adding one.
        if (bankCards == null) {
            return;
        }
        if (bankCards.isEmpty()) {
            startActivity(BankAddActivity.newIntent(this, 1));
            return;
        }
        new BankCardDialog(this, bankCards, new BankCardDialog.BankCardListener() {
            @Override
            public void onCardChosen(BankCard card) {
                borrowInfo.bankCard = card;
                updateFees();
            }

            @Override
            public void onAddBankClick() {
                startActivity(BankAddActivity.newIntent(BorrowActivity.this, 1));
            }
        }).show();
    }

    /**
     * A card bound in BankAddActivity becomes the receiving card.
     */
    @Subscribe
    public void onCardAdded(BankCard card) {
        // Only a card whose card_type is "2" is taken. Any other card, or one arriving before the
        // info has loaded, leaves the current choice alone. bankCards and borrowInfo are set
        // together, so checking one covers both.
        if (bankCards != null && "2".equals(card.card_type)) {
            bankCards.add(0, card);
            borrowInfo.bankCard = card;
            updateFees();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RED_PACKET && resultCode == RESULT_OK && data != null) {
            // Replaces any earlier choice. A result without the extra clears the packet, and the
            // line falls back to the choice prompt.
            borrowInfo.redPacket = data.getParcelableExtra(RedPacketSelectFromBorrowActivity.SELECTED_KEY);
            updateFees();
        }
    }
}
