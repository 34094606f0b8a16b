/*
 * Settings screen with an auto-repay toggle and a logout action. Toggle changes go to the
 * presenter, which answers through the SwitchView callbacks: setSwitchState shows the loaded
 * state, and showCannotCloseAutoRepay and confirmCloseAutoRepay handle turning it off. The widget
 * has already switched when onToggle fires, so every refused or cancelled close switches it back
 * on.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.binding.SettingBinding;
import com.garvetor.ULife.contract.SwitchContract;
import com.garvetor.ULife.dialog.ConfirmDialog;
import com.garvetor.ULife.presenter.SettingsPresenter;
import com.garvetor.ULife.util2.AppHelper;
import com.zcw.togglebutton.ToggleButton;

public class SettingActivity extends TitleBarActivity implements SwitchContract.SwitchView {
    public static Intent newIntent(Context context) {
        return new Intent(context, SettingActivity.class);
    }

    private SettingBinding binding;
    private SwitchContract.SwitchPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_setting);

        setTitle(R.string.my_setting);
        showLeftButton();

        presenter = new SettingsPresenter(this, this);
        attachPresenter(presenter);

        // Each flip goes straight to the presenter. Closing may come back as confirmCloseAutoRepay
        // or showCannotCloseAutoRepay.
        binding.toggleButton.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean open) {
                presenter.onSwitchChanged(open);
            }
        });

        // Loads the initial state once; it arrives through setSwitchState, or showReloadDialog on
        // failure.
        presenter.loadAutoRepay();
    }

    public void onClickLogout(View v) {
        ConfirmDialog.showConfirmAndCancel(this, R.string.ok, R.string.cancel, R.string
                        .hint_confirm_logout, new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // The login is cleared only after confirmation; cancel does nothing.
                        AppHelper.clearLoginUser(SettingActivity.this);
                        finish();
                    }
                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void showReloadDialog() {
        ConfirmDialog.showConfirm(this, R.string.hint_reload, new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                // Confirming retries the same load; declining closes the screen.
                presenter.loadAutoRepay();
            }
            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    public void setSwitchState(boolean checked) {
        if (checked) {
            binding.toggleButton.setToggleOn();
        } else {
            binding.toggleButton.setToggleOff();
        }
    }

    @Override
    public void showCannotCloseAutoRepay() {
        ConfirmDialog.showConfirmOnly(this, R.string.ok, R.string
                        .hint_cannot_set_auto_repay, new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // The toggle already shows off, so acknowledging the refusal turns it back
                        // on.
                        binding.toggleButton.setToggleOn();
                    }
                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public void confirmCloseAutoRepay() {
        ConfirmDialog.showConfirmAndCancel(this, R.string.ok, R.string.cancel, R.string
                        .hint_close_auto_repay, new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Only a confirmed close is sent as an update; cancel restores the on
                        // state.
                        presenter.updateAutoRepay(false);
                    }
                    @Override
                    public void onCancel() {
                        binding.toggleButton.setToggleOn();
                    }
                });
    }
}
