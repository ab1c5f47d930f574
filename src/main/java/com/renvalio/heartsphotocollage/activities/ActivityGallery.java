/*
 * Shows the collages saved in the app's folder on external storage as a grid. A tap opens
 * ActivityPreview, and a long-press context menu lets the user set the image as wallpaper, share
 * it or delete it. onCreate prepares three interstitials (Facebook, AdMob, AppLovin) and a banner,
 * then fills the grid from pathArray, whose indexes the grid positions and menu handlers use
 * directly. Leaving goes through onBackClick, which shows the first ready interstitial; each ad's
 * dismissal callback, or the no-ad branch, calls fromGalleryAdsEnd to finish the activity.
 */
package com.renvalio.heartsphotocollage.activities;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.renvalio.heartsphotocollage.R;
import com.renvalio.heartsphotocollage.adapters.AdapterGallery;
import com.renvalio.heartsphotocollage.utils.Global;
import com.renvalio.heartsphotocollage.utils.MyAwesomeWizardHelper;
import com.renvalio.heartsphotocollage.utils.Utils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ActivityGallery extends Activity {
	Context m_context;
	Global m_global;
	GridView grid_view;
	ImageButton btn_back;
	File myDir;
	String root;
	/**
	 * Paths of the saved images in grid order; grid and context-menu positions index straight into
	 * it, so it must change in step with the adapter.
	 */
	ArrayList<String> pathArray = new ArrayList<String>();
	AdapterGallery gallery_adapter;
	AdView admob_banner;
	com.google.android.gms.ads.InterstitialAd mInterstitialAdFromGallery;
	/**
	 * Request reused by the AdMob close handler to load the next ad; it is assigned before the
	 * first load, so it is set by the time any ad can close.
	 */
	AdRequest adRequest1;
	// Variables for app lovin
	private AppLovinInterstitialAdDialog appLovinFromGallery;

	/**
	 * Created in onCreate and released in onDestroy, which relies on onCreate having run.
	 */
	private InterstitialAd facebookInterstitialFromGallery;

	// Define Facebook interstitial
	private void LoadFacebookFromGallery() {
		// Instantiate an InterstitialAd object.
		facebookInterstitialFromGallery = new InterstitialAd(this,
		// Facebook placement ID for this screen
				getResources().getString(R.string.facebook_frome_gallery_3));
		facebookInterstitialFromGallery.loadAd();
		// Set the interstitial ad listener.
		facebookInterstitialFromGallery.setAdListener(new InterstitialAdListener() {
			@Override
			public void onError(Ad ad, AdError adError) {
				// Load failures are only logged and nothing retries, so onBackClick can offer this
				// network only if a load succeeded.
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
				// When the back path showed this ad, closing it is what finishes the activity.
				fromGalleryAdsEnd();
			}
		});
	}

	// Define AppLovinFromGallery
	private void LoadAppLovinFromGallery() {
		// The dialog is created without an ad in hand; onBackClick checks isAdReadyToDisplay
		// before showing it.
		appLovinFromGallery = AppLovinInterstitialAd.create(
				AppLovinSdk.getInstance(this), this);
		appLovinFromGallery.setAdDisplayListener(new AppLovinAdDisplayListener() {

			public void adDisplayed(AppLovinAd ad) {
			}

			// Hiding the ad ends the screen, the same as for the other two networks.
			public void adHidden(AppLovinAd ad) {
				// Ad has been hidden
				fromGalleryAdsEnd();

			}
		});

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or the platform rejects the
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_gallery);
		// Initialize interstitials shown when leaving the gallery
		LoadAppLovinFromGallery();
		LoadFacebookFromGallery();
		mInterstitialAdFromGallery = new com.google.android.gms.ads.InterstitialAd(
				this);
		mInterstitialAdFromGallery.setAdUnitId(getResources().getString(
				R.string.admob_intersitial_from_grid_and_gallery_2));
		// The listener reads adRequest1 only when an ad closes, and that can only happen after the
		// first load below.
		mInterstitialAdFromGallery.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// Queues the next ad before finishing; the activity ends whether or not that
				// reload succeeds.
				mInterstitialAdFromGallery.loadAd(adRequest1);
				fromGalleryAdsEnd();
			}
		});
		adRequest1 = new AdRequest.Builder().build();
		mInterstitialAdFromGallery.loadAd(adRequest1);
		m_context = this;
		m_global = (Global) this.getApplication();
		btn_back = findViewById(R.id.gallery_btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackClick();
			}
		});
		root = Environment.getExternalStorageDirectory().toString();
		// The folder is named after the app name string at the external storage root;
		// ActivityPreview builds the same path, so both screens list the same files.
		myDir = new File(root + File.separator
				+ getResources().getString(R.string.app_name));
		pathArray = MyAwesomeWizardHelper.getAllFilesInFolder(myDir);
		grid_view = findViewById(R.id.gallery_grid);
		// With no saved images the grid gets no adapter, click listener or context menu, and the
		// user only sees a toast.
		if (!pathArray.isEmpty()) {
			gallery_adapter = new AdapterGallery(pathArray, m_context);
			grid_view.setAdapter(gallery_adapter);
			grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent i = new Intent(ActivityGallery.this,
							ActivityPreview.class);
					// Only the position is passed; ActivityPreview lists the folder again and uses
					// it as a slider index, so both listings must come out in the same order.
					i.putExtra("preview_image_path", position);
					startActivity(i);
				}
			});
			registerForContextMenu(grid_view);
		} else {
			Utils.showToast(m_context,
					"You don't have any pictures saved. Create one and try again.");
		}
		admob_banner = findViewById(R.id.gallery_adview);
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
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) grid_view
						.getLayoutParams();
				// The grid is anchored to the parent bottom until a banner loads; the rule is then
				// swapped for ABOVE the banner so the ad does not cover the last row.
				lp.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lp.addRule(RelativeLayout.ABOVE, R.id.gallery_adview);
				grid_view.setLayoutParams(lp);
				super.onAdLoaded();
			}
		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Context Menu");
		// All four items share group 0 and the view id, so onContextItemSelected can tell them
		// apart only by title.
		menu.add(0, v.getId(), 0, "Set As Wallpaper");
		menu.add(0, v.getId(), 0, "Share Picture");
		menu.add(0, v.getId(), 0, "Delete");
		menu.add(0, v.getId(), 0, "Cancel");
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Each branch reads the long-pressed grid position from AdapterContextMenuInfo and uses it
		// to index pathArray.
		if (item.getTitle() == "Delete") {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			int list_position = info.position;
			String deletePath = pathArray.get(list_position);
			File fdelete = new File(deletePath);
			ContentResolver contentResolver = getContentResolver();
			// Success means at least one MediaStore row matched the file's path.
			boolean success = deleteFileFromMediaStore(contentResolver,
					fdelete);
			if (success) {
				// The entry leaves the list only once its row is gone, so the grid and disk agree.
				pathArray.remove(list_position);
				// A fresh adapter keeps positions aligned with the shortened list; for example,
				// deleting position 2 of 5 leaves 4 paths, and the old position 3 becomes 2.
				grid_view
						.setAdapter(new AdapterGallery(pathArray, m_context));
				Toast.makeText(ActivityGallery.this,
						"Image removed successfully.", Toast.LENGTH_SHORT)
						.show();
			} else {
				Toast.makeText(ActivityGallery.this,
						"Image removal unsuccessful.", Toast.LENGTH_SHORT)
						.show();
			}
		} else if (item.getTitle() == "Set As Wallpaper") {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			int list_position = info.position;
			String wallPath = pathArray.get(list_position);
			Intent i = new Intent(m_context, ActivityWallpaper.class);
			// ActivityWallpaper receives the full path, not a position.
			i.putExtra("wallpaper_image_path", wallPath);
			startActivity(i);
		} else if (item.getTitle() == "Share Picture") {
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			int position = info.position;
			Intent shareimage = new Intent(android.content.Intent.ACTION_SEND);
			// Sends the file URI plus a text line with the app name and its store listing link;
			// the chooser lets the user pick the target app.
			shareimage.setType("*/*");
			shareimage.putExtra(Intent.EXTRA_STREAM,
					Uri.fromFile(new File(pathArray.get(position))));
			shareimage.putExtra(android.content.Intent.EXTRA_TEXT, "I have shared this using "
							+ getString(R.string.app_name)
							+ " app, download it at http://play.google.com/store/apps/details?id="
							+ getPackageName());
			startActivity(Intent.createChooser(shareimage, "Share Collage"));
		} else if (item.getTitle() == "Cancel") {
			// Cancel consumes the selection without acting; any other title returns false so
			// normal menu processing continues.
			return true;
		} else {
			return false;
		}
		return true;
	}

	/**
	 * Removes the MediaStore Files row whose DATA column equals the file's path. The canonical
	 * path is tried first, and the absolute path is used if canonicalisation throws. If no row
	 * matched and the absolute path differs from the canonical one, for example under a symlinked
	 * storage root, the absolute path is tried too. Returns true when either delete removed at
	 * least one row.
	 */
	private boolean deleteFileFromMediaStore(ContentResolver contentResolver,
			File file) {
		boolean isSuccess = false;
		String canonicalPath;
		try {
			canonicalPath = file.getCanonicalPath();
		} catch (IOException e) {
			canonicalPath = file.getAbsolutePath();
		}
		Uri uri = MediaStore.Files.getContentUri("external");
		int result = contentResolver.delete(uri,
				MediaStore.Files.FileColumns.DATA + "=?",
				new String[] { canonicalPath });
		if (result == 0) {
			String absolutePath = file.getAbsolutePath();
			if (!absolutePath.equals(canonicalPath)) {
				result = contentResolver.delete(uri,
						MediaStore.Files.FileColumns.DATA + "=?",
						new String[] { absolutePath });
			}
		}
		if (result != 0) {
			isSuccess = true;
		}
		return isSuccess;
	}

	@Override
	protected void onDestroy() {
		// onCreate always creates this interstitial, so it is non-null here.
		facebookInterstitialFromGallery.destroy();
		super.onDestroy();
	}

	/**
	 * Single exit point for the screen: every ad dismissal and the no-ad branch end here.
	 */
	private void fromGalleryAdsEnd() {
		finish();
	}

	/**
	 * Tries the networks in a fixed order, Facebook, then AdMob, then AppLovin, and shows the
	 * first one ready; that ad's dismissal callback finishes the activity. If none is ready, the
	 * activity finishes at once.
	 */
	private void onBackClick() {
		if (facebookInterstitialFromGallery != null
				&& facebookInterstitialFromGallery.isAdLoaded()) {
			facebookInterstitialFromGallery.show();
		} else if (mInterstitialAdFromGallery.isLoaded()) {
			mInterstitialAdFromGallery.show();
		} else if (appLovinFromGallery.isAdReadyToDisplay()) {
			appLovinFromGallery.show();
		} else {
			fromGalleryAdsEnd();
		}
	}

	@Override
	public void onBackPressed() {
		// The hardware back key takes the same ad-gated path as the on-screen back button.
		onBackClick();
	}
}
