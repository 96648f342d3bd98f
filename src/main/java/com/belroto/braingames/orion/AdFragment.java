/*
 * A fragment that loads and shows rewarded and interstitial ads for its host activity, then runs
 * the game action tied to a rewarded view. onCreate reads the ad type and keyword arguments that
 * newInstance packed. onActivityCreated then builds one shared AdRequest and starts the first
 * loads, so adRequest exists before any load call passes it. Load results swap the progress or
 * dialog views of the host. showRewardedAd records the action and the reward listener sets
 * rewardEarned. On dismissal, performAction runs that action and starts the next load. The action
 * string, the two ad fields and the rewardEarned and loadFailed flags are the state these
 * callbacks share.
 */
package com.belroto.braingames.orion;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;
import java.util.List;

import app.ads.DrawableIds;
import app.ads.StringIds;
import app.ads.ViewIds;

import app.game.Analytics;
import app.game.MusicController;
import app.game.PrefsHelper;

public class AdFragment extends Fragment {
    /**
     * Null until a load succeeds and again after a failed load; isInterstitialLoaded reports
     * whether it is set.
     */
    public InterstitialAd interstitialAd;
    /**
     * Set by a successful rewarded load, and cleared on a failed load or when a shown ad is
     * dismissed; isRewardedLoaded tests it.
     */
    public RewardedAd rewardedAd;
    /**
     * Taken from the "type" argument; onActivityCreated treats "shop" specially, and any other
     * value loads ads only when the host is MainActivity.
     */
    public String adType;
    /**
     * Chooses which host method performAction calls and which dialog the load callbacks update;
     * the values checked are "solution", "hint", "more_moves", "shop" and "next_level".
     */
    String action;
    /**
     * Built once in onActivityCreated and reused by every rewarded and interstitial load.
     */
    AdRequest adRequest;

    Boolean enableKeywords = false;
    String keywords = "";


    /**
     * Sets the app-wide request configuration on every call, then builds the request. Only the
     * personalization flag and the keyword options change the builder.
     */
    public static AdRequest buildAdRequest(Activity activity, boolean enableBasicAds_, boolean personalizedAds_, boolean enableKeywords_, String keywords_){
        AdRequest.Builder adRequestBuilder = new AdRequest.Builder();

        List<String> testDeviceIds = Arrays.asList("YOUR_TEST_DEVICE_ID");
        RequestConfiguration configuration =
                new RequestConfiguration.Builder().setTestDeviceIds(testDeviceIds).build();
        // MobileAds.setRequestConfiguration is global, so these test device IDs apply to every
        // later ad request in the process, not just this one.
        MobileAds.setRequestConfiguration(configuration);

        // When personalized ads are off, the AdMob adapter gets the extra "npa" = "1" to ask for
        // non-personalized ads.
        if (!personalizedAds_) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            adRequestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        // Keywords are added only when enabled and non-empty. For example, "puzzle,brain" adds two
        // keywords, "puzzle" and "brain". The pieces are not trimmed, so "a, b" adds "a" and " b".
        if (keywords_ != null && enableKeywords_ && !keywords_.isEmpty()) {
            List<String> keyArray = Arrays.asList(keywords_.split(","));
            for (String s : keyArray) {
                adRequestBuilder.addKeyword(s);
            }

        }
        return adRequestBuilder.build();
    }

    /**
     * Packs the options into the fragment arguments so the framework can restore them if it
     * recreates the fragment. enableKeywords_ must not be null, because putBoolean unboxes it.
     */
    public static AdFragment newInstance(String type_, Boolean enableKeywords_, String keywords_) {
        Bundle args = new Bundle();
        args.putString("type", type_);
        args.putBoolean("enableKeywords", enableKeywords_);
        args.putString("keywords", keywords_);
        AdFragment fragment = new AdFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * With a null bundle the defaults stay (false and ""). A bundle without the keys gives false
     * and null, and buildAdRequest skips a null keyword string.
     */
    private void readArguments(Bundle args) {
        if (args != null) {
            adType = args.getString("type");
            enableKeywords = args.getBoolean("enableKeywords");
            keywords = args.getString("keywords");
        }
    }

    boolean adShowing = false;
    /**
     * True after the last rewarded load failed and reset to false by the next successful load.
     */
    boolean loadFailed = false;

    /**
     * Starts an asynchronous rewarded load and returns at once if the fragment has no activity.
     * The callbacks read the action field when they fire, and that field is assigned below after
     * the load has been started.
     */
    public void loadRewardedAd(String action_) {
        Context context_ = getActivity();
        if (context_ == null) return;
        String adUnitId = context_.getString(StringIds.unit_id);
        RewardedAd.load(context_, adUnitId,
                adRequest, new RewardedAdLoadCallback(){
                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd_){
                        rewardedAd = rewardedAd_;
                        rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent(){
                                // A reward was earned, so the dismissal runs the paid-for action
                                // instead of only resuming.
                                if (rewardEarned){
                                    // The shown ad is spent, so the slot is emptied before
                                    // performAction starts the reload.
                                    rewardedAd = null;
                                    performAction();
                                    // Cleared after performAction so the next rewarded ad starts
                                    // without a reward.
                                    rewardEarned = false;
                                } else {
                                    // Closed without a reward, so the music resumes here because
                                    // performAction will not run.
                                    MusicController.play(getActivity().getApplicationContext());
                                    rewardedAd = null;
                                    // If the player skipped the extra-moves ad while the game is
                                    // already over, the game-over flow continues as if the offer
                                    // had been declined.
                                    if ("more_moves".equals(action)){
                                        MainActivity activity = (MainActivity) getActivity();
                                        if (activity.gameOver){
                                            activity.onGameOver();
                                        }

                                    }
                                    // Loads again with the same action so the next offer has an ad
                                    // ready.
                                    loadRewardedAd(action);
                                }

                            }
                            @Override
                            public void onAdShowedFullScreenContent(){
                                // Music pauses while the ad is on screen; both dismissal paths
                                // resume it.
                                MusicController.pause();
                                adShowing = false;
                            }

                        });
                        Activity activity = getActivity();
                        // The load succeeded, so the failure flag is reset before the views are
                        // updated.
                        loadFailed = false;
                        if (activity != null){
                            // On MainActivity, the dialog that matches the action loses its
                            // spinner and gets the watch_ad background. A dialog that is not open
                            // has a null view and is skipped.
                            if (activity instanceof MainActivity) {
                                MainActivity ma = (MainActivity) activity;
                                if ("solution".equals(action)) {
                                    if (ma.solutionDialogView != null){
                                        ProgressBar solutionProgressBar = (ProgressBar)ma.solutionDialogView.findViewById(ViewIds.solutionProgressBar);
                                        solutionProgressBar.setVisibility(View.GONE);
                                        LinearLayout layout = (LinearLayout)ma.solutionDialogView.findViewById(ViewIds.solutionAdLayout);
                                        layout.setBackground(ma.getDrawable(DrawableIds.watch_ad));
                                    }
                                } else if ("hint".equals(action)){
                                    if (ma.hintDialogView != null) {
                                        ProgressBar hintProgressBar = (ProgressBar) ma.hintDialogView.findViewById(ViewIds.hintProgressBar);
                                        hintProgressBar.setVisibility(View.GONE);
                                        LinearLayout hintLayout = (LinearLayout) ma.hintDialogView.findViewById(ViewIds.hintAdLayout);
                                        hintLayout.setBackground(ma.getDrawable(DrawableIds.watch_ad));
                                    }
                                } else if ("more_moves".equals(action)){
                                    if (ma.noMovesDialogView != null) {
                                        ProgressBar moreMovesProgressBar = (ProgressBar) ma.noMovesDialogView.findViewById(ViewIds.moreMovesProgressBar);
                                        moreMovesProgressBar.setVisibility(View.GONE);
                                        LinearLayout addMovesLayout = (LinearLayout) ma.noMovesDialogView.findViewById(ViewIds.moreMovesAdLayout);
                                        addMovesLayout.setBackground(ma.getDrawable(DrawableIds.watch_ad));
                                    }
                                } else if ("next_level".equals(action)) {
                                }
                            } else {
                                // On any other host, only the shared spinner is hidden, if the
                                // layout has one.
                                ProgressBar adProgressBar = (ProgressBar)activity.findViewById(ViewIds.adProgressBar);
                                if (adProgressBar != null) adProgressBar.setVisibility(View.GONE);
                            }
                        }
                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError){
                        loadAdError.toString();
                        // A failed load leaves no ad to show, so isRewardedLoaded turns false and
                        // loadFailed records the failure.
                        rewardedAd = null;
                        loadFailed = true;

                        Activity activity = getActivity();
                        //activity can be null here
                        if (activity != null) {
                            // Same dialog selection as on success, but the button background
                            // becomes no_ad so the player sees that no ad is available.
                            if (activity instanceof MainActivity) {
                                MainActivity ma = (MainActivity) activity;
                                if ("solution".equals(action)) {
                                    if (ma.solutionDialogView != null){
                                        ProgressBar solutionProgressBar = (ProgressBar)ma.solutionDialogView.findViewById(ViewIds.solutionProgressBar);
                                        solutionProgressBar.setVisibility(View.GONE);
                                        LinearLayout layout = (LinearLayout)ma.solutionDialogView.findViewById(ViewIds.solutionAdLayout);
                                        layout.setBackground(ma.getDrawable(DrawableIds.no_ad));
                                    }
                                } else if ("hint".equals(action)){
                                    if (ma.hintDialogView != null) {
                                        ProgressBar hintProgressBar = (ProgressBar) ma.hintDialogView.findViewById(ViewIds.hintProgressBar);
                                        hintProgressBar.setVisibility(View.GONE);
                                        LinearLayout hintLayout = (LinearLayout) ma.hintDialogView.findViewById(ViewIds.hintAdLayout);
                                        hintLayout.setBackground(ma.getDrawable(DrawableIds.no_ad));
                                    }
                                } else if ("more_moves".equals(action)){
                                    if (ma.noMovesDialogView != null) {
                                        ProgressBar moreMovesProgressBar = (ProgressBar) ma.noMovesDialogView.findViewById(ViewIds.moreMovesProgressBar);
                                        moreMovesProgressBar.setVisibility(View.GONE);
                                        LinearLayout addMovesLayout = (LinearLayout) ma.noMovesDialogView.findViewById(ViewIds.moreMovesAdLayout);
                                        addMovesLayout.setBackground(ma.getDrawable(DrawableIds.no_ad));
                                    }

                                } else if ("next_level".equals(action)) {
                                }

                            } else {
                                // On any other host, the spinner is hidden and the adT layout
                                // shows no_ad; this layout is expected to exist, since no null
                                // check guards it.
                                ProgressBar adProgressBar = (ProgressBar) (activity.findViewById(ViewIds.adProgressBar));
                                if (adProgressBar != null) adProgressBar.setVisibility(View.GONE);
                                LinearLayout layout = (LinearLayout) activity.findViewById(ViewIds.adT);
                                layout.setBackground(activity.getDrawable(DrawableIds.no_ad));
                            }
                        }
                    }

                });
        // Recorded for the callbacks above and for performAction and reloadRewardedAd.
        this.action = action_;
        // A ShopActivity host shows its loading view for the duration of each load.
        if (context_ instanceof ShopActivity){

            ((ShopActivity)context_).loadingView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Set by the reward listener in showRewardedAd and read when the ad is dismissed.
     */
    boolean rewardEarned = false;
    /**
     * Runs the rewarded action on the host and then reloads. The host must be MainActivity for
     * every action except "shop", which casts to ShopActivity.
     */
    public void performAction(){
        // For "next_level" the board is cleared before the music resumes and before the coins are
        // granted below.
        if ("next_level".equals(action)){
            ((MainActivity) getActivity()).clearBoard();

        }
        MusicController.play(getActivity().getApplicationContext());
        if ("solution".equals(action)){
            ((MainActivity)getActivity()).showSolution();

        } else if ("hint".equals(action)){
            ((MainActivity)(getActivity())).showHint(true);

        } else if ("more_moves".equals(action)){
            ((MainActivity)getActivity()).addMoreMoves();

        } else if ("shop".equals(action)){
            ((ShopActivity)getActivity()).showAdType("type_ad");
        } else if ("next_level".equals(action)) {
            // Grants adRewardCoins under the "ad_next_level" source and then lets the host carry
            // on past the ad.
            MainActivity mainActivity = (MainActivity)getActivity();
            mainActivity.earnCoins(new Bundle(), "ad_next_level", mainActivity.adRewardCoins);
            mainActivity.continueAfterAd();
        }
        // Always reloads with the same action, so another rewarded ad is prepared after each
        // reward.
        loadRewardedAd(this.action);
    }
    /**
     * Reloads with the last recorded action, and does nothing once the fragment is detached.
     */
    public void reloadRewardedAd(){
        if (getActivity() == null) return;
        loadRewardedAd(this.action);
    }
    public boolean isInterstitialLoaded(){
        return (interstitialAd != null);
    }
    public boolean isRewardedLoaded(){
        return (rewardedAd != null);
    }
    /**
     * Loads an interstitial; only a MainActivity host is supported. The host is captured in a
     * final local, so the callbacks keep using the activity that started the load.
     */
    public void loadInterstitialAd(){
        final MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity == null) return;
        InterstitialAd.load(mainActivity, getString(StringIds.full_screen_interstitial1_id),
                adRequest, new InterstitialAdLoadCallback(){
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd_){
                        interstitialAd = interstitialAd_;
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                            @Override
                            public void onAdDismissedFullScreenContent(){
                                if (mainActivity != null){
                                    MusicController.play(mainActivity.getApplicationContext());
                                    // The next interstitial is requested before the game
                                    // continues, so one can be ready for the following break.
                                    loadInterstitialAd();
                                    mainActivity.continueAfterAd();
                                }
                            }
                            @Override
                            public void onAdShowedFullScreenContent(){
                                // Pauses music and logs a "launch_ad" event tagged as an
                                // interstitial in the game, with the current mode when the host is
                                // known.
                                MusicController.pause();
                                Bundle bundle = new Bundle();
                                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "interstitial");
                                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "game");
                                if (mainActivity != null) {
                                    bundle.putString("mode", mainActivity.mode);
                                }
                                Analytics.instance.logEvent("launch_ad", bundle);
                            }
                        });

                    }
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError){
                        loadAdError.toString();
                        // A failed load leaves the field null, so isInterstitialLoaded reports
                        // false.
                        interstitialAd = null;
                    }

                });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Activity activity = getActivity();
        if (activity != null) {
            // The personalized flag is the negation of the non-personalized preference. adRequest
            // is set before any load below, since every load passes it.
            adRequest = buildAdRequest(activity, PrefsHelper.isBasicAdsEnabled(activity), !PrefsHelper.isNonPersonalizedAds(activity),
                    enableKeywords, keywords);
            // A "shop" fragment loads only rewarded ads. On MainActivity the fragment also loads
            // rewarded ads and asks the host whether to load an interstitial. Any other host loads
            // nothing.
            if (adType.equals("shop")) {
                reloadRewardedAd();
            } else if (activity instanceof MainActivity) {
                reloadRewardedAd();

                ((MainActivity) activity).loadInterstitialIfNeeded();

            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here because onCreate runs before onActivityCreated, which needs
        // adType and the keyword settings.
        readArguments(getArguments());
    }

    @Override
    public void onDestroy() {
        // Removes the interstitial's callback so a later dismissal no longer calls into this
        // fragment or its activity.
        if (getActivity() != null) {
            if (interstitialAd != null) {
                interstitialAd.setFullScreenContentCallback(null);
            }
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Records the action and shows the loaded rewarded ad; call isRewardedLoaded first, because
     * rewardedAd is used without a check. The listener only sets a flag, and the action itself
     * runs when the ad is dismissed.
     */
    public void showRewardedAd(String action_){
        this.action = action_;
        rewardedAd.show(getActivity(), new OnUserEarnedRewardListener(){
            @Override
            public void onUserEarnedReward(RewardItem rewardItem){
                rewardEarned = true;
            }
        });
    }
}
