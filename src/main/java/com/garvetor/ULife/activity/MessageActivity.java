/*
 * Message screen with two tabs on one pager: system push records first, then local action
 * messages.
 */
package com.garvetor.ULife.activity;

import android.databinding.DataBindingUtil;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garvetor.ULife.R;
import com.garvetor.ULife.adapter.TabPagerAdapter;
import com.garvetor.ULife.bank.LocalMessageFragment;
import com.garvetor.ULife.bank.PushRecordFragment;
import com.garvetor.ULife.binding.ActivityTabBinding;

public class MessageActivity extends TitleBarActivity {

  private ActivityTabBinding binding;

  public static Intent newIntent(Context context) {
    return new Intent(context, MessageActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    binding = DataBindingUtil.setContentView(this, R.layout.activity_tab);
    setTitle(R.string.menu_message);
    showLeftButton();

    setupPager();
  }

  private void setupPager() {
    // Each fragment is added just before its title so tab i pairs with fragment i; the tab layout
    // is bound only after the pager has its adapter.
    TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
    adapter.addFragment(PushRecordFragment.newInstance());
    adapter.addTitle(getString(R.string.message_system));
    adapter.addFragment(LocalMessageFragment.newInstance());
    adapter.addTitle(getString(R.string.message_action));
    binding.viewPager.setAdapter(adapter);
    binding.tabLayout.setViewPager(binding.viewPager);
  }
}
