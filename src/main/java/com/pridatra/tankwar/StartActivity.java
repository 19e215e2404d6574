/*
 * Splash screen that slides the title in, plays start sounds when it stops, and shows a bottom
 * sub-menu that switches between a main and a begin button set, each button opening another
 * activity. It also offers Google Play Games sign-in, sign-out and leaderboards, and after sign-in
 * loads saved level progress from cloud app state once. The progress dialog exists only between
 * onStart and onStop, and currentMode decides what Back does.
 */
package com.pridatra.tankwar;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.appstate.OnStateLoadedListener;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.pridatra.tankwar.analytics.Analytics;
import com.pridatra.tankwar.screenlevel.LevelProgress;
import com.pridatra.tankwar.screensetting.SettingManager;
import com.pridatra.tankwar.util.DeviceUtil;

// UI加入按鈕與圖片
public class StartActivity extends BaseGameActivity implements
    View.OnClickListener,
    OnStateLoadedListener {
  RelativeLayout rootLayout;
  LinearLayout subLayout;
  Animation fadeAnimation;
  LayoutAnimationController layoutAnimation;

  // For Login and Save Game Purpose
  final int RC_SIGN_IN = 5000;
  final int RC_LEADERBOARD = 5001;

  /**
   * showSubMenu builds a layout only for these two modes; any other value returns before the view
   * is touched.
   */
  public final int MODE_MAIN = 0;
  public final int MODE_BEGIN = 1;
  private int currentMode = MODE_MAIN; // default is main.

  // These are used to manage the progress dialog.
  ProgressDialog progressDialog = null;
  boolean stateLoaded = false;
  private LevelProgress gameState = null;

  // 大字幕從下方碰撞到場景中央時，會發出MUSIC
  Animation.AnimationListener animationListener = new MusicAnimationListener(
      this);

  // 子選單設定
  void showSubMenu(int mode) {
    // Recorded first so onBackPressed knows whether to go back to the main menu or leave.
    currentMode = mode;

    LinearLayout subMenu = null;
    if (mode == MODE_MAIN) {
      subMenu = (LinearLayout) View.inflate(this, R.layout.splash_sub_main,
          null);

      // 1. Bind Event
      Button button = (Button) subMenu.findViewById(R.id.start);
      button.setOnClickListener(new BeginButtonListener(this));

      button = (Button) subMenu.findViewById(R.id.setting);
      button.setOnClickListener(new SettingButtonListener(this));

      button = (Button) subMenu.findViewById(R.id.top_score);
      button.setOnClickListener(new ScoreButtonListener(this));
    } else if (mode == MODE_BEGIN) {
      subMenu = (LinearLayout) View.inflate(this, R.layout.splash_sub_begin,
          null);

      // 1. Bind Event
      Button button = (Button) subMenu.findViewById(R.id.btn_begin_new);
      button.setOnClickListener(new LevelButtonListener(this));

      button = (Button) subMenu.findViewById(R.id.btn_equip);
      button.setOnClickListener(new StoreButtonListener(this));

      button = (Button) subMenu.findViewById(R.id.btn_back);
      button.setOnClickListener(new ObjectList(this));
    } else {
      return;
    }

    // The previous sub-menu is removed so only one button set sits at the bottom; on the first
    // call subLayout is null and nothing is removed.
    if (subLayout != null) {
      rootLayout.removeView(subLayout);
    }

    // 2. Add
    subLayout = subMenu;
    // Uses the controller built in onCreate, so every new menu slides its buttons in one after
    // another; layoutAnimation must be set before this runs.
    subLayout.setLayoutAnimation(layoutAnimation);

    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT,
        RelativeLayout.LayoutParams.WRAP_CONTENT);
    // Margins are in raw pixels, so this gap varies with screen density.
    params.bottomMargin = 50;
    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    rootLayout.addView(subLayout, params);
  }

  private void setupLeaderboardButton() {
    Button showLeaderboardButton = (Button) rootLayout
        .findViewById(R.id.show_leaderboards_button);
    // The leaderboard button is handled by this activity's onClick.
    showLeaderboardButton.setOnClickListener(this);
  }

  private void showSignInButton() {
    findViewById(R.id.button_sign_in).setVisibility(View.VISIBLE);
    // Exactly one of the two buttons is visible; GONE also removes the other from layout.
    findViewById(R.id.button_sign_out).setVisibility(View.GONE);
  }

  private void showSignOutButton() {
    findViewById(R.id.button_sign_in).setVisibility(View.GONE);
    findViewById(R.id.button_sign_out).setVisibility(View.VISIBLE);
  }

  private void hideLoadingDialog() {
  }

  @Override
  public void onStateLoaded(int status, int version, byte[] data) {
    // Relies on onStart having created progressDialog; it is dismissed before the status is
    // examined, whatever the outcome.
    progressDialog.dismiss();

    switch (status) {
      case 0:
        LevelProgress loadedProgress = new LevelProgress(data);
        // Status 0: loaded bytes become the progress when none exists yet, otherwise they are
        // merged into it; stateLoaded stops later sign-ins from loading again.
        gameState = gameState == null ? loadedProgress : gameState.merge(loadedProgress);
        stateLoaded = true;
        break;
      case 2:
        // Status 2 asks the base class to reconnect instead of reading data.
        reconnectClients(4);
        break;
      case 3:
        Log.v("MyApp: ", "MyApp: " + getString(R.string.stale_data_warning));
        break;
      case 4:
        Log.v("MyApp: ", "MyApp: " + getString(R.string.no_data_warning));
        break;
      case 2002:
        // Status 2002 also counts as loaded, without changing gameState.
        stateLoaded = true;
        break;
      default:
        Log.v("MyApp: ", "MyApp: " + getString(R.string.load_error_warning));
        break;
    }

    hideLoadingDialog();
  }

  @Override
  public void onStateConflict(int status, String snapshotId,
      byte[] localData, byte[] remoteData) {
    LevelProgress localProgress = new LevelProgress(localData);
    LevelProgress remoteProgress = new LevelProgress(remoteData);
    // Both conflicting copies are merged and the result is sent back as the resolved state for the
    // current difficulty key; gameState itself is not changed here.
    LevelProgress mergedProgress = localProgress.merge(remoteProgress);

    // Use the merged data for subsequent updates to the snapshot.
    getAppStateClient().resolveState(this,
        SettingManager.getInstance().getLevel(),
        snapshotId,
        mergedProgress.toBytes());
  }

  @Override
  public void onSignInFailed() {
    // Sign-in failed, so show the sign-in button on the lobby screen
    Log.v("MyApp: ", "MyApp error: Sign-in failed. Showing sign-in button.");
    showSignInButton();
  }

  @Override
  public void onSignInSucceeded() {
    Log.v("MyApp: ", "MyApp error: Sign-in successful! Loading game state from cloud.");

    // show sign-out button, hide the sign-in button
    showSignOutButton();

    // load game state from the cloud
    if (stateLoaded == false) {
      // Only the first successful load per activity instance fetches; once stateLoaded is true,
      // later sign-ins skip it.
      loadFromCloud();
    }
  }

  void loadFromCloud() {
    // Shown before the asynchronous request; onStateLoaded dismisses it when the result arrives.
    progressDialog.show();

    try {
      // The state key is the current difficulty level, so each setting has its own cloud slot.
      getAppStateClient().loadState(this,
          SettingManager.getInstance().getLevel());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  ////////////////////////////////////////////////////
  @Override
  public void onBackPressed() {
    // Back from the begin menu returns to the main menu; only from the main menu does it log
    // APP_STOP and run the default behaviour.
    if (currentMode == MODE_BEGIN) {
      showSubMenu(MODE_MAIN);
    } else {
      Analytics.logEvent("APP_STOP");
      super.onBackPressed();
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.show_leaderboards_button:
      boolean loginedGoogle = isSignedIn();
      // Leaderboards need a signed-in games client; otherwise an alert is shown.
      if (loginedGoogle)
        startActivityForResult(getGamesClient().getAllLeaderboardsIntent(), RC_LEADERBOARD);
      else
        showAlert(getString(R.string.leaderboards_not_available));

      break;
    case R.id.button_sign_in:
      // start the asynchronous sign in flow.
      beginUserInitiatedSignIn();
      // The result arrives asynchronously in onSignInSucceeded or onSignInFailed.
      break;
    case R.id.button_sign_out:
      // sign out.
      signOut();

      // show sign-in button, hide sign-out button.
      showSignInButton();
      break;
    default:
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.splash);

    // rootLayout must be set before setupLeaderboardButton and showSubMenu, which both use it.
    rootLayout = (RelativeLayout) findViewById(R.id.rootlayout);
    setupLeaderboardButton();

    // 大字幕
    ImageView title = (ImageView) findViewById(R.id.title);
    Animation slide;
    slide = AnimationUtils.loadAnimation(this, R.anim.bottom_to_top);
    slide.setAnimationListener(animationListener); // 播樂
    title.startAnimation(slide);

    // 選單字元從左到右
    slide = AnimationUtils.loadAnimation(this, R.anim.left_to_right);
    // Each child of a sub-menu gets the left_to_right slide; a delay of 0.5 starts each child half
    // an animation duration after the one before, in list order.
    layoutAnimation = new LayoutAnimationController(slide);
    layoutAnimation.setOrder(LayoutAnimationController.ORDER_NORMAL);
    layoutAnimation.setDelay(0.5f);
    fadeAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha_scale);

    // 子選單設定
    showSubMenu(MODE_MAIN);

    // 音量設定
    DeviceUtil.setVolumeRatio(0.5f);
  }

  @Override
  protected void onStart() {
    super.onStart();

    // create the progress dialog
    progressDialog = new ProgressDialog(this);
    progressDialog.setMessage(getString(R.string.loading_from_cloud));

    hideLoadingDialog();

    Analytics.startSession(this);
  }

  @Override
  protected void onStop() {
    super.onStop();

    // dismiss the progress dialog.
    if (progressDialog != null) {
      // Dismissed so it does not outlive the visible activity; after nulling, onStart must run
      // again before a load can show it.
      progressDialog.dismiss();
      progressDialog = null;
    }

    Analytics.endSession(this);
  }
}
