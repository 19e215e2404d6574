package com.pridatra.tankwar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pridatra.tankwar.ui.BaseFragment;

/**
 * The first page of MainActivity: the main menu with the sign-in and sign-out buttons.
 */
public class MenuFragment extends BaseFragment implements View.OnClickListener {
  /**
   * Has to be set before any button is clicked, because onClick calls it without a null check.
   */
  private MenuFragmentListener menuFragmentListener;

  public void setMenuFragmentListener(MenuFragmentListener listener) {
    this.menuFragmentListener = listener;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.menu, container, false);
    // Every id listed here must be in the menu layout, since each looked-up view gets a listener
    // straight away.
    int[] buttonIds = { R.id.btn_begin_new, R.id.btn_equip, R.id.setting, R.id.top_score,
        R.id.button_sign_in, R.id.button_sign_out };
    for (int id : buttonIds) {
      findView(id).setOnClickListener(this);
    }
    return rootView;
  }

  /**
   * Shows the sign-in button when true, else the sign-out button.
   */
  public void showSignInButton(boolean signIn) {
    // Only valid after onCreateView has run, because the buttons are looked up in the inflated
    // view.
    findView(R.id.button_sign_in).setVisibility(signIn ? View.VISIBLE : View.GONE);
    findView(R.id.button_sign_out).setVisibility(signIn ? View.GONE : View.VISIBLE);
  }

  /**
   * The menu is the root page, so back there leaves.
   */
  public boolean onBackPressed() {
    return true;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.button_sign_in:
      menuFragmentListener.onSigningIn();
      break;

    case R.id.button_sign_out:
      menuFragmentListener.onSignOut();
      break;

    // Apart from sign-in and sign-out, the only views with this listener are the four main buttons
    // set up in onCreateView.
    default:
      menuFragmentListener.onMainButtonClicked(v);
      break;
    }
  }
}
