/*
 * Hosts the menu fragment and swaps other screens in over it, putting each switch on the back
 * stack so Back returns to the covered screen. It links to Google Play Games: on sign-in it
 * uploads locally kept best scores and loads cloud level progress, merging it into the progress
 * owned by LevelManager. When a fragment reports a score change through MenuListener, the level
 * scores are totalled, the total is kept as the best for the current difficulty in LeaderboardData
 * and submitted, and achievements are checked against it.
 */
package com.pridatra.tankwar;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.appstate.OnStateLoadedListener;
import com.google.android.gms.games.Player;
import com.google.example.games.basegameutils.BaseGameActivity;
import com.pridatra.tankwar.ads.AdManager;
import com.pridatra.tankwar.analytics.Analytics;
import com.pridatra.tankwar.ui.BaseFragment;
import com.pridatra.tankwar.screengame.GameStatsTracker;
import com.pridatra.tankwar.screenlevel.LevelFragment;
import com.pridatra.tankwar.screenlevel.LevelManager;
import com.pridatra.tankwar.screenlevel.LevelProgress;
import com.pridatra.tankwar.screenlevel.LevelRecord;
import com.pridatra.tankwar.screenscore.ScoreFragment;
import com.pridatra.tankwar.screensetting.SettingFragment;
import com.pridatra.tankwar.screensetting.SettingManager;
import com.pridatra.tankwar.screenstore.StoreFragment;

import java.util.Random;
import java.util.Vector;

// 主要Activity。
// 負責管理所有Fragment
public class MainActivity extends BaseGameActivity implements
    FragmentManager.OnBackStackChangedListener,
    OnStateLoadedListener,
    MenuListener,
    MenuFragmentListener {
  // For Login and Save Game Purpose
  final int requestCodeSignIn = 5000;
  /**
   * Shared request code for both the achievements and the leaderboards screens.
   */
  final int requestCodeLeaderboard = 5001;

  MenuFragment menuFragment;

  final boolean enabled = true;
  final String logTag = "TanC";

  /**
   * Reference to the progress owned by LevelManager; fetched in onCreate and on each score update,
   * and written back to LevelManager after cloud merges.
   */
  private LevelProgress gameState = null;

  // These are used to manage the progress dialog.
  ProgressDialog progressDialog = null;
  boolean stateLoaded = false;
  /**
   * Built with the field initializers, but its stored values are only read in onCreate, so until
   * then every score is -1.
   */
  LeaderboardData leaderboardData = new LeaderboardData(this);

  public MainActivity() {
    super(5);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.enableDebugLog(true, logTag);

    super.onCreate(savedInstanceState);

    // setup UI and show first page(首頁).
    setContentView(R.layout.activity_main);

    // any saved state means the fragments are restored by the FragmentManager
    boolean bRestoredFromSavedInstance = false;
    // Only the presence of a saved bundle decides whether fragments are treated as restored.
    if (savedInstanceState != null) {
      savedInstanceState.getBoolean(
          "KEY_SYSTEM_KILLED",
          false);
      bRestoredFromSavedInstance = true;
    }

    // menuFragment must be assigned here, because the sign-in callbacks and onBackPressed
    // dereference it.
    setupFragment(bRestoredFromSavedInstance);

    // Local best scores are read before any sign-in or score update, so submitScore compares
    // against stored values, not the -1 defaults.
    leaderboardData.load(this);

    loadGameState();

    AdManager.init(this);

    AdManager.createInterstitial(this);

    AdManager.loadAds(this);

    AdManager.showAdWall(this);
  }

  // 設定首頁Fragment
  private void setupFragment(boolean restored) {
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    // Registered on every create so onBackStackChanged can refresh the levels screen when a screen
    // above it is popped.
    fm.addOnBackStackChangedListener(this);

    // If we are restoring from saved instance state, then
    // FragmentManager will re-add the fragments for us.
    if (restored) {
      // The restored fragment has no listeners pointing at this new activity instance, so both are
      // set again.
      android.support.v4.app.Fragment fragment = fm.findFragmentByTag("FRAGMENT_TAG_START");
      // If no fragment carries the tag, menuFragment stays null.
      if (fragment != null) {
        // restore the fragment
        menuFragment = (MenuFragment) fragment;
        menuFragment.setMenuFragmentListener(this);
        menuFragment.setListener(this);
      }
    } else {
      // add the menu fragment

      menuFragment = new MenuFragment();
      menuFragment.setMenuFragmentListener(this);
      menuFragment.setListener(this);
      // The tag lets a later restore find the menu; this first add is not on the back stack, so
      // Back with an empty stack is handled by menuFragment.onBackPressed.
      ft.add(R.id.fragment_container, menuFragment, "FRAGMENT_TAG_START");
      ft.commit();
    }
  }

  /**
   * Creates the dialog once and sets its message; it is not shown here.
   */
  private void showProgressDialog(int textRid) {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(this);
    }

    progressDialog.setMessage(getString(textRid));
  }

  private void loadGameState() {
    gameState = LevelManager.getInstance().getGameState();
  }

  private void hideProgressDialog() {
    // dismiss the progress dialog
    if (progressDialog != null) {
      progressDialog.dismiss();
      // Nulled so the next showProgressDialog builds a fresh dialog.
      progressDialog = null;
    }
  }

  // 更新級數資訊
  @Override
  public void onBackStackChanged() {
    // Refreshes the levels screen only when that fragment exists and is visible.
    android.support.v4.app.Fragment fragment = getSupportFragmentManager().findFragmentByTag("FRAGMENT_TAG_LEVELS");
    // Refreshes the levels screen only when it exists and is visible, which is the case after a
    // screen over it has been popped.
    if (fragment != null && fragment.isVisible()) {
      LevelFragment levelFragment = (LevelFragment) fragment;
      levelFragment.refreshLevels();
    }
  }

  @Override
  public void onStateLoaded(int status, int version, byte[] data) {
    switch (status) {
      case 0:
        // Status 0: cloud bytes are merged into the current progress, and the result is stored
        // back in LevelManager so other screens see the merged levels.
        gameState = gameState.merge(new LevelProgress(data));
        LevelManager.getInstance().setGameState(gameState);
        stateLoaded = true;
        break;
      case 2:
        reconnectClients(4);
        break;
      case 2002:
        // Status 2002 counts as loaded without changing the progress.
        stateLoaded = true;
        break;
      case 3:
        Log.v("MyApp: ", "MyApp: " + getString(R.string.stale_data_warning));
        break;
      case 4:
        Log.v("MyApp: ", "MyApp: " + getString(R.string.no_data_warning));
        break;
      default:
        Log.v("MyApp: ", "MyApp: " + getString(R.string.load_error_warning));
        break;
    }

    // The dialog is closed after every status, errors included.
    hideProgressDialog();
  }

  @Override
  public void onStateConflict(int status, String snapshotId, byte[] localData, byte[] remoteData) {
    LevelProgress localProgress = new LevelProgress(localData);
    LevelProgress remoteProgress = new LevelProgress(remoteData);
    // Both conflicting copies are merged, folded into the current progress, sent back as the
    // resolved state under the current difficulty key, and then set in LevelManager.
    LevelProgress mergedProgress = localProgress.merge(remoteProgress);

    // Use the merged data for subsequent updates to the snapshot.
    if (gameState != null)
      gameState = gameState.merge(mergedProgress);

    getAppStateClient().resolveState(this,
        SettingManager.getInstance().getLevel(),
        snapshotId,
        gameState.toBytes());

    LevelManager.getInstance().setGameState(gameState);
  }

  ////////////////////////////////////////////////////
  // 切換至指定的Fragment
  @Override
  public void switchFragment(android.support.v4.app.Fragment another, String tag) {
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();

    // Only the screen the new one covers is hidden: the menu when it is visible, otherwise the
    // levels screen for a game and the settings screen for help; for other tags from a non-menu
    // screen nothing is hidden.
    if (menuFragment.isVisible()) {
      ft.hide(menuFragment);
    } else {
      if (tag.contentEquals("FRAGMENT_TAG_GAME")) {
        ft.hide(fm.findFragmentByTag("FRAGMENT_TAG_LEVELS"));
      } else if (tag.contentEquals("FRAGMENT_TAG_HELP")) {
        ft.hide(fm.findFragmentByTag("FRAGMENT_TAG_SETTING"));
      }
    }

    ft.add(R.id.fragment_container, another, tag);
    // The back-stack entry lets Back reverse this whole transaction, removing the new fragment and
    // showing the hidden one again.
    ft.addToBackStack((String) null);
    ft.commit();
  }

  //////////////////////////////////////////////////////////////////
  // Leaderboard & Achievement.
  void submitScore(int score) {
    boolean loginedGoogle = isSignedIn();
    // The difficulty index 0 to 4 picks which best-score field and leaderboard apply; any other
    // value matches no branch and only the save runs.
    int level = SettingManager.getInstance().getLevel();

    // Only a strictly higher score replaces the stored best, and it is uploaded only when signed
    // in; e.g. stored normal best 300 and a score of 250 at level 1 leave 300 unchanged.
    if (level == 0 && leaderboardData.easyScore < score) {
      leaderboardData.easyScore = score;

      if (loginedGoogle)
        getGamesClient().submitScore(
            getString(R.string.leaderboard_easy),
            leaderboardData.easyScore);
    } else if (level == 1 && leaderboardData.normalScore < score) {
      leaderboardData.normalScore = score;

      if (loginedGoogle)
        getGamesClient().submitScore(
            getString(R.string.leaderboard_normal),
            leaderboardData.normalScore);
    } else if (level == 2 && leaderboardData.hardScore < score) {
      leaderboardData.hardScore = score;

      if (loginedGoogle)
        getGamesClient().submitScore(
            getString(R.string.leaderboard_hard),
            leaderboardData.hardScore);
    } else if (level == 3 && leaderboardData.veryHardScore < score) {
      leaderboardData.veryHardScore = score;

      if (loginedGoogle)
        getGamesClient().submitScore(
            getString(R.string.leaderboard_veryhard),
            leaderboardData.veryHardScore);
    } else if (level == 4 && leaderboardData.crazyScore < score) {
      leaderboardData.crazyScore = score;

      if (loginedGoogle)
        getGamesClient().submitScore(
            getString(R.string.leaderboard_crazy),
            leaderboardData.crazyScore);
    }

    // Saved on every call, even when no best changed, so achievement flags set by earlier checks
    // are written too.
    leaderboardData.save(this);
  }

  @Override
  public void onSignInFailed() {
    menuFragment.showSignInButton(true); // show signin button
    hideProgressDialog();
  }

  @Override
  public void onSignInSucceeded() {
    menuFragment.showSignInButton(false); // show signout button

    // get the playerName
    String playerName;
    Player player = getGamesClient().getCurrentPlayer();
    // Some devices can return a null player: if so, use a default name
    if (player == null) {
      Log.w(logTag, "mGamesClient.getCurrentPlayer() is NULL!");
      playerName = "???";
    } else {
      playerName = player.getDisplayName();
    }

    String message = "Hello, " + playerName;
    Toast.makeText(this, message, Toast.LENGTH_LONG).show();

    // post the scores to the cloud
    submitAllScores();

    // load game state
    loadFromCloud();
  }

  /**
   * Toast is shown only when not signed in; signed-in players get the unlock through the games
   * client instead.
   */
  void showAchievementToast(String toastText) {
    boolean loginedGoogle = isSignedIn();
    if (!loginedGoogle) {
      String text = getString(R.string.show_achievements) + ": ";
      Toast.makeText(this, text + toastText, Toast.LENGTH_LONG).show();
    }
  }

  /**
   * True for any multiple of 7, zero included; e.g. 14 gives true and 15 gives false.
   */
  boolean isLifeMilestone(int score) {
    return score % 7 == 0;
  }

  // 功能：取得分數並上傳雲端
  @Override
  public void onScoreUpdated() {
    // maybe update current gameState.
    gameState = LevelManager.getInstance().getGameState();
    // The cloud save uses the state just fetched from LevelManager, before totals are computed.
    saveToCloud();

    Vector<LevelRecord> list = gameState.getAll();
    int size = list.size();
    int recordedTotalScore = 0;
    // The total is the sum of score over every level record; e.g. records of 1200, 800 and 0 give
    // 2000.
    for (int pos = 0; pos < size; ++pos) {
      LevelRecord record = list.get(pos);
      recordedTotalScore += record.score;
    }

    // The combined total, not one level's score, is what is compared as the best for the current
    // difficulty.
    submitScore(recordedTotalScore);
    checkAchievements(recordedTotalScore);
  }

  void checkAchievements(int score) {
    boolean loginedGoogle = isSignedIn();

    // The flag makes this fire once; it is persisted by the next submitScore save. The test is
    // strictly greater, so exactly 10000 does not unlock.
    if (!leaderboardData.score10000Achieved && score > 10000) {
      leaderboardData.score10000Achieved = true;

      showAchievementToast(
          getString(R.string.achievement_score10000_toast_text));

      if (loginedGoogle)
        getGamesClient().unlockAchievement(
            getString(R.string.achievement_score10000));
    }

    if (!leaderboardData.score20000Achieved && score > 20000) {
      leaderboardData.score20000Achieved = true;

      // replace "50" with a number in between 40-59
      String text = getString(R.string.achievement_score20000_toast_text);
      // nextInt(20) yields 0 to 19, and replace swaps every occurrence of "50" in the text.
      int number = new Random().nextInt(20);
      text = text.replace("50", String.valueOf(number + 40));

      showAchievementToast(text);

      if (loginedGoogle)
        getGamesClient().unlockAchievement(
            getString(R.string.achievement_score20000));
    }

    // handle life7.
    if (isLifeMilestone(score) == true) {
      // Unlike the score checks there is no flag guard, so this fires on every check whose total
      // is a multiple of 7.
      leaderboardData.life7Achieved = true;

      showAchievementToast(
          getString(R.string.achievement_life7_toast_text));

      if (loginedGoogle)
        getGamesClient().unlockAchievement(
            getString(R.string.achievement_life7));
    }

    // get month count.
    if (GameStatsTracker.getMonthPlayCount() == 5) {
      // Each play-count check fires on exact equality, so a monthly count of 10 triggers only
      // frequent10; the count is read again for each check.
      leaderboardData.frequent5Achieved = true;

      showAchievementToast(
          getString(R.string.achievement_frequent5_toast_text));

      if (loginedGoogle)
        getGamesClient().unlockAchievement(
            getString(R.string.achievement_frequent5));
    }

    if (GameStatsTracker.getMonthPlayCount() == 10) {
      leaderboardData.frequent10Achieved = true;

      showAchievementToast(
          getString(R.string.achievement_frequent10_toast_text));

      if (loginedGoogle)
        getGamesClient().unlockAchievement(
            getString(R.string.achievement_frequent10));
    }

    if (GameStatsTracker.getMonthPlayCount() == 20) {
      leaderboardData.frequent20Achieved = true;

      showAchievementToast(
          getString(R.string.achievement_frequent20_toast_text));

      if (loginedGoogle)
        getGamesClient().unlockAchievement(
            getString(R.string.achievement_frequent20));
    }
  }

  // 功能：顯示成就表
  @Override
  public void onAchievementsRequested() {
    if (isSignedIn()) {
      // Both screens use the same request code.
      startActivityForResult(getGamesClient().getAchievementsIntent(), requestCodeLeaderboard);
    } else {
      showAlert(getString(R.string.achievements_not_available));
    }
  }

  // 功能：顯示排名表
  @Override
  public void onLeaderboardsRequested() {
    if (isSignedIn()) {
      startActivityForResult(getGamesClient().getAllLeaderboardsIntent(), requestCodeLeaderboard);
    } else {
      showAlert(getString(R.string.leaderboards_not_available));
    }
  }

  // 功能：將所有取得的資訊送給GoogleGameService
  // 觸發點：退出，登入成功
  void submitAllScores() {
    // Stored scores are reloaded before uploading, negative (unset) scores are skipped, and any
    // exception is printed and ignored.
    try {
      boolean loginedGoogle = isSignedIn();
      if (loginedGoogle) {
        leaderboardData.load(this);
        if (leaderboardData.easyScore >= 0) {
          getGamesClient().submitScore(
              getString(R.string.leaderboard_easy),
              leaderboardData.easyScore);
        }

        if (leaderboardData.normalScore >= 0) {
          getGamesClient().submitScore(
              getString(R.string.leaderboard_normal),
              leaderboardData.normalScore);
        }

        if (leaderboardData.hardScore >= 0) {
          getGamesClient().submitScore(
              getString(R.string.leaderboard_hard),
              leaderboardData.hardScore);
        }

        if (leaderboardData.veryHardScore >= 0) {
          getGamesClient().submitScore(
              getString(R.string.leaderboard_veryhard),
              leaderboardData.veryHardScore);
        }

        if (leaderboardData.crazyScore >= 0) {
          getGamesClient().submitScore(
              getString(R.string.leaderboard_crazy),
              leaderboardData.crazyScore);
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  // Save / Load from Google Games Service
  void loadFromCloud() {
    try {
      // The state key is the current difficulty level, so each setting reads its own cloud slot;
      // on failure the dialog is closed here instead of in onStateLoaded.
      getAppStateClient().loadState(this, SettingManager.getInstance().getLevel());
    } catch (Exception ex) {
      ex.printStackTrace();
      hideProgressDialog();
    }
  }

  /**
   * Nothing is sent when isSignedIn() is false or the state is empty.
   */
  public void saveToCloud() {
    if (isSignedIn() == false) {
      return;
    }

    if (gameState.isEmpty() == true) {
      return;
    }

    try {
      // Written under the same key loadFromCloud reads.
      getAppStateClient().updateState(SettingManager.getInstance().getLevel(), gameState.toBytes());
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  // 取得登入GoogleGameService的授權
  @Override
  public void onSigningIn() {
    // start the sign-in flow
    beginUserInitiatedSignIn();
    // prepare the progress dialog
    showProgressDialog(R.string.loading_from_cloud);
  }

  @Override
  public void onSignOut() {
    signOut();
    String bye = "Goodbye ! ";
    Toast.makeText(this, bye, Toast.LENGTH_LONG).show();
    menuFragment.showSignInButton(true); // show sign in button
  }

  ////////////////////////////////////////////////////
  @Override
  public void onStart() {
    super.onStart();
    // The analytics session spans onStart to onStop.
    Analytics.startSession(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    Analytics.endSession(this);
  }

  // UI Interaction.
  @Override
  public void onBackPressed() {
    FragmentManager fm = getSupportFragmentManager();
    int count = fm.getBackStackEntryCount();

    // With back-stack entries the default pops the top fragment; with none, the menu fragment
    // decides whether the activity may go back. Scores are uploaded before either.
    if (count != 0 || menuFragment.onBackPressed()) {
      // submit score
      this.submitAllScores();

      // call exit.
      super.onBackPressed();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    outState.putBoolean("KEY_SYSTEM_KILLED", true);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onMainButtonClicked(View v) {
    BaseFragment another = null;
    String tag = "FRAGMENT_TAG_START";

    // The button id picks the fragment and its tag; any other id leaves another null and nothing
    // switches.
    switch (v.getId()) {
    case R.id.btn_begin_new:
      another = new LevelFragment();
      tag = "FRAGMENT_TAG_LEVELS";
      break;

    case R.id.btn_equip:
      another = new StoreFragment();
      tag = "FRAGMENT_TAG_STORE";
      break;

    case R.id.setting:
      another = new SettingFragment();
      tag = "FRAGMENT_TAG_SETTING";
      break;

    case R.id.top_score:
      another = new ScoreFragment();
      tag = "FRAGMENT_TAG_SCORE";
      break;

    default:
      break;
    }

    // 若達成條件，則進行切換動作
    if (another != null) {
      // set listener
      another.setListener(this);

      // replace the fragment
      switchFragment(another, tag);
    }
  }
}
