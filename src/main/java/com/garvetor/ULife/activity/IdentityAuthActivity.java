/*
 * Shows one of two screens, chosen by whether the launch intent carries a name: a read-only view
 * of masked values, or an entry form. In entry mode a presenter is attached, the submit button is
 * enabled through the form validator, and a tap checks the ID format locally before calling
 * presenter.authenticate. The presenter answers through onAuthenticated, which posts an AuthEvent,
 * sets result 200 and finishes. That is the result HomepageActivity waits for under
 * REQUEST_PRE_ACTION.
 */
package com.garvetor.ULife.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.garvetor.ULife.R;
import com.garvetor.ULife.binding.ActivityIdentityAuthBinding;
import com.garvetor.ULife.contract.IdentityContract;
import com.garvetor.ULife.model.event.AuthEvent;
import com.garvetor.ULife.presenter.IdentityAuthPresenter;
import com.garvetor.ULife.third.form.ButtonEnableWatcher;
import com.garvetor.ULife.third.form.EmptyFieldValidator;
import com.garvetor.ULife.third.form.FormValidator;
import com.garvetor.ULife.util2.CommonUtil;
import com.garvetor.ULife.util2.EventBusUtils;

/**
 * 身份认证：输入姓名和身份证号。带着姓名和号码打开时只展示已认证的信息
 */
public class IdentityAuthActivity extends TitleBarActivity implements IdentityContract.IdentityAuthView {

    /**
     * Only the two-argument createIntent puts these extras, so it alone opens the read-only mode.
     */
    private static final String EXTRA_NAME = "NAME";
    private static final String EXTRA_ID_NO = "ID_NO";

    private ActivityIdentityAuthBinding binding;
    private IdentityAuthPresenter presenter;

    public static Intent createIntent(Context context) {
        return new Intent(context, IdentityAuthActivity.class);
    }

    public static Intent createIntent(Context context, String name, String idNo) {
        Intent intent = new Intent(context, IdentityAuthActivity.class);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_ID_NO, idNo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_identity_auth);
        setTitle(R.string.material_identity);
        showLeftButton();

        // Only the name key is tested; the ID extra is assumed to come with it.
        if (getIntent().hasExtra(EXTRA_NAME)) {
            // Already verified: the masked name and number are shown read-only.
            binding.etName.setText(CommonUtil.maskFirstCharacter(getIntent().getStringExtra(EXTRA_NAME)));
            binding.etIdNo.setText(CommonUtil.maskIdNumber(getIntent().getStringExtra(EXTRA_ID_NO)));
            binding.etName.setEnabled(false);
            binding.etIdNo.setEnabled(false);
            binding.btnSubmit.setVisibility(View.GONE);
            binding.tvTagAuth.setText(R.string.material_authed);
            binding.tvTagAuth.setVisibility(View.VISIBLE);
            // Returning here leaves presenter null, and onBackPressed uses that to tell the
            // read-only mode apart.
            return;
        }
        binding.tvTagAuth.setVisibility(View.GONE);
        presenter = new IdentityAuthPresenter(this, this);
        attachPresenter(presenter);

        FormValidator formValidator = new FormValidator(2);
        formValidator.add(new ButtonEnableWatcher(binding.btnSubmit));
        formValidator.add(new EmptyFieldValidator(binding.etName));
        formValidator.add(new EmptyFieldValidator(binding.etIdNo));
        formValidator.start();

        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ID in the wrong format stops here with a toast, so no request is sent. Both
                // values are trimmed before they are checked and sent.
                if (!CommonUtil.isIdCard(binding.etIdNo.getText().toString().trim())) {
                    showToast(R.string.super_invalid_id_no_input);
                    return;
                }
                presenter.authenticate(binding.etName.getText().toString().trim(),
                        binding.etIdNo.getText().toString().trim());
            }
        });
    }

    /**
     * The caller waiting for the check gets AuthEvent(success) and, when it asked for a result,
     * result code 200.
     */
    @Override
    public void onAuthenticated(String name, String idNo) {
        AuthEvent event = new AuthEvent();
        event.success = true;
        EventBusUtils.post(event);
        // 200 is the code that HomepageActivity.onActivityResult checks before it replays the
        // parked route.
        setResult(200);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Leaving without a check tells the waiting caller to drop its pending step.
        if (presenter != null) {
            // Only the entry form posts this. The event is sent with success left unset, unlike
            // the one in onAuthenticated.
            EventBusUtils.post(new AuthEvent());
        }
        super.onBackPressed();
    }
}
