/*
 * Shows wallpapers full screen in a swipeable pager and lets the user set, preview, download,
 * share or delete the one on screen. onCreate reads the start picture path and the source mode
 * from the intent, and outside picker mode also a JSON wallpaper list. It marks which entries are
 * already downloaded, builds the pager and calls onPageSelected once for the start page. Page
 * selection sets currentWallpaper, which the button handlers act on. Three reused page views and
 * their loaded flags are indexed by position modulo three.
 */
package com.baidu.launcher.i18n.wallpaper;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.baidu.launcher.i18n.AppManager;
import com.baidu.launcher.i18n.BaseActivity;
import com.baidu.launcher.i18n.R;
import com.baidu.launcher.i18n.api.ApiRequestManager;
import com.baidu.launcher.i18n.api.ApiUrls;
import com.baidu.util.BitmapUtils;
import com.baidu.util.FileUtils;
import com.baidu.util.ScreenUtils;
import com.baidu.util.ToastManager;
import com.baidu.util.stat.StatTracker;
import com.baidu.view.CustomViewPager;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WallpaperExplorerActivity extends BaseActivity implements ViewPager.OnPageChangeListener, android.view.View.OnClickListener {
    private DisplayImageOptions displayOptions;
    /**
     * One flag per reused page slot, indexed by position % 3; onPageSelected disables the actions
     * while the slot's flag is set.
     */
    boolean[] loaded;
    LayoutInflater inflater;
    private View loadingView;
    String picturePath;
    private ImageView previewImage;
    /**
     * Three page views shared across all pager positions, so position 4 maps to slot 1;
     * setViewState and onPageSelected invalidate the slot for the current position.
     */
    WallpaperImageView[] pages;
    private View saveButton;
    private View bottomBar;
    private View topBar;
    /**
     * Time of the last touch-down in preview mode. It is reset to 0 once the finger moves more
     * than 10 dp, which stops the following release from counting as a tap.
     */
    private long touchDownTime;
    private float touchDownX;
    private float touchDownY;
    List<WallpaperInfo> wallpapers;
    /**
     * Source of the pictures, parsed by enum name from the extra_from intent extra; it stays List
     * when that extra is absent.
     */
    WallpaperSource mode = WallpaperSource.List;
    int currentPosition = 0;
    private TextView setButton;
    /**
     * WallpaperImageView status saved on entering preview and restored on leaving it; it starts at
     * 1, the same value onCreate sets.
     */
    private int previousState = 1;
    private View backButton;
    private View previewButton;
    private View downloadButton;
    private View deleteButton;
    /**
     * Either Normal or WallpaperPreview, changed only through setViewState and read by the touch,
     * key and page-selection handlers.
     */
    private ExplorerMode viewState = ExplorerMode.Normal;
    /**
     * Wallpaper at the current page, set in onPageSelected; it stays null in picker mode because
     * no list is loaded there.
     */
    WallpaperInfo currentWallpaper;
    private CustomViewPager viewPager;
    /**
     * Stays true until the first page selection, so the call to onPageSelected from onCreate is not tracked.
     */
    private boolean skipTracking = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallpaper_explorer);
        this.backButton = findViewById(R.id.topbar_back);
        this.saveButton = findViewById(R.id.topbar_save);
        this.previewButton = findViewById(R.id.option_preview);
        this.setButton = (TextView) findViewById(R.id.option_set_wallpaper);
        this.downloadButton = findViewById(R.id.option_download);
        this.deleteButton = findViewById(R.id.option_delete);
        this.loadingView = findViewById(R.id.btn_loading);
        this.backButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.previewButton.setOnClickListener(this);
        this.setButton.setOnClickListener(this);
        this.downloadButton.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.topBar = findViewById(R.id.wallpaper_topbar);
        this.bottomBar = findViewById(R.id.wallpaper_navi);
        this.previewImage = (ImageView) findViewById(R.id.wallpaper_image);
        this.previewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Resets the static status used by WallpaperImageView before any page is drawn.
        WallpaperImageView.setStatus(1);
        this.pages = new WallpaperImageView[3];
        this.loaded = new boolean[3];
        // Without a picture path, nothing after the view and button setup runs and no pager is
        // created.
        if (getIntent() != null && getIntent().getStringExtra("extra_pic_path") != null) {
            if (getIntent().getStringExtra("extra_from") != null) {
                this.mode = WallpaperSource.valueOf(getIntent().getStringExtra("extra_from"));
            }
            this.inflater = LayoutInflater.from(this);
            this.picturePath = getIntent().getStringExtra("extra_pic_path");
            // In picker mode only a single local picture is shown: download and save are hidden
            // and no wallpaper list is read.
            if (this.mode == WallpaperSource.Picker) {
                this.downloadButton.setVisibility(View.GONE);
                this.saveButton.setVisibility(View.GONE);
            } else {
                if (getIntent().getStringExtra("extra_all_pic_list") != null) {
                    // Full images are decoded as RGB_565, which uses half the memory per pixel of
                    // ARGB_8888, and are cached both in memory and on disk.
                    this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
                    String json = getIntent().getStringExtra("extra_all_pic_list");
                    this.wallpapers = new Gson().fromJson(json, new ExplorerWallpaperInfoListTypeToken(this).getType());
                    // The start position is the first entry whose image URL equals the picture
                    // path; if none matches, it stays 0.
                    for (int i = 0; i < this.wallpapers.size(); i++) {
                        if (this.wallpapers.get(i).getImg().equals(this.picturePath)) {
                            this.currentPosition = i;
                            break;
                        }
                    }
                    int i;
                    int j;
                    // Every entry opened from the download list is already local. Otherwise each
                    // saved wallpaper marks the first equal entry, so 2 saved wallpapers against
                    // 30 entries take up to 60 comparisons.
                    if (this.mode == WallpaperSource.Download) {
                        for (i = 0; i < this.wallpapers.size(); i++) {
                            this.wallpapers.get(i).setDownloaded(true);
                        }
                    } else {
                        List<WallpaperInfo> downloadedInfos = AppManager.getInstance().getMyWallpapers();
                        j=0;
                        while(j < downloadedInfos.size()) {
                            for (i = 0; i < this.wallpapers.size(); i++) {
                                if (this.wallpapers.get(i).equals(downloadedInfos.get(j))) {
                                    this.wallpapers.get(i).setDownloaded(true);
                                    break;
                                }
                            }
                            j++;
                        }
                    }
                } else {
                    // Outside picker mode, a missing list extra means the pager is never created.
                    return;
                }
            }
            WallpaperPagerAdapter adapter = new WallpaperPagerAdapter(this, (byte) 0);
            this.viewPager = (CustomViewPager) findViewById(R.id.wallpaper_pager);
            this.viewPager.setAdapter(adapter);
            // The page-change listener is attached only after this, so the start page is reported
            // by the direct onPageSelected call below.
            this.viewPager.setCurrentItem(this.currentPosition);
            this.viewPager.setOnPageChangeListener(this);
            this.viewPager.setPageTransformer(true, new WallpaperPageTransformer());
            onPageSelected(this.currentPosition);
        }
    }

    // Finds a thumbnail for the wallpaper: local download first, then the memory cache, then the disk cache.
    static Bitmap getWallpaperBitmap(WallpaperExplorerActivity activity, WallpaperInfo info) {
        Bitmap bitmap;
        if (activity.mode == WallpaperSource.Download) {
            bitmap = BitmapUtils.decodeFile(getPicturePath(info.getId(), true));
            if (bitmap != null) {
                return bitmap;
            }
        }
        String thumbnail = info.getThumbnail();
        MemoryCache memoryCache = ImageLoader.getInstance().getMemoryCache();
        // Any memory-cache key that begins with the thumbnail URL matches, so a copy cached at any
        // size can be used; the first match wins.
        List<Bitmap> cachedBitmaps = new ArrayList<>();
        for (String key : memoryCache.keys()) {
            if (key.startsWith(thumbnail)) {
                cachedBitmaps.add(memoryCache.get(key));
            }
        }
        if (cachedBitmaps != null && cachedBitmaps.size() > 0) {
            bitmap = cachedBitmaps.get(0);
        } else {
            bitmap = null;
        }
        if (bitmap == null) {
            String thumbnailUrl = info.getThumbnail();
            // Falls back to the disk-cached thumbnail file and decodes it; if there is no file,
            // the result stays null.
            File file = ImageLoader.getInstance().getDiskCache().get(thumbnailUrl);
            if (file == null || !file.exists()) {
                file = null;
            }
            if (file != null) {
                bitmap = BitmapUtils.decodeFile(file.getPath());
            }
        }
        return bitmap;
    }

    /**
     * Static forms that reach the given activity's private members, with the activity passed as
     * the first argument.
     */
    static Bitmap getDownloadedBitmap(WallpaperExplorerActivity activity, String id) {
        return activity.getDownloadedBitmap(id);
    }

    static String getPicturePath(WallpaperExplorerActivity activity, String id, boolean isThumb) {
        return getPicturePath(id, isThumb);
    }

    static void setLoading(WallpaperExplorerActivity activity, boolean isLoading) {
        activity.setLoading(false);
    }

    static void loadWallpaper(WallpaperExplorerActivity activity, boolean showMessage) {
        activity.loadWallpaper(false);
    }

    /**
     * Only download mode has full-size files on disk; other modes return null, so onClick then
     * loads the image through the image loader.
     */
    private Bitmap getDownloadedBitmap(String id) {
        if (this.mode == WallpaperSource.Download) {
            return BitmapUtils.decodeFile(getPicturePath(id, false));
        }
        return null;
    }

    /**
     * Shows delete for a downloaded wallpaper and download otherwise; does nothing while no
     * wallpaper is selected.
     */
    final void updateDownloadButtons() {
        if (this.currentWallpaper != null) {
            if (this.currentWallpaper.isDownloaded()) {
                this.deleteButton.setVisibility(View.VISIBLE);
                this.downloadButton.setVisibility(View.GONE);
                return;
            }
            this.deleteButton.setVisibility(View.GONE);
            this.downloadButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Entering preview hides both bars, shows the preview image over the pager with a scale
     * animation, and saves the WallpaperImageView status before setting it to 2. Leaving preview
     * shows the bars again and restores the saved status. In both cases the current page is
     * invalidated so it redraws under the new status.
     */
    private void setViewState(ExplorerMode mode) {
        this.viewState = mode;
        if (mode == ExplorerMode.WallpaperPreview) {
            this.topBar.setVisibility(View.GONE);
            this.bottomBar.setVisibility(View.GONE);
            this.previewImage.setVisibility(View.VISIBLE);
            // Uses the picture at the preview path if it decodes; otherwise it shows a bundled
            // preview drawable aligned to the start edge.
            Bitmap bitmap = BitmapUtils.decodeFile(FileUtils.getPreviewPicturePath());
            if (bitmap == null) {
                this.previewImage.setImageResource(R.drawable.f_bg_wallpaper_preview);
                this.previewImage.setScaleType(ImageView.ScaleType.FIT_START);
            } else {
                this.previewImage.setImageBitmap(bitmap);
            }
            this.previewImage.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.wallpaper_image_scale_primary));
            this.previousState = WallpaperImageView.getStatus();
            WallpaperImageView.setStatus(2);
            this.pages[this.currentPosition % 3].invalidate();
        } else {
            this.topBar.setVisibility(View.VISIBLE);
            this.bottomBar.setVisibility(View.VISIBLE);
            this.previewImage.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.wallpaper_image_scale_undo));
            WallpaperImageView.setStatus(this.previousState);
            this.pages[this.currentPosition % 3].invalidate();
        }
    }

    /**
     * Posts the wallpaper id to the count URL and loads the full image at the same time. The id
     * and info are captured now, so the download listener receives the wallpaper that was current
     * at the click even if the page changes meanwhile.
     */
    private void loadWallpaper(boolean showMessage) {
        if (showMessage) {
            ToastManager.showToast(R.string.wallpaper_downloading);
        }
        WallpaperInfo info = this.currentWallpaper;
        String id = info.getId();
        String url = ApiUrls.getInstance().getWallpaperCountUrl();
        WallpaperDetailRequest wallpaperDetailRequest = new WallpaperDetailRequest(this, Request.Method.POST, url, new WallpaperResponseListener(this), new WallpaperErrorListener(this), id);
        ApiRequestManager.getInstance().addRequest(wallpaperDetailRequest);
        ImageLoader.getInstance().loadImage(this.currentWallpaper.getImg(), this.displayOptions, new WallpaperDownloadListener(this, id, showMessage, info));
    }

    /**
     * The bitmap is applied on a newly started thread, so the UI thread is not blocked while it is
     * set.
     */
    public final void setWallpaper(Bitmap bitmap) {
        new Thread(new SetWallpaperTask(this, bitmap)).start();
    }

    /**
     * While loading, swiping and the set button are disabled and the loading indicator is shown,
     * so the current wallpaper cannot change in the middle of an operation.
     */
    final void setLoading(boolean isLoading) {
        if (isLoading) {
            this.viewPager.setCanScroll(false);
            this.setButton.setTextColor(getResources().getColor(R.color.wallpaper_option_text_disabled));
            this.loadingView.setVisibility(View.VISIBLE);
            this.setButton.setEnabled(false);
            return;
        }
        this.viewPager.setCanScroll(true);
        this.setButton.setTextColor(getResources().getColor(R.color.wallpaper_option_text_enabled));
        this.loadingView.setVisibility(View.GONE);
        this.setButton.setEnabled(true);
    }

    /**
     * Unlike setLoading, this leaves swiping and the indicator alone and also toggles the save,
     * download and preview buttons; the delete button is not touched.
     */
    final void setActionsEnabled(boolean enabled) {
        this.setButton.setEnabled(enabled);
        if (enabled) {
            this.setButton.setTextColor(getResources().getColor(R.color.wallpaper_option_text_enabled));
        } else {
            this.setButton.setTextColor(getResources().getColor(R.color.wallpaper_option_text_disabled));
        }
        this.saveButton.setEnabled(enabled);
        this.downloadButton.setEnabled(enabled);
        this.previewButton.setEnabled(enabled);
    }

    @Override
    public final void onPageSelected(int position) {
        this.currentPosition = position;
        if (this.pages != null && this.pages[position % 3] != null) {
            this.pages[position % 3].invalidate();
        }
        if (this.wallpapers != null) {
            this.currentWallpaper = this.wallpapers.get(position);
            updateDownloadButtons();
        }
        setActionsEnabled(!this.loaded[position % 3]);
        if (this.skipTracking) {
            this.skipTracking = false;
        } else if (this.viewState == ExplorerMode.WallpaperPreview) {
            StatTracker.getInstance();
            StatTracker.track("060006", new String[0]);
        } else {
            StatTracker.getInstance();
            StatTracker.track("060004", new String[0]);
        }
    }

    /**
     * In preview mode, a release within 100 ms of touch-down leaves preview and consumes the
     * release; for example, down at 1000 and up at 1080 exits. A move of more than 10 dp first
     * sets touchDownTime to 0, so the release then measures a huge elapsed time and preview stays.
     * Every other event goes on to super.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (this.viewState == ExplorerMode.WallpaperPreview) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.touchDownTime = System.currentTimeMillis();
                    this.touchDownX = ev.getRawX();
                    this.touchDownY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    if (System.currentTimeMillis() - this.touchDownTime < 100) {
                        setViewState(ExplorerMode.Normal);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (this.touchDownTime != 0) {
                        // Straight-line distance between the touch-down point and the current
                        // point, in raw screen pixels.
                        double distance = Math.sqrt(Math.pow(ev.getRawX() - this.touchDownX, 2.0d) + Math.pow(ev.getRawY() - this.touchDownY, 2.0d));
                        if (distance > ScreenUtils.dpToPx(10.0f)) {
                            this.touchDownTime = 0;
                            break;
                        }
                    }
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topbar_back:
                finish();
                break;
            case R.id.option_set_wallpaper:
                setLoading(true);
                if (this.mode == WallpaperSource.Picker) {
                    // The local file is decoded with a size limit equal to the smaller of 320 dp
                    // and half the screen width. On a 1080-px-wide screen at density 3 that is
                    // min(960, 540) = 540.
                    setWallpaper(BitmapUtils.decodeFile(this.picturePath, Math.min((int) ScreenUtils.dpToPx(320.0f), ScreenUtils.getScreenWidth() / 2)));
                } else if (this.currentWallpaper == null) {
                    // With no selected wallpaper there is nothing to set, so the loading state
                    // turned on above is cleared at once.
                    setLoading(false);
                } else {
                    Bitmap downloaded = getDownloadedBitmap(this.currentWallpaper.getId());
                    if (downloaded != null) {
                        setWallpaper(downloaded);
                    } else {
                        // If the image is not on disk, the full image is fetched and handed to
                        // WallpaperLoadListener.
                        ImageLoader.getInstance().loadImage(this.currentWallpaper.getImg(), this.displayOptions, new WallpaperLoadListener(this));
                    }
                }
                StatTracker.getInstance();
                StatTracker.track("060009", new String[0]);
                return;
            case R.id.option_preview:
                setViewState(ExplorerMode.WallpaperPreview);
                StatTracker.getInstance();
                StatTracker.track("060005", new String[0]);
                break;
            case R.id.option_download:
                loadWallpaper(true);
                StatTracker.getInstance();
                StatTracker.track("060008", new String[0]);
                break;
            case R.id.topbar_save:
                // The labelled block lets a local file found in download mode skip the network
                // load while still reaching the tracking call after the block.
                save: {
                    if (this.mode == WallpaperSource.Picker) {
                        String picture = this.picturePath;
                        if (new File(picture).exists()) {
                        	FileUtils.sharePicture(picture);
                        }
                    } else if (this.currentWallpaper != null) {
                        if (this.mode == WallpaperSource.Download) {
                            String id = this.currentWallpaper.getId();
                            String downloaded = getPicturePath(id, false);
                            if (new File(downloaded).exists()) {
                                FileUtils.sharePicture(downloaded);
                                break save;
                            }
                        }
                        ImageLoader.getInstance().loadImage(this.currentWallpaper.getImg(), this.displayOptions, new WallpaperShareListener(this));
                    }
                }
                StatTracker.getInstance();
                StatTracker.track("060007", new String[0]);
                break;
            case R.id.option_delete:

                // Removes the saved record, clears the downloaded flag and deletes both the full
                // image and the thumbnail, then switches the delete button back to download.
                String wpId = this.currentWallpaper.getId();
                AppManager.getInstance().removeDownloadedWallpaper(wpId);
                this.currentWallpaper.setDownloaded(false);
                String path = getPicturePath(wpId, false);
                if (path != null) {
                	FileUtils.deleteFile(path);
                }
                path = getPicturePath(wpId, true);
                if (path != null) {
                	FileUtils.deleteFile(path);
                }
                updateDownloadButtons();
                ToastManager.showToast(R.string.wallpaper_deleted);
                StatTracker.getInstance();
                StatTracker.track("060012", new String[0]);
                break;
        }
    }

    /**
     * Builds a local file path under the picture directory: id 42 gives dir/42.jpg, or
     * dir/42_thumb.jpg for a thumbnail. It returns null when the directory is unavailable.
     */
    static String getPicturePath(String id, boolean isThumb) {
        String basePath = FileUtils.getPictureDir() == null ? null : FileUtils.getPictureDir() + "/";
        if (basePath == null) {
            return null;
        }
        if (isThumb) {
            return basePath + id + "_thumb.jpg";
        }
        return basePath + id + ".jpg";
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back or menu released in preview returns to normal and consumes the key; any other key,
        // or any key outside preview, goes to super.
        if ((keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU) || this.viewState != ExplorerMode.WallpaperPreview) {
            return super.onKeyUp(keyCode, event);
        }
        setViewState(ExplorerMode.Normal);
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Applies the slide animations when the activity stops.
        overridePendingTransition(R.anim.c_activity_end_slide_to_right, R.anim.c_activity_start_slide_to_left);
    }
}
