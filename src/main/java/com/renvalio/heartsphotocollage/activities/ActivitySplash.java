/*
 * Shows a fullscreen splash screen that first preloads ads and then, on a background thread,
 * reveals a rotating image after splash_time ms and replaces it with a start button after another
 * splash_time ms. Before that, onCreate makes sure an app-named folder exists on external storage,
 * initialises the ad SDKs and creates three entrance interstitials, attaching a listener to each.
 * On the first launch only, it schedules a reminder alarm and records that the first launch has
 * passed. Tapping start shows the first interstitial that is ready. Each interstitial's close
 * callback, and the branch for when no ad is ready, open ActivityCollageMain and finish this
 * activity.
 */
package com.renvalio.heartsphotocollage.activities;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.renvalio.heartsphotocollage.R;
import com.renvalio.heartsphotocollage.receivers.AlarmReceiver;
import com.renvalio.heartsphotocollage.utils.Global;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.Calendar;

public class ActivitySplash extends Activity {
    Global m_global;
    /**
     * Cleared by onTouchEvent on the first finger-down.
     */
    protected boolean _isActive = true;
    /**
     * Milliseconds the splash thread sleeps before each of its two stages, so with 3000 the start
     * button appears after about 6000 ms.
     */
    protected int splash_time = 3000;
    LinearLayout ll_wrapper;
    ImageView img_rotating_image;
    ImageButton btn_start;
    com.google.android.gms.ads.InterstitialAd mInterstitialAdEntrance;

    /**
     * Assigned in onCreate after the AdMob listener is attached; the listener reuses it to request
     * a new ad when the ad closes.
     */
    AdRequest adRequest1;

    private InterstitialAd facebookEntranceInt;


    private AppLovinInterstitialAdDialog appLovinEntrance;


    /**
     * Only creates the dialog and never loads an ad itself; the start button checks
     * isAdReadyToDisplay before showing it. When the ad is hidden, the user moves on to the
     * collage screen.
     */
    private void LoadAppLovinEntrance() {
        appLovinEntrance = AppLovinInterstitialAd.create(
                AppLovinSdk.getInstance(this), this);

        appLovinEntrance.setAdDisplayListener(new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {

                Intent i = new Intent(ActivitySplash.this,
                        ActivityCollageMain.class);
                startActivity(i);
                finish();


            }
        });


    }


    /**
     * The placement id comes from a string resource. Loading starts before the listener is
     * attached, and only the dismiss callback does anything.
     */
    private void LoadFacebookEntranceAd() {
        facebookEntranceInt = new InterstitialAd(this, getResources().getString(R.string.facebook_entrence_1));

        facebookEntranceInt.loadAd();

        facebookEntranceInt.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                facebookEntranceInt.loadAd();



                Intent i = new Intent(ActivitySplash.this,
                        ActivityCollageMain.class);
                startActivity(i);
                finish();
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        // The application class must be Global, or this cast throws ClassCastException.
        m_global = (Global) getApplication();

        // The folder sits under the external storage root and is named after app_name; mkdirs also
        // creates missing parents, and its result is ignored.
        File folder = new File(Environment.getExternalStorageDirectory() + "/"
                + getResources().getString(R.string.app_name));
        if (!folder.exists()) {
            folder.mkdirs();
        }

        MobileAds.initialize(this,
                getResources().getString(R.string.admob_app_id));

        AppLovinSdk.initializeSdk(this);
        // Create the interstitials.
        LoadAppLovinEntrance();

        LoadFacebookEntranceAd();



        mInterstitialAdEntrance = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAdEntrance.setAdUnitId(getResources().getString(R.string.admob_intersitial_entrance_1));


        // The listener is attached before the first loadAd, so closing the ad always leads on to
        // the main screen.
        mInterstitialAdEntrance.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                mInterstitialAdEntrance.loadAd(adRequest1);

                Intent i = new Intent(ActivitySplash.this,
                        ActivityCollageMain.class);
                startActivity(i);
                finish();
            }
        });

        // onAdClosed can only run after the ad has been shown, which happens after this
        // assignment, so the reload there never gets a null request.
        adRequest1 = new AdRequest.Builder().build();

        // Load the entrance interstitial
        mInterstitialAdEntrance.loadAd(adRequest1);

        SharedPreferences myPrefs = getSharedPreferences("myAppPrefs", MODE_PRIVATE);
        // The default of true makes a missing key count as the first launch; writing false
        // afterwards keeps later launches from scheduling the alarm again.
        boolean firstStart = myPrefs.getBoolean("first_time_pref", true);
        if (firstStart) {
            startNotificationAlarm();

            SharedPreferences.Editor e = myPrefs.edit();
            e.putBoolean("first_time_pref", false);
            e.apply();
        }



        ll_wrapper = findViewById(R.id.splash_ll_rotation_wrapper);
        img_rotating_image = findViewById(R.id.splash_rotating_image);
        btn_start = findViewById(R.id.splash_continue_button);


        btn_start.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Show the first ready interstitial, otherwise go straight on
                if (facebookEntranceInt.isAdLoaded()) {
                    facebookEntranceInt.show();
                } else if (mInterstitialAdEntrance.isLoaded()) {
                    mInterstitialAdEntrance.show();
                } else if (appLovinEntrance.isAdReadyToDisplay()) {
                    appLovinEntrance.show();

                } else {
                    Intent i = new Intent(ActivitySplash.this,
                            ActivityCollageMain.class);
                    startActivity(i);
                    finish();
                }

            }
        });

        final Animation progressAnimation = AnimationUtils.loadAnimation(
                ActivitySplash.this, R.anim.proegress_animation);
        // Overrides the duration set in the animation resource.
        progressAnimation.setDuration(5000);
        Thread splashThread = new Thread() {
            @Override
            public void run() {
                try {
                    // If the sleep is interrupted, the exception is swallowed and the reveal
                    // simply happens early.
                    sleep(splash_time);
                } catch (Exception e) {

                }

                // Views may only be touched on the UI thread, so each change is posted to the
                // view instead of made here; View.post needs no handler, so leaving early is safe.
                ll_wrapper.post(new Runnable() {

                    @Override
                    public void run() {
                        ll_wrapper.setVisibility(View.VISIBLE);
                    }
                });
                img_rotating_image.post(new Runnable() {

                    @Override
                    public void run() {
                        img_rotating_image.setVisibility(View.VISIBLE);
                        img_rotating_image.startAnimation(progressAnimation);
                    }
                });
                // The second stage swaps the spinner for the start button, so the user cannot
                // continue until both sleeps have passed.
                try {
                    sleep(splash_time);
                } catch (Exception e) {

                }

                img_rotating_image.post(new Runnable() {

                    @Override
                    public void run() {
                        img_rotating_image.clearAnimation();
                        img_rotating_image.setVisibility(View.GONE);
                    }
                });
                btn_start.post(new Runnable() {

                    @Override
                    public void run() {
                        btn_start.setVisibility(View.VISIBLE);
                    }
                });
            }
        };
        splashThread.start();
    }

    /**
     * Builds today's date at 19:30, keeping the current seconds and milliseconds, then adds three
     * days. The result is both stored under next_alarm_time and used as the alarm time. For
     * example, if this is called at 10:00 or at 21:00 on day 1, the alarm is set for 19:30 on day
     * 4.
     */
    public void startNotificationAlarm() {
        Intent myIntent = new Intent(this, AlarmReceiver.class);
        // Request code 0 with no flags, so an equal intent for AlarmReceiver maps to the same
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, myIntent, 0);

        SharedPreferences myPrefs = getSharedPreferences("myAppPrefs", MODE_PRIVATE);
        SharedPreferences.Editor e = myPrefs.edit();


        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 30);

        // 3 × 24 × 60 × 60 × 1000 = 259,200,000, which fits in an int, so the product does not
        // overflow before it is widened to long.
        long period = 3 * 24 * 60 * 60 * 1000;//three days

        e.putLong("next_alarm_time", calendar.getTimeInMillis() + period);
        e.apply();

        // From KitKat on, set() may be deferred and batched by the system, while setExact fires at
        // the given time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + period, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis() + period, pendingIntent);
        }


    }


    /**
     * Returning true consumes every touch that reaches the activity.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            _isActive = false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases the Facebook interstitial when the activity ends, including after the finish()
        // calls in the navigation callbacks.
        facebookEntranceInt.destroy();
        super.onDestroy();
    }
}
