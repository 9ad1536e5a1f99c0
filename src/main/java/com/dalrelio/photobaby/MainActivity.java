/*
 * Runs the photo-editing screen: it loads one picture from the launching intent into a
 * PhotoEditorView and lets the user add image stickers, text stickers and frames, flip or rotate
 * the picture, and change brightness and saturation. Each tool opens a panel and swaps the top bar
 * to Cancel/OK. OK bakes the panel's work into the editor bitmap, and Back or Cancel throws it
 * away, both through onBackPressed and a set of visibility flags. The Save button shows an
 * interstitial ad and, once it closes or if none is ready, renders the view to a cropped JPEG on
 * external storage and opens the share screen. Three separate interstitials are kept loaded, one
 * for saving and one for each kind of OK.
 */
package com.dalrelio.photobaby;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.calnoto.photoeditor.ColorFilterEnum;
import com.calnoto.photoeditor.PhotoEditor;
import com.calnoto.photoeditor.PhotoEditorView;
import com.calnoto.photoeditor.TextStickerData;
import com.calnoto.photoeditor.TransformEnum;
import com.calnoto.stickerlib.OnTextClickListener;
import com.calnoto.stickerlib.TextEditorDialogFragment;
import com.calnoto.stickerlib.TextSticker;
import com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.Activity.Delegate_Glob;
import com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.Activity.Delegate_ShareActivity;
import com.syreria.photobaby.baby.photoframe.babystory.photoeditor.cutebaby.babyphotomontage.babyphoto.R;
import com.dalrelio.photobaby.frame.FramePGFragment;
import com.dalrelio.photobaby.stickers.CategoriesModel;
import com.dalrelio.photobaby.stickers.StickerCategoriesType;
import com.dalrelio.photobaby.stickers.StickerClickListener;
import com.dalrelio.photobaby.stickers.StickerPGAdapter;
import com.dalrelio.photobaby.utils.Common;
import com.dalrelio.photobaby.utils.FileUtil;

import hotchemi.android.rate.AppRate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

/**
 * The activity is its own click listener for every toolbar and panel button, the sticker and frame
 * pick listener, and the listener for edits to existing text stickers, so all of these run through
 * methods of this class.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener, StickerClickListener, OnTextClickListener{

    private static final String TAG = "RewardedLog";
    private static final int RATE_ME_LAUNCHES = 3;
    private static final int RATE_ME_DAYS = 3;
    private boolean isRewarded = false;
    String mCurrentPhotoPath;
    String mCurrentPhotoUri;
    public PhotoEditor mPhotoEditor;
    public PhotoEditorView mPhotoEditorView;
    public RelativeLayout progressBarLayout;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public StickerPGAdapter stickerPGAdapter;
    private FramePGFragment framePGFragment;
    /**
     * These panel flags are set only by the matching show... methods; onBackPressed reads them to
     * choose between closing one panel, closing all panels, or leaving the screen.
     */
    private boolean mIsStickersRVVisible;
    private boolean mIsStickersCategoriesVisible;
    private boolean mIsframeBrightnessControlVisible;
    private boolean mIsTransformVisible;
    private boolean mIsHairsStickersRVVisible;
    private boolean mIsTextStickersVisible;
    private SharedPreferences prefs;
    private ImageView tbHome, tbSave, tbCancel, tbOk;
    private LinearLayout rvConstraintTools;
    private RelativeLayout mRvTransform;
    private RelativeLayout mRvFrameBrightnessControl;
    private LinearLayout subscribeLayout;
    private FrameLayout frameLayout;
    private RelativeLayout rvTextView;
    /**
     * Counts OK confirmations in this activity. While it is still 0, Back on the main screen
     * leaves at once instead of asking whether to save.
     */
    private int actionCount;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Static, so it outlives this activity instance; takeIntent fills it from the intent, and
     * saveBitmap replaces it with the editor's bitmap after each OK.
     */
    public static Bitmap mainBitmap;
    /**
     * Holds the last rendered and cropped view image that was handed to saveImage from either save
     * path.
     */
    private Bitmap finalEditedBitmapImage3;
    /**
     * Three interstitials: the first gates Save, the second follows OK in the text panel, the
     * third follows OK in the other panels. Each is recreated and reloaded after use.
     */
    private InterstitialAd mInterstitialAd;
    private InterstitialAd mInterstitialAd1;
    private InterstitialAd mInterstitialAd2;
    private TextEditorDialogFragment textEditorDialogFragment;
    /**
     * Index of the sticker tab most recently passed to a tab listener, used by showStickersRV to
     * clear that tab's selected look.
     */
    public int tabPosition=0;
    // Sticker count per category, in tab order
    private static final int[] CATEGORIES_STICKER_ARRAY = {130, 99, 92, 64, 115, 33};


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Each ad field must be assigned before its load method runs, because the load methods
        // call loadAd on the field rather than on a parameter.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();
        mInterstitialAd1 = newInterstitialAd1();
        loadInterstitial1();
        mInterstitialAd2 = newInterstitialAd2();
        loadInterstitial2();
        initKeyboardListener();
        actionCount = 0;
        mPhotoEditorView = findViewById(R.id.photoEditorView);
        // The editor is built before initSeekBar, because the seek bar listeners call mPhotoEditor
        // whenever the progress changes.
        mPhotoEditor = new PhotoEditor.Builder(this, mPhotoEditorView)
                .build();
        mPhotoEditor.setUnselectedAllStickersOnBackTouch(true);
        mPhotoEditor.setOnTextStickerListener(this);
        showStatusBar();
        initViews();
        initSubscribeLayout();
        //check activity intent and create image for editing
        takeIntent();
        initTopBar();
        // Needs framePGFragment, which initViews creates, so it must stay after initViews or the
        // transaction would add a null fragment.
        initFramePager();
        initSeekBar();
        initRateMe();
        showRateMe();
    }

    private void showStatusBar() {
        // Below API 16 only window flags are available for laying out behind the status bar; from
        // 16 on, the stable system UI layout flag is set on the decor view.
        if (Build.VERSION.SDK_INT < 16) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        } else {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    private void initKeyboardListener() {
        KeyboardVisibilityEvent.setEventListener(this, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
            }
        });
    }

    private void takeIntent() {
        Intent intent = getIntent();
        mCurrentPhotoPath = intent.getStringExtra("mCurrentPhotoPath");
        mCurrentPhotoUri = intent.getStringExtra("mCurrentPhotoUri");
        // Posting defers the load until after onCreate returns and the view is attached, so the
        // view exists when the bitmap is set on it.
        mPhotoEditorView.post(new Runnable() {
            @Override
            public void run() {
                // A content Uri takes precedence over a file path. If neither extra is present,
                // mainBitmap keeps whatever the static field already held, and that is shown if it
                // is non-null.
                if (mCurrentPhotoUri != null) {
                    mainBitmap = Common.loadBitmapUriFromFile(MainActivity.this, Uri.parse(mCurrentPhotoUri));
                } else if (mCurrentPhotoPath != null) {
                    mainBitmap = Common.loadBitmapImageFromFile(mCurrentPhotoPath);
                }
                if (mainBitmap != null) {
                    mPhotoEditorView.setImageBitmap(mainBitmap);
                }
            }
        });
    }

    private void initSeekBar() {
        SeekBar sbBright_value = findViewById(R.id.sbBright_value);
        SeekBar sbSaturation_value = findViewById(R.id.sbSaturation_value);
        // Brightness runs from 0 to 200 and starts at 100, the neutral middle point. Saturation
        // runs from 0 to 512 and starts at 256, which is a factor of 1.0.
        sbBright_value.setMax(200);
        sbBright_value.setProgress(100);
        sbSaturation_value.setMax(512);
        sbSaturation_value.setProgress(256);
        sbBright_value.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Both branches give i minus 100, so the offset spans -100 to 100. For example,
                // progress 40 sends -60 and progress 150 sends 50.
                mPhotoEditor.setColorFilter(0.0f, i<=100? (100-i)*-1 : i-100, ColorFilterEnum.BRIGHTNESS);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        sbSaturation_value.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Maps progress to a factor: 0 gives 0.0, 256 gives 1.0 and 512 gives 2.0. The
                // second argument is unused for saturation and stays 0.
                mPhotoEditor.setColorFilter(i / 256.0f, 0, ColorFilterEnum.SATURATION);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * Registers the install-day and launch-count thresholds and counts this launch. showRateMe,
     * called right after this in onCreate, shows the dialog only when those conditions are met.
     */
    private void initRateMe() {
        AppRate.with(this)
                .setInstallDays(RATE_ME_DAYS)
                .setLaunchTimes(RATE_ME_LAUNCHES)
                .monitor();
    }

    private void showRateMe() {
        AppRate.showRateDialogIfMeetsConditions(this);
    }

    private void initFramePager() {
        frameLayout = findViewById(R.id.frameLayout);
        FragmentTransaction fragmentTransaction;
        FragmentManager manager = getSupportFragmentManager();
        fragmentTransaction = manager.beginTransaction();
        // Adds the frame fragment into frameLayout a single time. showFrameRV later only toggles
        // the container's visibility, so the fragment is not recreated.
        fragmentTransaction.add(R.id.frameLayout, framePGFragment);
        fragmentTransaction.commit();
    }

    public void initStickerPager() {
        tabPosition = 0;
        // Runs only on the UI thread after AsyncStickerAdapter has built stickerPGAdapter, because
        // it dereferences that adapter throughout.
        viewPager.setAdapter(stickerPGAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Keeps six pages alive, one for each of the six categories built in initStickersTabs, so
        // switching tabs does not rebuild sticker pages.
        viewPager.setOffscreenPageLimit(6);
        // Custom tab views are set after setupWithViewPager, because that call fills the tabs from
        // the adapter and would replace views set earlier.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(stickerPGAdapter.getTabView(i));
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // After a sticker is picked, the pager is hidden, so picking any tab brings the
                // sticker grid back.
                if (viewPager.getVisibility() == View.GONE) {
                    showStickersRV(true);
                }
                tabPosition = tab.getPosition();
                stickerPGAdapter.SetOnSelectView(tabLayout, tabPosition);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // TabLayout reports the old tab as unselected before the new one as selected, so
                // tabPosition ends on the new tab.
                tabPosition = tab.getPosition();
                stickerPGAdapter.SetUnSelectView(tabLayout, tabPosition);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting the current tab gives no selection change, so this branch is the
                // only way to reopen a hidden pager on the same tab.
                if (viewPager.getVisibility() == View.GONE) {
                    showStickersRV(true);
                    stickerPGAdapter.SetOnSelectView(tabLayout, tabPosition);
                }
            }
        });
        //set first tab selected
        stickerPGAdapter.SetOnSelectView(tabLayout, 0);
    }

    /**
     * The order of this list is the tab order and must match CATEGORIES_STICKER_ARRAY, which gives
     * each category's sticker count by the same index.
     */
    private List<CategoriesModel> initStickersTabs() {
        List<CategoriesModel> tabs = new ArrayList<>();
        tabs.add(new CategoriesModel(getString(R.string.sc_1), R.drawable.c_1, StickerCategoriesType.ONE));
        tabs.add(new CategoriesModel(getString(R.string.sc_2), R.drawable.c_2, StickerCategoriesType.TWO));
        tabs.add(new CategoriesModel(getString(R.string.sc_3), R.drawable.c_3, StickerCategoriesType.THREE));
        tabs.add(new CategoriesModel(getString(R.string.sc_4), R.drawable.c_4, StickerCategoriesType.FOUR));
        tabs.add(new CategoriesModel(getString(R.string.sc_5), R.drawable.c_5, StickerCategoriesType.FIVE));
        tabs.add(new CategoriesModel(getString(R.string.sc_6), R.drawable.c_6, StickerCategoriesType.SIX));
        return tabs;
    }

    private void initViews() {
        // Created here so initFramePager can add it. onFrameClick receives its picks because the
        // activity implements StickerClickListener.
        framePGFragment = new FramePGFragment();
        progressBarLayout = findViewById(R.id.progressBarLayout);
        tabLayout = findViewById(R.id.sliding_tabs);
        viewPager = findViewById(R.id.viewpager);
        mRvTransform = findViewById(R.id.rvTransformView);
        mRvFrameBrightnessControl = findViewById(R.id.frameBrightnessControl);
        rvConstraintTools = findViewById(R.id.rvConstraintTools);
        rvTextView = findViewById(R.id.rvTextView);
        ImageView tlStickers = findViewById(R.id.imgTlStickers);
        ImageView tlTransform = findViewById(R.id.imgTlTransform);
        ImageView tlText = findViewById(R.id.imgTlText);
        ImageView imgTlTextRVTextView = findViewById(R.id.imgTlTextRVTextView);
        ImageView tlMask = findViewById(R.id.imgTlMask);
        ImageView imgTVFlipHorizontal = findViewById(R.id.imgTVFlipHorizontal);
        ImageView imgTVFlipVertical = findViewById(R.id.imgTVFlipVertical);
        ImageView imgTVRotateLeft = findViewById(R.id.imgTVRotateLeft);
        ImageView imgTVRotateRight = findViewById(R.id.imgTVRotateRight);
        tlStickers.setOnClickListener(this);
        tlTransform.setOnClickListener(this);
        tlText.setOnClickListener(this);
        imgTlTextRVTextView.setOnClickListener(this);
        tlMask.setOnClickListener(this);
        imgTVFlipHorizontal.setOnClickListener(this);
        imgTVFlipVertical.setOnClickListener(this);
        imgTVRotateLeft.setOnClickListener(this);
        imgTVRotateRight.setOnClickListener(this);
    }

    private void initTopBar() {
        tbHome = findViewById(R.id.tbHome);
        tbSave = findViewById(R.id.tbSrvConstraintToolsave);
        tbCancel = findViewById(R.id.tbCancel);
        tbOk = findViewById(R.id.tbOk);
        tbHome.setOnClickListener(this);
        tbSave.setOnClickListener(this);
        tbCancel.setOnClickListener(this);
        tbOk.setOnClickListener(this);
    }

    private void initSubscribeLayout() {
        subscribeLayout = findViewById(R.id.tbSubscribeLayout);
        subscribeLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One dispatcher serves every button registered in initViews, initTopBar and
        // initSubscribeLayout. IDs with no case, such as the subscribe layout, fall through to
        // default and do nothing.
        switch (view.getId()) {
            case R.id.imgTlStickers:
                FlurryAgent.logEvent("Stickers_Menu_Click");
                // The sticker adapter is built lazily on the first tap and never rebuilt, since an
                // AsyncTask can run only once. Later taps just reopen the panel on the first tab.
                if (asyncStickerAdapter == null) {
                    asyncStickerAdapter = new AsyncStickerAdapter(CATEGORIES_STICKER_ARRAY, initStickersTabs(), "stickers");
                    asyncStickerAdapter.execute();
                } else {
                    viewPager.setCurrentItem(0);
                    stickerPGAdapter.SetOnSelectView(tabLayout, 0);
                    showStickersCategories(true);
                    showHairsStickersRV(true);
                    showTextStickers(false);
                    hideMainTopBar();
                }
                break;
            case R.id.imgTlTransform:
                FlurryAgent.logEvent("Transform_Menu_Click");
                // Records the current matrix before editing starts, so the OK path,
                // saveTransformation(true), and the back path, saveTransformation(false), have a
                // starting point to work from.
                mPhotoEditorView.getTouchImageView().saveMatrixBeforeTransform();
                showTransform(true);
                showHairsStickersRV(false);
                showTextStickers(false);
                hideMainTopBar();
                break;
            case R.id.imgTlMask:
                FlurryAgent.logEvent("Frame_Menu_Click");
                showFrameBrightnessControl(true);
                showFrameRV(true);
                showHairsStickersRV(false);
                showTextStickers(false);
                hideMainTopBar();
                break;
            case R.id.imgTlText:
                FlurryAgent.logEvent("Text_Menu_Click");
                // The panel and the Cancel/OK bar open only when the user confirms a text; closing
                // the dialog leaves the screen unchanged.
                textEditorDialogFragment = TextEditorDialogFragment
                        .show(MainActivity.this, getResources().getColor(R.color.cp_1), 17, 21, "Baby");
                textEditorDialogFragment.setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
                    @Override
                    public void onDone(TextStickerData textStickerData) {
                        mPhotoEditor.addTextSticker(textStickerData);
                        showTextStickers(true);
                        hideMainTopBar();
                    }

                    @Override
                    public void onClose() {

                    }
                });
                break;
            // This button lives inside the already open text panel, so confirming only adds
            // another text sticker and changes no panels.
            case R.id.imgTlTextRVTextView:
                textEditorDialogFragment = TextEditorDialogFragment
                        .show(MainActivity.this, getResources().getColor(R.color.cp_1), 17, 21, "Baby");
                textEditorDialogFragment.setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
                    @Override
                    public void onDone(TextStickerData textViewData) {
                        mPhotoEditor.addTextSticker(textViewData);
                    }

                    @Override
                    public void onClose() {

                    }
                });

                break;
            case R.id.imgTVFlipHorizontal:
                FlurryAgent.logEvent("Flip_Horizontal_Click");
                // Flips and rotations act at once through the editor; they are confirmed or undone
                // along with the transform panel through OK or Back.
                mPhotoEditor.transformImage(TransformEnum.FLIP_HORIZONTAL);
                break;
            case R.id.imgTVFlipVertical:
                FlurryAgent.logEvent("Flip_Vertical_Click");
                mPhotoEditor.transformImage(TransformEnum.FLIP_VERTICAL);
                break;
            case R.id.imgTVRotateLeft:
                FlurryAgent.logEvent("Rotate_Left_Click");
                mPhotoEditor.transformImage(TransformEnum.ROTATE_LEFT);
                break;
            case R.id.imgTVRotateRight:
                FlurryAgent.logEvent("Rotate_Right_Click");
                mPhotoEditor.transformImage(TransformEnum.ROTATE_RIGHT);
                break;
            case R.id.tbHome:
                // Home and Cancel both go through onBackPressed, so they close an open panel or
                // leave the screen by the same rules as the system Back key.
                onBackPressed();
                break;
            case R.id.tbSrvConstraintToolsave:
                FlurryAgent.logEvent("Save_Image_Click");
                // The view argument is passed along but not used by the save path.
                create_Save_Image(view);
                break;
            case R.id.tbCancel:
                onBackPressed();
                break;
            case R.id.tbOk:
//                edit mode to select mode
                if (mIsTransformVisible) {
                    // Confirms the pending matrix only when the transform panel is open; other
                    // panels have no matrix to commit.
                    mPhotoEditorView.getTouchImageView().saveTransformation(true);
                }
                // Bakes the open panel's work into the bitmap and then closes the panel.
                saveBitmap();
                break;
            default:
                break;
        }
    }

    private void create_Save_Image(View view) {
                 // The shown ad keeps its own listener, so replacing the field right after show
                 // still lets that listener save when the ad closes, while the next Save gets a
                 // fresh ad.
                 showInterstitial();
                mInterstitialAd = newInterstitialAd();
                loadInterstitial();
    }

    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen1));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            // Saving is tied to the ad closing, so with a loaded ad the image is written only
            // after the user dismisses it; the share screen opens only if the write succeeded.
            @Override
            public void onAdClosed() {
                Log.v("TAG","saveImageInCache is called");
                finalEditedBitmapImage3=getMainFrameBitmap();
                if (saveImage(finalEditedBitmapImage3)) {
                    startActivity(new Intent(MainActivity.this,Delegate_ShareActivity.class));
                }
            }

        });
        return interstitialAd;
    }

    private void showInterstitial() {
        // Show the ad if it's ready. Otherwise save right away and open the share screen once saved.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
               Log.v("TAG","saveImageInCache is called");
               finalEditedBitmapImage3=getMainFrameBitmap();
               if (saveImage(finalEditedBitmapImage3)) {
                   startActivity(new Intent(MainActivity.this,Delegate_ShareActivity.class));
               }
        }
    }

    /**
     * Loads whatever instance mInterstitialAd currently holds, so callers must assign the field
     * first.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd.loadAd(adRequest);
    }

    private InterstitialAd newInterstitialAd1() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen3));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                // A shown interstitial cannot be shown again, so a new instance is made and loaded
                // for the next OK.
                mInterstitialAd1 = newInterstitialAd1();
                loadInterstitial1();
            }

        });
        return interstitialAd;
    }

    private void showInterstitial1() {
        // Show the ad if it's ready. Otherwise reload it.
        if (mInterstitialAd1 != null && mInterstitialAd1.isLoaded()) {
            mInterstitialAd1.show();
        } else {
            // When no ad is ready, this replaces the instance and starts a new load; saveBitmap
            // then replaces it once more right after this call.
            mInterstitialAd1 = newInterstitialAd1();
            loadInterstitial1();
        }
    }

    private void loadInterstitial1() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd1.loadAd(adRequest);
    }

    private InterstitialAd newInterstitialAd2() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen4));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                mInterstitialAd2 = newInterstitialAd2();
                loadInterstitial2();
            }

        });
        return interstitialAd;
    }

    private void showInterstitial2() {
        // Show the ad if it's ready. Otherwise reload it.
        if (mInterstitialAd2 != null && mInterstitialAd2.isLoaded()) {
            mInterstitialAd2.show();
        } else {
            mInterstitialAd2 = newInterstitialAd2();
            loadInterstitial2();
        }
    }

    private void loadInterstitial2() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        mInterstitialAd2.loadAd(adRequest);
    }

    private Bitmap getMainFrameBitmap() {
        // Renders the whole editor view, picture plus stickers and frame, at the view's current
        // size, then trims fully transparent margins.
        Bitmap bitmap = Bitmap.createBitmap(mPhotoEditorView.getWidth(), mPhotoEditorView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        mPhotoEditorView.draw(canvas);
        return CropBitmapTransparency(bitmap);
    }

    public Bitmap CropBitmapTransparency(Bitmap sourceBitmap)
    {
        // The bounds start inverted, with min at the size and max at -1, so the first visible
        // pixel sets all four; if none is found they stay inverted.
        int minX = sourceBitmap.getWidth();
        int minY = sourceBitmap.getHeight();
        int maxX = -1;
        int maxY = -1;
        for(int y = 0; y < sourceBitmap.getHeight(); y++)
        {
            for(int x = 0; x < sourceBitmap.getWidth(); x++)
            {
                // Shifting the ARGB int right by 24 and masking with 255 gives the alpha byte from
                // 0 to 255, and any value above 0 counts as visible.
                int alpha = (sourceBitmap.getPixel(x, y) >> 24) & 255;
                if(alpha > 0)   // pixel is not 100% transparent
                {
                    if(x < minX)
                        minX = x;
                    if(x > maxX)
                        maxX = x;
                    if(y < minY)
                        minY = y;
                    if(y > maxY)
                        maxY = y;
                }
            }
        }
        // Inverted bounds mean no visible pixel was found. For example, in a 100x100 image whose
        // only visible pixels lie at x 10 to 19 and y 5 to 9, the crop is 10 by 5 pixels starting
        // at (10, 5).
        if((maxX < minX) || (maxY < minY))
            return null; // Bitmap is entirely transparent

        // crop bitmap to non-transparent area and return:
        return Bitmap.createBitmap(sourceBitmap, minX, minY, (maxX - minX) + 1, (maxY - minY) + 1);
    }

    @Override
    public void onEditTextChangeListener(final TextSticker textSticker) {
        // Opens the text dialog already filled with the sticker's current text, color and font, so
        // the user edits the sticker that was tapped rather than creating a new one.
        textEditorDialogFragment = TextEditorDialogFragment.show(this, textSticker.getText(), textSticker
                .getColor(), textSticker.getFontName(), 17, 21, "Baby");
        textEditorDialogFragment.setOnTextEditorListener(new TextEditorDialogFragment.TextEditor() {
            @Override
            public void onDone(TextStickerData textStickerData) {
                // The sticker object is changed in place and then resized, so the new text gets
                // measured again before the editor swaps it in.
                textSticker.setText(textStickerData.getInputText())
                        .setTextColor(textStickerData.getColorCode())
                        .setTypeface(textStickerData.getTypeFace())
                        .setFontName(textStickerData.getFontName());
                textSticker.resizeText();
                // replaceSticker puts the changed object back into the editor so the canvas shows
                // the edit.
                mPhotoEditor.replaceSticker(textSticker);

            }

            @Override
            public void onClose() {

            }
        });
    }

    @Override
    public void onStickerClick(Bitmap bitmap) {
        // Both the pager and the tabs' selected look are cleared after a pick, so the user sees
        // the new sticker; tapping a tab reopens the grid.
        showStickersRV(false);
        showHairsStickersRV(false);
        tabLayout.clearFocus();
        mPhotoEditor.addImageSticker(new BitmapDrawable(getResources(), bitmap));
    }

    @Override
    public void onFrameClick(Bitmap bitmap) {
        // A frame pick hides the frame list but keeps the brightness panel open until OK or Back.
        mPhotoEditor.addFrame(bitmap);
        showFrameRV(false);
    }

    private void saveBitmap() {

        // The text panel flag decides which stickers get baked and which OK interstitial is used.
        // Text stickers and image stickers have separate save calls in the editor.
        if (mIsTextStickersVisible) {
            mPhotoEditor.saveTextStickersToBitmap();
            showInterstitial1();
            // The ad is replaced right after the show call, and the shown one's listener also
            // makes a new instance when it closes, so the field always ends on a fresh load.
            mInterstitialAd1 = newInterstitialAd1();
            loadInterstitial1();
        }
        else {
            mPhotoEditor.saveStickersToBitmap();
            showInterstitial2();
            mInterstitialAd2 = newInterstitialAd2();
            loadInterstitial2();

        }
        //keep the edited bitmap as the main one
        mainBitmap = mPhotoEditor.getBitmap();
        // Marks that there is committed work, so leaving the main screen later asks whether to
        // save.
        actionCount++;
        showSnackbar(getString(R.string.save_bitmap));
        // Closes the panel through the same path as Back, once the stickers have been baked into
        // the bitmap.
        onBackPressed();
    }

    private void share(Bitmap bitmap) {
        String shareBody = getString(R.string.share_body);
        String text = getString(R.string.market_url_details_prefix);
        String appPackageName = getPackageName();
        // The share text is the share body, a space, the store URL prefix and this package name.
        shareBitmap(bitmap, getString(R.string.app_name),
                shareBody + " " + text + appPackageName);
    }

    private void shareBitmap(Bitmap bitmap, String fileName, String description) {
        try {
            // Writes to the app cache under images, always as fileName.png, so each share
            // overwrites the previous file with that name.
            File file = new File(MainActivity.this.getCacheDir(), "images");
            file.mkdirs();
            FileOutputStream outputStream = new FileOutputStream(file + "/" + fileName + ".png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.close();
            File imagePath = new File(MainActivity.this.getCacheDir(), "images");
            File newFile = new File(imagePath, fileName + ".png");
            // The authority is the package name plus .fileprovider; FileProvider turns the cache
            // file into a content Uri that other apps can be given access to.
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", newFile);
            if (contentUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The read grant lets the chosen app open the content Uri, which it could not read
                // otherwise.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, description);
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_via)));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void initRequestPermission() {

            // Saves right away only when the FileUtil check passes. Otherwise saving waits for
            // onRequestPermissionsResult.
            if(FileUtil.checkPermissionWRITE_EXTERNAL_STORAGE(MainActivity.this)){
            FileUtil.setPermissionWriteDenied(true);
            saveWithRewarded();
        }

    }

    private void saveWithRewarded() {
        // Saves the last committed bitmap, not a fresh render of the view, so stickers that were
        // never confirmed with OK are left out.
        saveImage(mainBitmap);

    }

    // True once the JPEG is written; otherwise the user is told it was not saved.
    private boolean saveImage(Bitmap finalBitmap) {
        Log.v("TAG", "saveImageInCache is called");

        // Images go to a folder named by Delegate_Glob.Edit_Folder_name under the root of external
        // storage, and that folder is created if missing.
        File myDir = new File(Environment.getExternalStorageDirectory().toString());
        File root = new File(myDir.getAbsolutePath() + "/" + Delegate_Glob.Edit_Folder_name);
        root.mkdirs();
        // Names have one-second resolution, so two saves within the same second get the same name
        // and the second write replaces the first.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = timeStamp + ".jpeg";
        // The file and its path are stored in Delegate_Glob static fields before the write is
        // attempted, so they name the new file even when writing fails.
        Delegate_Glob.file = new File(root, fileName);
        Delegate_Glob.file.renameTo(Delegate_Glob.file);
        String uri = "file://" + myDir.getAbsolutePath() + "/" + Delegate_Glob.Edit_Folder_name + "/" + fileName;
        Delegate_Glob.urlForShareImage = myDir.getAbsolutePath() + "/" + Delegate_Glob.Edit_Folder_name + "/" + fileName;
        Log.d("cache uri=", uri);
        try {
            FileOutputStream fos = new FileOutputStream(Delegate_Glob.file);
            Toast.makeText(this, "!" + Delegate_Glob.file, Toast.LENGTH_SHORT).show();
            // A quality of 100 gives the highest JPEG quality. If finalBitmap is null, this
            // throws, and the catch below reports the failure.
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Asks the media scanner to index the new JPEG so it shows up in galleries.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(Delegate_Glob.file)));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.save_failed, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Callback received when a permission is granted or denied
     *
     * @param requestCode  Id of the request
     * @param permissions  Array of the requested permissions
     * @param grantResults Array which contains results of asked permissions.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only the storage request code is handled here. Both a grant and a denial go on to save,
        // and only the stored flag differs.
        if (requestCode != FileUtil.REQUEST_WRITE_EXTERNAL_STORAGE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An empty result array, which can come from a cancelled request, goes to the denied
        // branch.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            FileUtil.setPermissionWriteDenied(true);
            Log.i("FileUtil", "PermissionAllowed");
            saveWithRewarded();
        } else {
            FileUtil.setPermissionWriteDenied(false);
            Log.i("FileUtil", "PermissionDenied");
            saveWithRewarded();
        }

    }

    public void showSnackbar(String messageBody) {
        // Uses the root content view as the snackbar anchor and falls back to a toast when it
        // cannot be found.
        View view = findViewById(android.R.id.content);
        if (view != null)
            Snackbar.make(view, messageBody, Snackbar.LENGTH_SHORT).show();
        else
            showToast(messageBody);
    }

    private void showMainTopBar() {
        // The main bar shows Home and Save; a panel swaps in Cancel and OK. hideMainTopBar does
        // the reverse.
        tbHome.setVisibility(View.VISIBLE);
        tbSave.setVisibility(View.VISIBLE);
        tbCancel.setVisibility(View.GONE);
        tbOk.setVisibility(View.GONE);
    }

    public void hideMainTopBar() {
        tbHome.setVisibility(View.GONE);
        tbSave.setVisibility(View.GONE);
        tbCancel.setVisibility(View.VISIBLE);
        tbOk.setVisibility(View.VISIBLE);
    }

    public void showStickersRV(boolean show) {
        mIsStickersRVVisible = show;
        if (show) {
            viewPager.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.GONE);
            stickerPGAdapter.SetUnSelectView(tabLayout, tabPosition);
        }
    }

    public void showHairsStickersRV(boolean show) {
        mIsHairsStickersRVVisible = true;
        if (show) {
            viewPager.setVisibility(View.VISIBLE);
        } else {
            viewPager.setVisibility(View.GONE);
        }
    }

    public void showConstraintTools(boolean show) {
        if (show) {
            rvConstraintTools.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the tool bar's space in the layout while a panel
            // covers it.
            rvConstraintTools.setVisibility(View.INVISIBLE);
        }
    }

    public void showStickersCategories(boolean show) {
        mIsStickersCategoriesVisible = show;
        if (show) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    public void showTransform(boolean show) {
        mIsTransformVisible = show;
        if (show) {
            // Transform and brightness panels take the tool bar's place, and closing either one
            // brings the tool bar back.
            showConstraintTools(false);
            mRvTransform.setVisibility(View.VISIBLE);
        } else {
            showConstraintTools(true);
            mRvTransform.setVisibility(View.GONE);
        }
    }

    public void showTextStickers(boolean show) {
        mIsTextStickersVisible = show;
        if (show) {
            rvTextView.setVisibility(View.VISIBLE);
        } else {
            rvTextView.setVisibility(View.GONE);
        }
    }

    public void showFrameRV(boolean show) {
        if (show) {
            frameLayout.setVisibility(View.VISIBLE);
        } else {
            frameLayout.setVisibility(View.GONE);
        }
    }

    public void showFrameBrightnessControl(boolean show) {
        mIsframeBrightnessControlVisible = show;
        if (show) {
            showConstraintTools(false);
            mRvFrameBrightnessControl.setVisibility(View.VISIBLE);
        } else {
            showConstraintTools(true);
            mRvFrameBrightnessControl.setVisibility(View.GONE);
        }
    }

    private void showSaveDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.save_question);
        builder.setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Save goes through the permission check, which writes mainBitmap without leaving
                // the screen.
                initRequestPermission();
            }
        });
        builder.setNeutralButton(R.string.discard, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Discard closes the activity and drops the committed edits.
                finish();
            }
        });
        builder.create().show();
    }

    private boolean isCacheEmpty() {
        // True only while no OK has been confirmed in this activity.
        if (actionCount == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {

        // The first Back with the sticker grid and tabs both open hides only the grid, leaving the
        // tabs visible.
        if (mIsStickersRVVisible && mIsStickersCategoriesVisible) {
            showStickersRV(false);
        } else if (mIsStickersCategoriesVisible || mIsTransformVisible || mIsframeBrightnessControlVisible ||
                mIsHairsStickersRVVisible || mIsTextStickersVisible) {
            // Must run before the panels close, because showTransform(false) clears the flag this
            // checks.
            if (mIsTransformVisible) {
                mPhotoEditorView.getTouchImageView().saveTransformation(false);
            }
            // Closing every panel no matter which is open keeps the flags and the views in step.
            showStickersCategories(false);
            showTransform(false);
            showFrameBrightnessControl(false);
            showFrameRV(false);
            showHairsStickersRV(false);
            showTextStickers(false);
            showMainTopBar();
            // Removes the live color filter and any stickers or frame not baked in. After
            // saveBitmap these were already merged into the bitmap, so only the overlays go away.
            mPhotoEditorView.getTouchImageView().setColorFilter(null);
            mPhotoEditor.removeAllStickers();
            mPhotoEditor.cleanFrameView();
            mIsHairsStickersRVVisible = false;
        } else {
            // Leaves at once when nothing was committed; otherwise asks whether to save first.
            if (isCacheEmpty()) {
                super.onBackPressed();
            } else {
                showSaveDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void showToast(final String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private boolean isFirstTimeSave() {
        // Reads a first_save int that defaults to 0, so it is true until updateSaveFirstTime
        // stores 1.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        if (prefs.getInt("first_save", 0) == 0) {
            return true;
        }
        return false;
    }

    private void updateSaveFirstTime() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        prefsEditor.putInt("first_save", 1);
        prefsEditor.apply();
    }

    private AsyncStickerAdapter asyncStickerAdapter;

    /**
     * Builds the sticker pager adapter off the UI thread while a progress overlay is shown, then
     * wires the pager and opens the sticker panel on the UI thread.
     */
    class AsyncStickerAdapter extends AsyncTask<Void, Integer, Void> {
        int[] categoriesArray;
        List<CategoriesModel> tabs;
        String folder;

        AsyncStickerAdapter(int[] categoriesArray, List<CategoriesModel> tabs, String folder) {
            this.categoriesArray = categoriesArray;
            this.tabs = tabs;
            this.folder = folder;

        }

        @Override
        public void onPreExecute() {
            // Runs on the UI thread before the work starts, so the overlay is visible during the
            // build.
            progressBarLayout.setVisibility(View.VISIBLE);
        }

        @Override
        public Void doInBackground(Void... paths) {
            // Create StickerPGAdapter
            stickerPGAdapter = new StickerPGAdapter(getSupportFragmentManager(), MainActivity.this, categoriesArray, tabs, folder);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            // Runs on the UI thread after the adapter exists, so initStickerPager can use it. The
            // overlay is hidden last, after the panels are shown.
            initStickerPager();
            showStickersCategories(true);
            showHairsStickersRV(true);
            showTextStickers(false);
            hideMainTopBar();
            progressBarLayout.setVisibility(View.GONE);
        }
    }
}
