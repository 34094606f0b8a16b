/*
 * Builds the "mine" tab. On each resume it reads the user held by UApplication and sets the
 * avatar, greeting name and masked phone. Click handlers either start an activity directly or pass
 * a fixed route key to RouteDispatcher, and the header only reacts when signed out.
 */
package com.garvetor.ULife.bank;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garvetor.ULife.R;
import com.garvetor.ULife.UApplication;
import com.garvetor.ULife.activity.AboutActivity;
import com.garvetor.ULife.activity.LoginActivity;
import com.garvetor.ULife.activity.WebActivity;
import com.garvetor.ULife.binding.MineFragmentBinding;
import com.garvetor.ULife.model.UserInfo;
import com.garvetor.ULife.route.RouteDispatcher;

public class MineFragment extends TitleBarFragment {

    private MineFragmentBinding binding;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mine, null, false);
        binding.setData(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleRes(R.string.home_mine);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume so the header reflects a login or identity change made in another
        // screen.
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        UserInfo info = ((UApplication) getActivity().getApplication()).getUserInfo();
        // Signed out: the logged-out avatar, the greeting text and an empty phone line.
        if (!info.has_login) {
            binding.avatar.setImageResource(R.drawable.ic_mine_head_unlogin);
            binding.tvName.setText(R.string.hello);
            binding.tvPhone.setText("");
        } else {
            binding.avatar.setImageResource(R.drawable.ic_mine_head_login);
            // The real name appears only for identified users with a non-empty name_user; everyone
            // else sees the greeting.
            if (info.isIdentified()) {
                binding.tvName.setText(TextUtils.isEmpty(info.name_user) ? getString(R.string.hello) : info.name_user);
            } else {
                binding.tvName.setText(R.string.hello);
            }
            // Only 11-character logins are masked. For example, "13812345678" shows as
            // "138****5678" (the first 3 and last 4 characters). Any other length clears tvPhone.
            if (info.user_login.length() == 11) {
                binding.tvPhone.setText(info.user_login.substring(0, 3) + "****"
                        + info.user_login.substring(7));
            } else {
                binding.tvPhone.setText("");
            }
        }
    }

    public void onClickHeader(View view) {
        UserInfo info = ((UApplication) getActivity().getApplication()).getUserInfo();
        // Tapping the header while signed in does nothing.
        if (!info.has_login) {
            startActivity(LoginActivity.newIntent(getActivity()));
        }
    }

    public void onClickInfo(View view) {
        // The route key is passed exactly as written.
        RouteDispatcher.dispatch(getActivity(), "infomation");
    }

    public void onClickBankList(View view) {
        RouteDispatcher.dispatch(getActivity(), "banklist");
    }

    public void onClickOrderList(View view) {
        RouteDispatcher.dispatch(getActivity(), "orderlist");
    }

    public void onClickSuggestion(View view) {
        RouteDispatcher.dispatch(getActivity(), "suggestion");
    }

    public void onClickMessage(View view) {
        RouteDispatcher.dispatch(getActivity(), "message");
    }

    public void onClickRedPacket(View view) {
        ((UApplication) getActivity().getApplication()).getUserInfo();
        RouteDispatcher.dispatch(getActivity(), "redpacket");
    }

    public void onClickHelp(View view) {
        // The help page is a bundled asset loaded from a file URL in WebActivity.
        startActivity(WebActivity.newIntent(getActivity(), "file:///android_asset/faq/html/faq.html",
                getString(R.string.menu_help)));
    }

    public void onClickSetting(View view) {
        RouteDispatcher.dispatch(getActivity(), "setting");
    }

    public void onClickAbout(View view) {
        startActivity(AboutActivity.newIntent(getActivity()));
    }
}
