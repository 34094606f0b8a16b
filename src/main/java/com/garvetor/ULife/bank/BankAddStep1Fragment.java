/*
 * First step of adding a bank card: it shows the logged-in user's name, takes a card number, and
 * builds a BankCardAddRequest that it passes to BankAddPresenter. The presenter is created in
 * onCreate with the host cast to BankAddActivity, so the fragment only works inside that activity.
 * The binding is built in onCreateView, and the click handlers below read from it. Moving to step
 * two happens in the onSubmit callback, which hands the request to the host activity. Analytics
 * page names join TAG with the activity's addType.
 */
package com.garvetor.ULife.bank;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.activity.BankAddActivity;
import com.garvetor.ULife.activity.WebActivity;
import com.garvetor.ULife.binding.BankAddStep1Binding;
import com.garvetor.ULife.contract.BankCardAddContract;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.net.model.request.BankCardAddRequest;
import com.garvetor.ULife.presenter.BankAddPresenter;
import com.garvetor.ULife.third.form.ButtonEnableWatcher;
import com.garvetor.ULife.third.form.EmptyFieldValidator;
import com.garvetor.ULife.third.form.FormValidator;
import com.garvetor.ULife.util2.Analytics;

/**
 * 银行卡绑定第一步
 */
public class BankAddStep1Fragment extends TitleBarFragment implements BankCardAddContract.BankCardAddView {

    /**
     * Also used as the prefix of the analytics page name: with addType 1 the page is
     * "BankAddStep1Fragment1".
     */
    public static final String TAG = "BankAddStep1Fragment";

    private BankAddPresenter presenter;
    private BankAddStep1Binding binding;

    public static BankAddStep1Fragment newInstance() {
        Bundle args = new Bundle();

        BankAddStep1Fragment fragment = new BankAddStep1Fragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is not a BankAddActivity; attachPresenter
        // lets the base class destroy this presenter in onDestroy.
        presenter = new BankAddPresenter(this, (BankAddActivity) getActivity());
        attachPresenter(presenter);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and not attached; the fragment manager attaches the returned
        // root view.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bank_add_step1, null, false);

        // The layout's presenter variable is this fragment, not the BankAddPresenter field, so
        // layout-bound handlers reach the public methods below.
        binding.setPresenter(this);
        UApplication app = (UApplication) getActivity().getApplication();
        UserInfo info = app.getUserInfo();
        // The name label is filled only for a logged-in user; otherwise it keeps whatever the
        // layout sets.
        if (info.has_login) {
            binding.nameLabel.setText(info.name_user);
        }
        int type = ((BankAddActivity) getActivity()).addType;
        // The action text is made visible only when addType is 1; for any other type it keeps its
        // layout visibility.
        if (type == 1) {
            binding.actionText.setVisibility(View.VISIBLE);
        }
        // Must run after the binding exists, because the validators wrap its views.
        setupInputs();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleRes(R.string.title_bank_card_add);
        showBackButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        int type = ((BankAddActivity) getActivity()).addType;
        // Paired with endPage in onPause under the same name, so each page visit is opened and
        // closed once.
        Analytics.startPage(TAG + type);
    }

    @Override
    public void onPause() {
        super.onPause();
        int type = ((BankAddActivity) getActivity()).addType;
        Analytics.endPage(TAG + type);
    }

    public void showSupportBanks(View view) {
        startActivity(WebActivity.newIntent(getActivity(), "https://merchant.example/appserver/html5/bank.html",
                getString(R.string.support_bank)));
    }

    public void onNextClick(View view) {
        String cardNo = binding.cardNoEdit.getText().toString();
        // Numbers shorter than 15 characters are rejected with a toast; this is the only format
        // check before the request is built.
        if (cardNo.length() < 15) {
            showToast(R.string.hint_bank_no_format_err);
        } else {
            UApplication app = (UApplication) getActivity().getApplication();
            UserInfo info = app.getUserInfo();

            BankCardAddRequest request = new BankCardAddRequest(getActivity());
            request.name_user = info.name_user;
            // The account name is always the same as the user's name from UserInfo.
            request.acct_name = request.name_user;
            request.id_no = info.id_no;
            // The identity type is fixed to "0" for every request.
            request.id_type = "0";
            request.card_no = cardNo;
            presenter.onSubmit(request);
        }
    }

    @Override
    public void onBackClicked() {
        getActivity().onBackPressed();
    }

    /**
     * The presenter's callback; it forwards the request so the host activity can show step two.
     */
    @Override
    public void onSubmit(BankCardAddRequest request) {
        ((BankAddActivity) getActivity()).showStep2Fragment(request);
    }

    private void setupInputs() {
        // Ties the next button to the card number field; start() is called only after all items
        // are added.
        FormValidator formValidator = new FormValidator(1);
        formValidator.add(new ButtonEnableWatcher(binding.nextButton));
        formValidator.add(new EmptyFieldValidator(binding.cardNoEdit));
        formValidator.start();
    }
}
