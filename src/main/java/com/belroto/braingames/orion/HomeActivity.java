/*
 * Runs the home screen: it inflates the menu content into the drawer base, wires the genius, relax
 * and custom mode buttons, a tile that resumes the latest game, and the leaderboard, premium, news
 * and social buttons, and keeps two texts pulsing. onCreate sets Firebase Remote Config defaults
 * and fetches. The day check and the promo dialog then run once per visible stay, from whichever
 * of onResume or the fetch completion comes first, guarded by dailyCheckDone and promoCheckDone,
 * which onPause resets. Notification extras are read by handleNotifIntent, saved through
 * PrefsHelper and acted on in onResume. News and other-app promos share one dialog layout whose OK
 * button opens a web page or a store page through launchTarget.
 */
package com.belroto.braingames.orion;

import android.animation.Animator;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.belroto.braingames.db.Game;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import app.game.Analytics;
import app.game.MusicController;
import app.game.PrefsHelper;
import app.game.SoundEffects;

public class HomeActivity extends BaseDrawerActivity {

    /**
     * Mode buttons: onResume clears their selected state, which their click handlers set, and
     * setupModeButtons rebinds their targets on every resume.
     */
    ImageButton modeGeniusButton;
    ImageButton modeRelaxButton;
    ImageButton customModeButton;
    /**
     * Tile that resumes the latest game. It is hidden until a game exists, and it is clicked from
     * code when a bonus notification opened the app.
     */
    LinearLayout geniusPackLayout;
    /**
     * Shown only while the game DAO counts at least one finished game.
     */
    LinearLayout finishedGamesLayout;
    ImageView facebookButton;
    TextView titleText;
    TextView subtitleText;
    TextView statusText;
    TextView infoText;
    TextView welcomeText;

    /**
     * Extras from the latest notification intent. notifType picks the action in onResume;
     * notifValue is either a bonus amount parsed as an int or the URI opened by openNewAppStore.
     */
    String notifType;
    String notifValue;
    String notifCode;

    ImageButton drawerButton;
    ImageButton newsButton;
    ImageButton otherAppButton;
    ImageButton premiumButton;
    ImageButton rankingButton;

    /**
     * The parity of each counter picks the direction of that text's next pulse. The two listeners
     * test opposite parities, so with both counters at 0 the first text grows while the second
     * shrinks.
     */
    TextView firstAnimatedText;
    TextView secondAnimatedText;
    int firstAnimationCount;
    int secondAnimationCount;

    /**
     * Adds 0 to 499 ms of jitter to each pulse duration, so the texts drift out of exact rhythm.
     */
    Random random;
    /**
     * Attached to the logo in onCreate unless the boolean resource selects the right-to-left tile
     * layout.
     */
    Animation fadeAnimation;
    ImageView logoImage;

    /**
     * Set by handleNotifIntent when a known notification type arrives, then read and cleared by
     * the next onResume.
     */
    public boolean launchedFromIntent = false;
    /**
     * True from the start of an outside launch (web page or social page) until the next onResume.
     * While it is set, onPause also clears the inherited launchingActivity flag.
     */
    Boolean externalLaunchPending = false;
    /**
     * Only the first onResume reads getIntent(); later intents reach handleNotifIntent through
     * onNewIntent.
     */
    boolean firstResume = true;
    /**
     * The day and promo checks run once per visible stay, done by whichever of onResume or the
     * remote-config completion gets there first. onPause resets both flags so the next return
     * checks again.
     */
    boolean dailyCheckDone = false;
    boolean promoCheckDone = false;

    /**
     * Drives the pulse loop. Each time the first text's 2000 ms property animator ends, this
     * starts a scale pulse on that text and then restarts both property animators, with this
     * listener and the second one, so the cycle keeps itself going. The animators set no property
     * values here, so they only act as timers for the listeners.
     */
    private final Animator.AnimatorListener firstAnimationListener =
            new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    Animation scaleAnimation;
                    float fromX, toX, fromY, toY;
                    // Even counts grow from half to full size and odd counts shrink back. So count
                    // 0 gives 0.5 to 1, count 1 gives 1 to 0.5, and so on.
                    if(firstAnimationCount%2 ==0){
                        fromX = 0.5f;
                        toX = 1f;
                        fromY = 0.5f;
                        toY = 1f;
                    }else{
                        fromX = 1f;
                        toX = 0.5f;
                        fromY = 1f;
                        toY = 0.5f;
                    }
                    scaleAnimation = new ScaleAnimation(fromX,toX,fromY,toY,
                            0.5f, 0.5f);

                    // Duration is 2000 to 2499 ms, a little longer than the 2000 ms timer, so a
                    // new pulse may replace one that is still running.
                    scaleAnimation.setDuration(2000 + random.nextInt(500));
                    scaleAnimation.setRepeatCount(0);
                    // setFillAfter keeps the final scale, so the next pulse starts from the size
                    // where this one stopped.
                    scaleAnimation.setFillAfter(true);

                    firstAnimatedText.startAnimation(scaleAnimation);
                    firstAnimationCount++;

                    // Repeat animation infinitely
                    ViewPropertyAnimator propertyAnimator = firstAnimatedText.animate();
                    // Reusing the same listener makes the loop restart itself. The second text's
                    // 1000 ms timer is restarted here too, so its pulse is timed by each cycle of
                    // the first.
                    propertyAnimator.setDuration(2000)
                            .setListener(firstAnimationListener);
                    propertyAnimator.start();

                    propertyAnimator = secondAnimatedText.animate();
                    propertyAnimator.setDuration(1000)
                            .setListener(secondAnimationListener);
                    propertyAnimator.start();
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            };

    /**
     * Only runs the scale pulse on the second text and restarts nothing; firstAnimationListener
     * restarts this text's timer each cycle.
     */
    private final Animator.AnimatorListener secondAnimationListener =
            new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    Animation scaleAnimation;
                    float fromX, toX, fromY, toY;
                    // Odd counts grow and even counts shrink, the reverse of the first listener.
                    // Starting from 0, the second text therefore shrinks first.
                    if(secondAnimationCount%2 ==1){
                        fromX = 0.5f;
                        toX = 1f;
                        fromY = 0.5f;
                        toY = 1f;
                    }else{
                        fromX = 1f;
                        toX = 0.5f;
                        fromY = 1f;
                        toY = 0.5f;
                    }
                    scaleAnimation = new ScaleAnimation(fromX,toX,fromY,toY,
                            0.5f, 0.5f);

                    scaleAnimation.setDuration(2000 + random.nextInt(500));
                    scaleAnimation.setRepeatCount(0);
                    scaleAnimation.setFillAfter(true);

                    secondAnimatedText.startAnimation(scaleAnimation);
                    secondAnimationCount++;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            };

    // Flags a new day when today differs from the stored date, or on first run from the account creation date
    private void checkDate(){
        DateFormat day_format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String dateStored = PrefsHelper.getLastCheckDate(this);

        // On first run no date is stored, so today is compared with the day part of the user's
        // creation timestamp, which is parsed with seconds. A user created on an earlier day gets
        // the new-day flag at once; one created today does not. Today is stored either way, so
        // later runs take the else branch.
        if(dateStored.isEmpty()){
            try {
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date creationDate = format.parse(user.getDate_crea());

                if(!day_format.format(date).equals(day_format.format(creationDate))){
                    PrefsHelper.setNewDay(this, true);
                    PrefsHelper.setLastCheckDate(this, day_format.format(date));
                }else{
                    PrefsHelper.setNewDay(this, false);
                    PrefsHelper.setLastCheckDate(this, day_format.format(date));
                }

            } catch (ParseException e) {
                // A creation date that will not parse counts as not a new day, and today is still
                // stored.
                PrefsHelper.setNewDay(this, false);
                PrefsHelper.setLastCheckDate(this, day_format.format(date));
            }

        }else {
            // Only a change of date sets the flag. On the same day the flag keeps its value, so it
            // stays true until checkOtherAppPromo or showNewsDialog clears it.
            if (!day_format.format(date).equals(dateStored)) {
                PrefsHelper.setNewDay(this, true);
                PrefsHelper.setLastCheckDate(this, day_format.format(date));
            }
        }
    }

    /**
     * Reads notification extras from one of two key sets: the intent_notif_* keys when the
     * intent_notif_recu marker is present, otherwise the fb_notif_* keys. Bonus types save a
     * pending flag, and for retention and gift an amount; newapp records its code. Each known type
     * sets launchedFromIntent for onResume to act on.
     */
    private void handleNotifIntent(Intent intent){
        Bundle bExtras = intent.getExtras();
        if (bExtras != null) {
            if(bExtras.containsKey("intent_notif_recu")){
                notifType = bExtras.getString("intent_notif_type");
                notifValue = bExtras.getString("intent_notif_value");
                notifCode = bExtras.getString("intent_notif_code");
            }else{
                notifType = bExtras.getString("fb_notif_type");
                notifValue = bExtras.getString("fb_notif_value");
                notifCode = bExtras.getString("fb_notif_code");
            }

            // Putting the literal first means a missing type (null) matches no branch. Retention
            // and gift bonuses need notifValue to be a decimal integer string such as "50", since
            // it goes through Integer.parseInt.
            if("bonus_retention".equals(notifType)){
                if(notifType != null && notifValue != null){
                    PrefsHelper.setRetentionBonusPending(getApplication(), true);
                    PrefsHelper.setRetentionBonusValue(getApplication(), Integer.parseInt(notifValue));
                    launchedFromIntent = true;
                }
            }else if("bonus_cadeau".equals(notifType)){
                if(notifType != null && notifValue != null){
                    PrefsHelper.setGiftBonusPending(getApplication(), true);
                    PrefsHelper.setGiftBonusValue(getApplication(), Integer.parseInt(notifValue));
                    launchedFromIntent = true;
                }
            }else if("bonus_daily".equals(notifType)){
                // A daily bonus carries no amount, only the pending flag.
                launchedFromIntent = true;
                PrefsHelper.setDailyBonusPending(getApplication(), true);
            }else if("newapp".equals(notifType)){
                // The code is recorded even when no value came with it; openNewAppStore later
                // opens notifValue and reports the saved codes.
                launchedFromIntent = true;
                if(notifCode != null){
                    PrefsHelper.addNewAppNotifCode(getApplication(), notifCode);
                }
            }
        }
    }

    /**
     * Opens the target chosen in a promo or news dialog. Any string containing "http" goes to the
     * browser, and anything else is treated as a package id for openPlayStore. Music is paused
     * first, and this activity finishes after the launch.
     */
    private void launchTarget(String uri){
        launchingActivity = false;
        MusicController.pause();
        if(uri.contains("http")){
            openWebUrl(uri);
        }else{
            openPlayStore(uri);
        }
        finish();
    }

    /**
     * externalLaunchPending is set before starting the activity so the coming onPause knows an
     * outside app caused it. Any exception, such as no app able to view the URI, shows the error
     * toast instead.
     */
    private void openWebUrl(String uri){
        try{
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            Analytics.instance.logEvent("launch_web", null);
            externalLaunchPending = true;
            HomeActivity.this.startActivity(it);
        }catch (Exception e){
            Toast.makeText(getApplicationContext(), app.ads.StringIds.v2, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the layout. This runs in onCreate and
     * again in each onResume after user is reloaded, so a change to pro is picked up on return.
     */
    private void hidePremiumIfPro(){
        if(user.getPro_version()){
            premiumButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * When news is pending, both the other-app and news buttons are shown. Otherwise only the
     * other-app button is hidden, and the news button keeps the visibility onCreate gave it from
     * NEWS_ENABLE.
     */
    public void updateOtherAppButton(){
        if(shouldShowNews()){
            otherAppButton.setVisibility(View.VISIBLE);
            newsButton.setVisibility(View.VISIBLE);
        }else{
            otherAppButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the other-app dialog at most once per new day. It needs the promo enabled, its code
     * not dismissed, the visit count at or above OTHER_APP_NB_VISITE_MIN, and a non-empty URI.
     * Example with the default 2 and 2: the first visit skips, a new day on visit 2 shows it with
     * the count at 1, and the next new day shows it with the count at 2, which dismisses the code.
     */
    public void checkOtherAppPromo() {
        final Boolean enableOtherApp = remoteConfig.getBoolean("OTHER_APP_ENABLE");
        final String otherAppCode = remoteConfig.getString("OTHER_APP_CODE");
        if(enableOtherApp){
            if(!PrefsHelper.getDismissedCodes(this).contains(otherAppCode)){
                if(PrefsHelper.getVisitCount(this) >= remoteConfig.getLong("OTHER_APP_NB_VISITE_MIN")){
                    final String url = remoteConfig.getString("OTHER_APP_URI");
                    if(!url.isEmpty()){
                        if(PrefsHelper.isNewDay(this)){
                            showOtherAppDialog(url);
                            // Clearing the flag right after showing stops the dialog from coming
                            // back on later resumes that day, because checkDate sets the flag
                            // again only when the date changes.
                            PrefsHelper.setNewDay(this, false);
                            PrefsHelper.incrementPrintCount(this);
                            int nbPrint = PrefsHelper.getPrintCount(this);
                            if(nbPrint >= remoteConfig.getLong("OTHER_APP_NB_PRINT_MAX")){
                                // Once dismissed, the code fails the check above for good, both
                                // here and when OK is pressed in the dialog.
                                PrefsHelper.addDismissedCode(this, otherAppCode);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sends the saved newapp notification codes as a user property, then opens notifValue from the
     * notification as a URI. Any failure shows the shared error toast.
     */
    public void openNewAppStore(){
        try{
            Bundle bundle = new Bundle();
            bundle.putString("newapp_notifs", PrefsHelper.getNewAppNotifCodes(getApplication()));
            Analytics.instance.setUserProperties(bundle);
            Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(notifValue));
            HomeActivity.this.startActivity(it);
        }catch (Exception e){
            Toast.makeText(getApplicationContext(), app.ads.StringIds.v2, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * News is pending when it is enabled remotely, its current code has been neither dismissed (OK
     * pressed) nor seen (dialog opened), and the game lookup returns a game. setupModeButtons uses
     * the same lookup to decide whether any game exists.
     */
    public boolean shouldShowNews() {
        return remoteConfig.getBoolean("NEWS_ENABLE")
                && !PrefsHelper.getDismissedCodes(this).contains(remoteConfig.getString("NEWS_CODE"))
                && !PrefsHelper.getSeenNewsCodes(this).contains(remoteConfig.getString("NEWS_CODE"))
                && gameDao.getGame(null, null, 0) != null;
    }

    public void openPlayStore(String packageId) {
        boolean marketFound = false;

        // find all applications able to handle our rateIntent
        final Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageId));
        final List<ResolveInfo> otherApps = getPackageManager()
                .queryIntentActivities(rateIntent, 0);

        for (ResolveInfo otherApp : otherApps) {
            // look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );

                // make sure it does NOT open in the stack of your activity
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // task reparenting if needed
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // if the Google Play was already open in a search result
                //  this make sure it still goes to the app page you requested
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // this make sure only the Google Play app is allowed to
                // intercept the intent
                rateIntent.setComponent(componentName);

                startActivity(rateIntent);
                marketFound = true;
                break;

            }
        }

        // if GP not present on device, open web browser
        if (!marketFound) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "https://play.google.com/store/apps/details?id=" + packageId));
            startActivity(webIntent);
        }
    }

    public void showNewsDialog(){
        // The news code is marked as seen and the new-day flag cleared before the dialog is built.
        // So even closing the dialog hides the news from shouldShowNews, while only OK adds the
        // code to the dismissed list.
        otherAppButton.setVisibility(View.GONE);
        PrefsHelper.setNewDay(this, false);
        final String newsCode = remoteConfig.getString("NEWS_CODE");
        if(!PrefsHelper.getSeenNewsCodes(this).contains(newsCode)){
            PrefsHelper.addSeenNewsCode(this, remoteConfig.getString("NEWS_CODE"));
        }

        final String imageUrl = remoteConfig.getString("NEWS_IMAGE_URL");
        final String url = remoteConfig.getString("NEWS_URI");

        TextView btnCancel;
        TextView btnOk;
        TextView messageText;
        TextView actionText;
        ImageView bannerImage;
        final RelativeLayout bannerLayout;

        final AlertDialog dialog;
        final boolean isGame;

        AlertDialog.Builder builder;

        // Uses the same style and layout as showOtherAppDialog; only the config keys and analytics
        // events differ.
        builder = new AlertDialog.Builder(HomeActivity.this, app.ads.StyleIds.a);
        View layout = getLayoutInflater().inflate(app.ads.LayoutRes.F, null);

        builder.setView(layout);
        dialog = builder.create();
        btnCancel = (TextView) layout.findViewById(app.ads.ViewIds.viewIdg);

        // Quit button behaviour
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btnOk = (TextView) layout.findViewById(app.ads.ViewIds.viewIdm);
        messageText = (TextView)layout.findViewById(app.ads.ViewIds.viewIdt1);

        bannerImage = (ImageView)layout.findViewById(app.ads.ViewIds.viewIdD0);
        bannerLayout = (RelativeLayout) layout.findViewById(app.ads.ViewIds.viewIdE0);

        // An empty image URL hides the banner. Otherwise Glide loads the image, and the listener
        // shows or hides the banner according to the result.
        if(!imageUrl.isEmpty()){

            Glide.with(this)
                    .load(imageUrl)
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            bannerLayout.setVisibility(View.GONE);
                            return false; // important to return false so the error placeholder can be placed
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            bannerLayout.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .into(bannerImage);
        }else{
            bannerLayout.setVisibility(View.GONE);
        }

        messageText.setText(remoteConfig.getString("NEWS_MESSAGE"));
        isGame = remoteConfig.getBoolean("NEWS_ISGAME");
        actionText = (TextView) layout.findViewById(app.ads.ViewIds.viewIdu1);

        String action;
        // Web targets get one action label and store targets another. A store target marked as a
        // game also renames the OK button and sets the action text to 13sp.
        if(url.contains("http")){
            action = getString(app.ads.StringIds.L0);
        }else{
            if(isGame){
                action = getString(app.ads.StringIds.K0);
                btnOk.setText(getString(app.ads.StringIds.I0));
                actionText.setTextSize(13);
            }else{
                action = getString(app.ads.StringIds.J0);
            }
        }
        actionText.setText(action);

        // OK dismisses this news code for good, logs the target, and hands off to launchTarget,
        // which finishes this activity.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefsHelper.addDismissedCode(getApplication(), newsCode);
                Bundle bundle = new Bundle();
                bundle.putString("value", url);
                bundle.putString("image", imageUrl);
                bundle.putBoolean("isgame", isGame);
                Analytics.instance.logEvent("news_ok", bundle);
                launchTarget(url);
            }
        });

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Bundle bundle = new Bundle();
                bundle.putString("value", url);
                bundle.putString("image", imageUrl);
                bundle.putBoolean("isgame", isGame);
            }
        });

        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The home content is inflated into the base layout's ViewStub before any of the lookups
        // below, so those views can be found.
        super.setupViews();

        ViewStub stub = (ViewStub) findViewById(app.ads.ViewIds.viewIdl1);
        stub.setLayoutResource(app.ads.LayoutRes.o);
        stub.inflate();
        LinearLayout mainLayout = (LinearLayout) findViewById(app.ads.ViewIds.viewIdk1);
        mainLayout.setBackgroundResource(app.ads.DrawableIds.drawabled);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        fadeAnimation = AnimationUtils.loadAnimation(getApplicationContext(), app.ads.AnimationRes.j);
        random = new Random();
        firstAnimatedText = (TextView) findViewById(app.ads.ViewIds.viewIdi0);
        secondAnimatedText = (TextView) findViewById(app.ads.ViewIds.viewIdl0);
        firstAnimationCount = 0;
        secondAnimationCount = 0;
        // The pulse loop runs from its own end callback, so its first run starts here.
        firstAnimatedText.animate().setDuration(2000).setListener(firstAnimationListener).start();

        // On first launch each missing bonus counter is created and reported as "0". All of them
        // go in one user-properties call, and sent makes that call happen only if at least one
        // counter was new.
        Bundle bundle = new Bundle();
        Boolean sent = false;
        if(!PrefsHelper.hasDailyBonusCount(getApplication())) {
            sent = true;
            bundle.putString("daily_bonus", "0");
            PrefsHelper.initDailyBonusCount(getApplication());
        }

        if(!PrefsHelper.hasRetentionBonusCount(getApplication())) {
            sent = true;
            bundle.putString("retention_bonus", "0");
            PrefsHelper.initRetentionBonusCount(getApplication());
        }

        if(!PrefsHelper.hasGiftBonusCount(getApplication())) {
            sent = true;
            PrefsHelper.initGiftBonusCount(getApplication());
            bundle.putString("cadeau_bonus", "0");
        }

        if(sent){
            Analytics.instance.setUserProperties(bundle);
        }
        // Counted once per onCreate, not per resume. checkOtherAppPromo compares this count with
        // OTHER_APP_NB_VISITE_MIN.
        PrefsHelper.incrementVisitCount(this);

        geniusPackLayout       =        (LinearLayout) findViewById(app.ads.ViewIds.viewIdX1);
        welcomeText            =        (TextView)findViewById(app.ads.ViewIds.viewIdE2);
        titleText              =        (TextView)findViewById(app.ads.ViewIds.viewIdH2);
        subtitleText           =        (TextView)findViewById(app.ads.ViewIds.viewIdF2);
        statusText             =        (TextView)findViewById(app.ads.ViewIds.viewIdL2);
        infoText               =        (TextView)findViewById(app.ads.ViewIds.viewIdK2);
        logoImage              =        (ImageView)findViewById(app.ads.ViewIds.viewIdL0);

        geniusPackLayout       =        (LinearLayout) findViewById(app.ads.ViewIds.viewIdX1);
        modeGeniusButton        =       (ImageButton) findViewById(app.ads.ViewIds.viewIdr2);
        modeRelaxButton        =        (ImageButton) findViewById(app.ads.ViewIds.viewIdQ0);
        customModeButton       =        (ImageButton) findViewById(app.ads.ViewIds.viewIdI);

        finishedGamesLayout    =        (LinearLayout) findViewById(app.ads.ViewIds.viewIdJ);
        drawerButton           =        (ImageButton) findViewById(app.ads.ViewIds.viewIdA0);
        newsButton             =        (ImageButton) findViewById(app.ads.ViewIds.viewIdy0);
        otherAppButton         =        (ImageButton) findViewById(app.ads.ViewIds.viewIdz0);
        premiumButton          =        (ImageButton) findViewById(app.ads.ViewIds.viewIdB0);
        rankingButton          =        (ImageButton) findViewById(app.ads.ViewIds.viewIdv0);
        facebookButton         =        (ImageView) findViewById(app.ads.ViewIds.viewIdu0);

        // The boolean resource switches the pack tile to right-to-left; in the other case the logo
        // gets the fade animation.
        if(getResources().getBoolean(app.ads.MiscRes.miscA)){
            geniusPackLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }else{
            logoImage.setAnimation(fadeAnimation);
        }

        // Opens the URI held in a string resource. It is marked as an outside launch, and any
        // failure shows the error toast.
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(app.ads.StringIds.J)));
                    Analytics.instance.logEvent("facebook", null);
                    externalLaunchPending = true;
                    HomeActivity.this.startActivity(it);
                }catch (Exception e){
                    Toast.makeText(getApplicationContext(), app.ads.StringIds.v2, Toast.LENGTH_LONG).show();
                }
            }
        });

        drawerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.instance.logEvent("home_click_draweropen", null);
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        // This is read before this method sets defaults or fetches, so it sees the values already
        // active from earlier runs.
        if(remoteConfig.getBoolean("NEWS_ENABLE")){
            newsButton.setVisibility(View.VISIBLE);
        }
        newsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.instance.logEvent("home_click_news", null);
                showNewsDialog();
            }
        });

        hidePremiumIfPro();
        // Request code 3. onResume reloads the user and calls hidePremiumIfPro again, so the
        // button hides if the record now reports pro.
        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.instance.logEvent("home_click_premium", null);
                Intent intent = new Intent(HomeActivity.this, BuyNoAdsActivity.class);
                startActivityForResult(intent, 3);
            }
        });

        rankingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.instance.logEvent("home_click_classement", null);
                launchingActivity= true;
                gameServices.showAllLeaderboards();
            }
        });

        // textGame1 and textGame4 are the same views as firstAnimatedText and secondAnimatedText,
        // so the pulsing texts use this font too.
        Typeface quickfont = Typeface.createFromAsset(getAssets(), "fonts/montserrat" + ".ttf");

        TextView textGame1 = (TextView) findViewById(app.ads.ViewIds.viewIdi0);
        TextView textGame2 = (TextView) findViewById(app.ads.ViewIds.viewIdj0);
        TextView textGame3 = (TextView) findViewById(app.ads.ViewIds.viewIdk0);
        TextView textGame4 = (TextView) findViewById(app.ads.ViewIds.viewIdl0);
        TextView textGame5 = (TextView) findViewById(app.ads.ViewIds.viewIdm0);

        textGame1.setTypeface(quickfont);
        textGame2.setTypeface(quickfont);
        textGame3.setTypeface(quickfont);
        textGame4.setTypeface(quickfont);
        textGame5.setTypeface(quickfont);
        titleText.setTypeface(quickfont);
        statusText.setTypeface(quickfont);
        subtitleText.setTypeface(quickfont);

        MusicController.setEnabled(musicEnabled);

        // An empty builder keeps the library's default fetch settings.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .build();
        remoteConfig.setConfigSettingsAsync(configSettings);

        // In-app defaults that apply until a fetch activates server values. checkOtherAppPromo
        // reads OTHER_APP_NB_PRINT_MAX and OTHER_APP_NB_VISITE_MIN, both 2 here.
        HashMap<String, Object> parameters = new HashMap<String, Object>();
        parameters.put("ADS_KEYWORDS_ENABLE", MainActivity.FLAG_FALSE);
        parameters.put("ADS_KEYWORDS", "");

        parameters.put("OTHER_APP_ISGAME", MainActivity.FLAG_FALSE_CHAIN);
        parameters.put("OTHER_APP_ENABLE", MainActivity.FLAG_FALSE_COPY);
        parameters.put("OTHER_APP_URI", "");
        parameters.put("OTHER_APP_IMAGE_URL", "");
        parameters.put("OTHER_APP_MESSAGE", "");
        parameters.put("OTHER_APP_CODE", "");

        parameters.put("OTHER_APP_NB_PRINT_MAX", 2);
        parameters.put("OTHER_APP_NB_VISITE_MIN", 2);

        parameters.put("NEWS_ISGAME", MainActivity.FLAG_FALSE_LAST);
        parameters.put("NEWS_ENABLE", MainActivity.FLAG_FALSE_CHAIN_COPY);
        // The news defaults come from string resources, so the news code, message and URI have
        // values even before any fetch.
        parameters.put("NEWS_URI", getString(app.ads.StringIds.y0));
        parameters.put("NEWS_MESSAGE", getString(app.ads.StringIds.x0));
        parameters.put("NEWS_CODE", getString(app.ads.StringIds.w0));
        parameters.put("NEWS_IMAGE_URL", "");

        parameters.put("COUNT_FOR_AD_TRIGGER_MIN", 4f);

        parameters.put("ADS_GENIUS_COEFF", 1f);
        parameters.put("ADS_GENIUS_REPLAY_COEFF", 0.2f);
        parameters.put("ADS_RELAX_COEFF", 1f);
        parameters.put("ADS_RELAX_REPLAY_COEFF", 0.2f);

        parameters.put("GETPRO_NB_GAMES_MIN", 25f);
        parameters.put("GETPRO_GENIUS_COEFF", 1f);
        parameters.put("GETPRO_RELAX_COEFF", 0.7f);
        parameters.put("GETPRO_NB_PROPOSITION_MAX", 5);

        parameters.put("EVA_NB_GAMES_MIN", 15f);
        parameters.put("EVA_GENIUS_COEFF", 1f);
        parameters.put("EVA_RELAX_COEFF", 1f);
        parameters.put("EVA_NB_PROPOSITION_MAX", 5);
        parameters.put("EVA_NB_VISITE_MIN", 3);

        parameters.put("SHOP_WATCHAD_NB_COINS", 60);

        parameters.put("MOVES_MARGE0", 5);
        parameters.put("MOVES_MARGE1", 5);
        parameters.put("MOVES_MARGE2", 10);
        parameters.put("MOVES_MARGE3", 10);
        parameters.put("MOVES_MORE0", 10);
        parameters.put("MOVES_MORE1", 10);
        parameters.put("MOVES_MORE2", 15);
        parameters.put("MOVES_MORE3", 20);

        remoteConfig.setDefaultsAsync(parameters);
        // Passing this ties the listener to the activity's lifecycle. On success the checks run
        // with the fresh values only if onResume has not already run them this stay. The banner
        // and the delayed social button run whether the fetch succeeded or not.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener() {
                    @Override
                    public void onComplete(Task task) {
                        if(task.isSuccessful()){
                            // If onResume already set these flags, the fetched values take effect
                            // for these checks only after the next pause and resume.
                            if(!dailyCheckDone){
                                updateOtherAppButton();
                                dailyCheckDone = true;
                            }

                            if(!promoCheckDone){
                                checkDate();
                                checkOtherAppPromo();
                                promoCheckDone = true;
                            }
                        }

                        loadBannerAd(true);
                        // The Handler is created on the main thread here, so the button is shown
                        // on the UI thread 500 ms after the fetch completes.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                facebookButton.setVisibility(View.VISIBLE);
                            }
                        }, 500);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later notification taps reach a running activity here; the resulting launchedFromIntent
        // is handled by the onResume that follows.
        handleNotifIntent(intent);
    }

    @Override
    protected void onPause() {
        // Only an outside launch clears launchingActivity here. Resetting the check flags makes
        // the next onResume run the day and promo checks again.
        if(externalLaunchPending){
            launchingActivity = false;
        }

        super.onPause();
        dailyCheckDone = false;
        promoCheckDone = false;
    }

    @Override
    protected void onResume() {
        // Cleared on resume because a return to this screen ends any outside launch that was
        // pending.
        externalLaunchPending =false;

        super.onResume();
        // The user is reloaded so that pro status and the creation date are current for
        // hidePremiumIfPro and checkDate.
        user = userDao.getUser();
        modeGeniusButton.setSelected(false);
        modeRelaxButton.setSelected(false);
        geniusPackLayout.setSelected(false);
        customModeButton.setSelected(false);

        // Rebuilt on each resume because a game played since the last visit changes where the mode
        // buttons and the pack tile lead.
        setupModeButtons();
        updateFinishedGamesVisibility();

        if(!dailyCheckDone){
            updateOtherAppButton();
            dailyCheckDone = true;
        }

        if(!promoCheckDone){
            checkDate();
            checkOtherAppPromo();
            promoCheckDone = true;
        }

        hidePremiumIfPro();

        Log.d("", "onResume"+launchedFromIntent);

        // The notification is handled after the day and promo checks, so a promo dialog can
        // already be open when the notification action runs.
        if(firstResume){
            handleNotifIntent(getIntent());
        }

        if(launchedFromIntent){
            launchedFromIntent = false;

            // Bonus notifications open the pack tile through performClick. The tile has a click
            // listener only when setupModeButtons found a game.
            if("bonus_cadeau".equals(notifType) || "bonus_daily".equals(notifType) || "bonus_retention".equals(notifType)){
                geniusPackLayout.performClick();
            }else if("newapp".equals(notifType)){
                openNewAppStore();
            }
        }
        firstResume = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Logs the showing with nbPrint set to the count after it, because checkOtherAppPromo
     * increments the count only after calling this method. For example, the first showing finds a
     * count of 0 and logs 1.
     */
    public void showOtherAppDialog(final String uri) {
        Bundle bundle = new Bundle();
        bundle.putString("value", uri);
        bundle.putInt("nbPrint", PrefsHelper.getPrintCount(this)+1);
        Analytics.instance.logEvent("otherapp_launch_dialog", bundle);

        TextView btnCancel;
        TextView btnOk;
        TextView messageText;
        TextView actionText;
        ImageView bannerImage;
        final RelativeLayout bannerLayout;

        final String imageUrl = remoteConfig.getString("OTHER_APP_IMAGE_URL");
        final AlertDialog dialog;
        final boolean isGame;

        AlertDialog.Builder builder;

        builder = new AlertDialog.Builder(HomeActivity.this, app.ads.StyleIds.a);
        View layout = getLayoutInflater().inflate(app.ads.LayoutRes.F, null);

        builder.setView(layout);
        dialog = builder.create();
        btnCancel = (TextView) layout.findViewById(app.ads.ViewIds.viewIdg);

        // The Cancel button calls dismiss(), which does not fire the OnCancelListener below, so
        // each way of closing logs its own event.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("value", uri);
                Analytics.instance.logEvent("otherapp_cancel", bundle);

                dialog.dismiss();
            }
        });

        btnOk = (TextView) layout.findViewById(app.ads.ViewIds.viewIdm);
        messageText = (TextView)layout.findViewById(app.ads.ViewIds.viewIdt1);

        messageText.setText(remoteConfig.getString("OTHER_APP_MESSAGE"));

        bannerImage = (ImageView)layout.findViewById(app.ads.ViewIds.viewIdD0);
        bannerLayout = (RelativeLayout) layout.findViewById(app.ads.ViewIds.viewIdE0);

        // Same banner handling as the news dialog: no URL hides the banner, and otherwise the load
        // result decides.
        if(!imageUrl.isEmpty()){

            Glide.with(this)
                    .load(imageUrl)
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            bannerLayout.setVisibility(View.GONE);
                            return false; // important to return false so the error placeholder can be placed
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            bannerLayout.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .into(bannerImage);
        }else{
            bannerLayout.setVisibility(View.GONE);
        }

        // Same label rules as the news dialog, driven by OTHER_APP_ISGAME and by whether the URI
        // contains "http".
        isGame = remoteConfig.getBoolean("OTHER_APP_ISGAME");
        actionText = (TextView) layout.findViewById(app.ads.ViewIds.viewIdu1);

        String action;
        if(uri.contains("http")){
            action = getString(app.ads.StringIds.L0);
        }else{
            if(isGame){
                action = getString(app.ads.StringIds.K0);
                btnOk.setText(getString(app.ads.StringIds.I0));
                actionText.setTextSize(13);
            }else{
                action = getString(app.ads.StringIds.J0);
            }
        }
        actionText.setText(action);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is read again when clicked and added to the dismissed list, so
                // checkOtherAppPromo never shows this promo again.
                PrefsHelper.addDismissedCode(getApplication(), remoteConfig.getString("OTHER_APP_CODE"));
                Bundle bundle = new Bundle();
                bundle.putString("value", uri);
                bundle.putString("image", imageUrl);
                bundle.putBoolean("isgame", isGame);
                Analytics.instance.logEvent("otherapp_ok", bundle);
                launchTarget(uri);
            }
        });

        // Fires on back press or a touch outside the dialog, not on the Cancel button, and logs
        // other_outside_cancel with the same details as OK.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Bundle bundle = new Bundle();
                bundle.putString("value", uri);
                bundle.putString("image", imageUrl);
                bundle.putBoolean("isgame", isGame);
                Analytics.instance.logEvent("other_outside_cancel", bundle);
            }
        });

        dialog.show();
    }

    public void updateFinishedGamesVisibility() {
        // Hides the finished-games section entirely when the count is zero.
        if(gameDao.getFinishedGames() > 0){
            finishedGamesLayout.setVisibility(View.VISIBLE);
        }else{
            finishedGamesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * With no game yet, genius and relax go straight to level 1 of their welcome packs in
     * MainActivity, and the pack tile is hidden in favor of the welcome text. Otherwise they open
     * PacksActivity for their mode, and the tile resumes play. The custom intent always starts at
     * level 1.
     */
    public void setupModeButtons(){
        final Game lastGame = gameDao.getGame(null,null,0);
        Intent customIntent = new Intent(HomeActivity.this, CustomActivity.class);

        customIntent.putExtra("mode", "custom");
        customIntent.putExtra("pack", "custom");
        customIntent.putExtra("realLevel", 1);

        Intent geniusIntent;
        Intent relaxIntent;
        if(lastGame == null){
            geniusPackLayout.setVisibility(View.GONE);
            welcomeText.setVisibility(View.VISIBLE);

            geniusIntent = new Intent(HomeActivity.this, MainActivity.class);
            geniusIntent.putExtra("mode", "genius");
            geniusIntent.putExtra("pack", "g_welcome");
            geniusIntent.putExtra("realLevel", 1);

            relaxIntent = new Intent(HomeActivity.this, MainActivity.class);
            relaxIntent.putExtra("mode", "relax");
            relaxIntent.putExtra("pack", "r_welcome");
            relaxIntent.putExtra("realLevel", 1);
        }else{
            geniusIntent = new Intent(HomeActivity.this, PacksActivity.class);
            geniusIntent.putExtra("mode", "genius");
            relaxIntent = new Intent(HomeActivity.this, PacksActivity.class);
            relaxIntent.putExtra("mode", "relax");
            geniusPackLayout.setVisibility(View.VISIBLE);
            welcomeText.setVisibility(View.GONE);
            // lastGame is taken when setupModeButtons runs, while game (the latest non-custom
            // game) is looked up at click time. Unlike the welcome intents, no realLevel extra is
            // passed here.
            geniusPackLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setSelected(true);

                    Intent it = new Intent(HomeActivity.this, MainActivity.class);
                    Game game = gameDao.getGameButNotCustom();
                    String pack;
                    String mode;

                    // Because && binds tighter than ||, the welcome genius pack is chosen when no
                    // non-custom game exists, unless the last game is an unfinished custom game.
                    if(lastGame == null || game == null && !("custom".equals(lastGame.getMode()) && !lastGame.getFinished())){
                        pack = "g_welcome";
                        mode = "genius";
                    }else if(lastGame.getPack().equals("tuto") && lastGame.getRealLevel() == 5 && lastGame.getFinished()){
                        pack = "g_welcome";
                        mode = "genius";
                    }else{
                        // An unfinished custom game resumes its own pack and mode; otherwise the
                        // latest non-custom game's pack and mode are used.
                        if("custom".equals(lastGame.getMode()) && !lastGame.getFinished()){
                            pack = lastGame.getPack();
                            mode = lastGame.getMode();
                        }else{
                            pack = game.getPack();
                            mode = game.getMode();
                        }
                    }
                    Log.d("", "mode:"+mode+"packCode:"+pack);

                    it.putExtra("mode", mode);
                    it.putExtra("pack", pack);
                    HomeActivity.this.startActivity(it);
                }
            });
        }

        // Each mode button plays the select sound, sets its highlight (cleared again in onResume),
        // logs select_content with the mode as item_id, and starts the intent built above.
        modeGeniusButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundEffects.getInstance().play("select");
                v.setSelected(true);

                Bundle bundle = new Bundle();
                bundle.putString("content_type", "mode");
                bundle.putString("item_id", "genius");
                Analytics.instance.logEvent("select_content", bundle);

                HomeActivity.this.startActivity(geniusIntent);
            }
        });
        modeRelaxButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundEffects.getInstance().play("select");
                v.setSelected(true);

                Bundle bundle = new Bundle();
                bundle.putString("content_type", "mode");
                bundle.putString("item_id", "relax");
                Analytics.instance.logEvent("select_content", bundle);

                HomeActivity.this.startActivity(relaxIntent);
            }
        });

        customModeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundEffects.getInstance().play("select");
                v.setSelected(true);

                Bundle bundle = new Bundle();
                bundle.putString("content_type", "mode");
                bundle.putString("item_id", "custom");
                Analytics.instance.logEvent("select_content", bundle);

                // With no custom game, or a finished one, the player goes to CustomActivity at
                // level 1. An unfinished custom game resumes in MainActivity at its saved level.
                Game game = gameDao.getGame("custom", "custom", 0);
                if(game == null){
                    HomeActivity.this.startActivity(customIntent);
                } else {
                    if(game.getFinished()){
                        HomeActivity.this.startActivity(customIntent);
                    }else{
                        Intent i = new Intent(HomeActivity.this, MainActivity.class);
                        i.putExtra("mode", "custom");
                        i.putExtra("pack", "custom");
                        i.putExtra("realLevel", game.getRealLevel());
                        HomeActivity.this.startActivity(i);
                    }
                }
            }
        });
    }
}
