/*
 * Shows the collage frame templates found as PNG assets in the college_frame asset folder in a
 * grid and reports which one the user picked. Two modes are chosen by the
 * show_chooser_from_grid_click extra. By default, a tap opens ActivityCollageMain with the chosen
 * position and closes the grid. In chooser mode, the position is returned as the activity result
 * and the screen leaves through the ad-gated back path. onBackClick shows the first ready
 * interstitial among Facebook, AdMob and AppLovin, and each ad's dismissal callback finishes the
 * activity.
 */
package com.renvalio.heartsphotocollage.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.renvalio.heartsphotocollage.R;
import com.renvalio.heartsphotocollage.adapters.AdapterLayoutGrid;
import com.renvalio.heartsphotocollage.custom_elements.GridViewItem;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ActivityLayoutGrid extends Activity {
	private AdapterLayoutGrid mAdapter;
	GridView gridView;

	AdView admob_banner;
	// Variables for admob
	com.google.android.gms.ads.InterstitialAd mInterstitialAdFromGrid;
	AdRequest adRequest1;

	// Variables for app lovin
	private AppLovinInterstitialAdDialog appLovinFromGrid;

	private InterstitialAd facebookInterstitialFromGrid;

	// Define Facebook interstitial
	private void LoadFacebookFromGrid() {
		// Instantiate an InterstitialAd object.
		facebookInterstitialFromGrid = new InterstitialAd(this,
		// Facebook placement ID for this screen
				getResources().getString(R.string.facebook_from_grid_2));
		// Load errors are only logged by the listener below, and no retry is made.
		facebookInterstitialFromGrid.loadAd();
		// Set the interstitial ad listener.
		facebookInterstitialFromGrid.setAdListener(new InterstitialAdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				Log.d("facebookADS",
						adError.getErrorMessage() + " "
								+ adError.getErrorCode());
				// Ad failed to load.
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
			public void onInterstitialDisplayed(Ad ad) {
			}

			@Override
			public void onInterstitialDismissed(Ad ad) {
				// Dismissing the ad shown from onBackClick is what finishes the screen.
				fromGridAdsEnd();
			}
		});
	}

	// Define AppLovinFromGrid
	private void LoadAppLovinFromGrid() {
		appLovinFromGrid = AppLovinInterstitialAd.create(
				AppLovinSdk.getInstance(this), this);
		appLovinFromGrid.setAdDisplayListener(new AppLovinAdDisplayListener() {

			public void adDisplayed(AppLovinAd ad) {
			}

			// Hiding the ad ends the screen, as with the other two networks.
			public void adHidden(AppLovinAd ad) {
				// Ad has been hidden
				fromGridAdsEnd();

			}
		});

	}

	/**
	 * True when the caller wants the chosen position back as a result instead of a new
	 * ActivityCollageMain; stays false when the intent or extra is missing.
	 */
	boolean choosedFromGridClickFlag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.activity_layout_grid);

		// Initialize interstitials shown when leaving the grid
		LoadAppLovinFromGrid();
		LoadFacebookFromGrid();
		mInterstitialAdFromGrid = new com.google.android.gms.ads.InterstitialAd(
				this);
		mInterstitialAdFromGrid.setAdUnitId(getResources().getString(
				R.string.admob_intersitial_from_grid_and_gallery_2));
		mInterstitialAdFromGrid.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Reloads for the next use, then finishes; adRequest1 is assigned before the first
				// load, so it is set by the time any ad closes.
				mInterstitialAdFromGrid.loadAd(adRequest1);
				fromGridAdsEnd();
			}
		});
		adRequest1 = new AdRequest.Builder().build();
		mInterstitialAdFromGrid.loadAd(adRequest1);

		Intent intent = getIntent();
		if (intent != null) {
			choosedFromGridClickFlag = intent.getBooleanExtra(
					"show_chooser_from_grid_click", false);
		}

		gridView = findViewById(R.id.grid_grid);
		admob_banner = findViewById(R.id.grid_adview);
		AdRequest admob_banner_request = new AdRequest.Builder().build();
		admob_banner.loadAd(admob_banner_request);
		admob_banner.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				admob_banner.setVisibility(View.VISIBLE);
				/*
				 * Place the grid above the banner instead of at the
				 * bottom of the parent.
				 */
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) gridView
						.getLayoutParams();
				// Once the banner loads, the grid's bottom anchor is replaced by ABOVE the banner
				// so the ad does not overlap the grid.
				lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lp.addRule(RelativeLayout.ABOVE, R.id.grid_adview);
				gridView.setLayoutParams(lp);
				super.onAdLoaded();
			}
		});
		// If the asset listing throws, the error is only printed and the grid has no adapter, so
		// nothing can be tapped.
		try {
			mAdapter = new AdapterLayoutGrid(this, listFiles(this, "college_frame"));
			gridView.setAdapter(mAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a, View v, int position,
					long id) {
				if (!ActivityLayoutGrid.this.choosedFromGridClickFlag) {
					System.out.println("Call from start");
					Intent intent = new Intent(ActivityLayoutGrid.this,
							ActivityCollageMain.class);
					// The position indexes the PNG list from listFiles, so the receiver must read
					// it against the same asset order.
					intent.putExtra("grid_item_no", position);
					startActivity(intent);
					// In this mode the grid closes directly, with no interstitial.
					finish();
				} else {
					System.out.println("Call from ChoosedFromClickGrid");
					Intent intent = new Intent();
					intent.putExtra("grid_item_no", position);
					// The result is set before onBackClick, so it is delivered whether the
					// activity finishes at once or after an ad is dismissed.
					setResult(RESULT_OK, intent);
					onBackClick();
				}
			}
		});
	}

	/**
	 * Lists the asset folder and wraps each name containing .png anywhere in a GridViewItem,
	 * keeping the listing's order; every name is logged, PNG or not. A null listing yields an
	 * empty list, and IOException from the asset manager reaches the caller. For example, a folder
	 * holding a.png, b.jpg and c.png gives a.png at 0 and c.png at 1.
	 */
	static List<GridViewItem> listFiles(Context context, String dirFrom) throws IOException {
		Resources res = context.getResources();
		AssetManager am = res.getAssets();
		String fileList[] = am.list(dirFrom);
		ArrayList<GridViewItem> files = new ArrayList<GridViewItem>();
		if (fileList != null)
			for (int i = 0; fileList != null && i < fileList.length; i++) {
				if (fileList[i].contains(".png")) {
					files.add(new GridViewItem(fileList[i]));
				}
				Log.d("", fileList[i]);

			}
		return files;
	}

	@Override
	protected void onDestroy() {
		// The interstitial is always created in onCreate, so it is non-null here.
		facebookInterstitialFromGrid.destroy();
		super.onDestroy();
	}

	private void fromGridAdsEnd() {
		finish();
	}

	/**
	 * Shows the first ready interstitial in the order Facebook, AdMob, AppLovin; its dismissal
	 * finishes the screen, and if none is ready the screen finishes at once.
	 */
	private void onBackClick() {
		if (facebookInterstitialFromGrid != null
				&& facebookInterstitialFromGrid.isAdLoaded()) {
			facebookInterstitialFromGrid.show();
		} else if (mInterstitialAdFromGrid.isLoaded()) {
			mInterstitialAdFromGrid.show();
		} else if (appLovinFromGrid.isAdReadyToDisplay()) {
			appLovinFromGrid.show();
		} else {
			fromGridAdsEnd();
		}
	}

	@Override
	public void onBackPressed() {
		onBackClick();
	}
}
