/*
 * Displays a memory-cleaning widget: a ring shows the used memory percentage, and a button starts
 * freeing memory. Inflation scales the ring bitmaps to the grid icon size, fills a ProcessEntry
 * with layout values for the ring, creates a MemoryManager, queues a background memory reading and
 * registers with WidgetRefresher. prepareKill runs ProcessKiller on the background executor.
 * startAnimation moves an animation view onto the launcher's shared animation layer, hides the
 * ring and schedules a ten second timeout. onDataChanged cancels that timeout, clears the layer,
 * animates the ring to the new percent and posts a tip message with the drop in percent. The
 * handler is shared between this view and the animation view.
 */
package com.baidu.dulauncher.innerwidget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.dulauncher.common.BackgroundExecutor;
import com.baidu.dulauncher.common.WidgetRefresher;
import com.baidu.launcher.i18n.AppManager;
import com.baidu.launcher.i18n.GridSize;
import com.baidu.launcher.i18n.Launcher;
import com.baidu.launcher.i18n.LauncherUtilities;
import com.baidu.launcher.i18n.R;
import com.baidu.launcher.i18n.data.Category;
import com.baidu.util.ResourceUtils;
import com.baidu.util.ScreenUtils;

public class TaskKiller extends RelativeLayout
        implements View.OnLongClickListener, KillerCallback, StatusListener {

    TaskKillerCircleView circleView;

    /**
     * The percent last shown on the ring. onDataChanged never raises it, because new readings are
     * clamped to it. The drop is sent as arg1 of the tip message.
     */
    int progress;

    MemoryManager memoryManager;

    private Button killButton;

    Handler handler = new KillerHandler(this);

    private LayoutInflater inflater;

    FrameLayout container;

    private TaskKillerAnimationView animationView;

    /**
     * Refreshed by every getUsedPercent call; getReleasableMemory reads the value from the latest
     * one.
     */
    private long totalMemory;

    private long freeMemory;

    TipView helper;

    /**
     * Added to the animation's target Y; copied from entry.memoryKb, which is loaded from the
     * task_killer_ring_top dimension.
     */
    private float animOffset;

    /**
     * Cell width divided by icon size, capped at 1.2.
     */
    private float scale;

    private float viewWidth;

    private int iconSize;

    public TaskKiller(Context context) {
        this(context, null);
    }

    public TaskKiller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskKiller(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Inflates with a null root; the cast holds only if the layout's root is a TaskKiller.
     */
    public static TaskKiller newInstance(Context context) {
        return (TaskKiller) LayoutInflater.from(context)
                .inflate(R.layout.task_killer, null);
    }

    /**
     * Static so the background task can call it through a widget reference.
     */
    static void killProcesses(TaskKiller killer) {
        killer.memoryManager.killTasks(0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        circleView = (TaskKillerCircleView) findViewById(R.id.task_killer_progress);
        AppManager app = AppManager.getInstance();
        final GridSize grid = app.getGridManager().getGridSize();
        iconSize = grid.iconSize;
        // Example: a 120 px cell with a 96 px icon gives 1.25, which is capped to 1.2.
        scale = (float) grid.cellWidth / (float) iconSize;
        if (scale > 1.2f) {
            scale = 1.2f;
        }
        viewWidth = grid.cellWidth;

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.task_killer_ring_background);
        // Both ring images are scaled to a square of iconSize. If decoding or resizing yields
        // null, the icon cache's default icon is used instead.
        Bitmap processed = LauncherUtilities.resizeBitmap(
                bitmap, iconSize, iconSize, true);

        Bitmap normal = BitmapFactory.decodeResource(getResources(),
                R.drawable.task_killer_ring_mask);
        Bitmap normalProcessed = LauncherUtilities.resizeBitmap(
                normal, iconSize, iconSize, true);

        circleView.setImageBitmap(processed == null
                ? app.getIconCache().getDefaultIcon(Category.getDefault()) : processed);
        circleView.setImageBitmapMask(normalProcessed == null
                ? app.getIconCache().getDefaultIcon(Category.getDefault()) : normalProcessed);

        killButton = (Button) findViewById(R.id.task_killer_button);

        inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        // Requires a Launcher instance to exist at inflation time; the animation views are added
        // to and removed from this layer.
        container = Launcher.getInstance().getAnimationLayer();

        Resources res = getResources();
        ProcessEntry entry = new ProcessEntry(this);

        res.getDimensionPixelSize(R.dimen.task_killer_spare_2);
        res.getDimensionPixelSize(R.dimen.task_killer_spare_3);
        entry.memoryKb = res.getDimensionPixelSize(R.dimen.task_killer_ring_top);
        res.getDimensionPixelSize(R.dimen.task_killer_spare_4);
        res.getDimensionPixelSize(R.dimen.task_killer_spare_1);
        entry.packageName = res.getString(R.string.task_killer_label);

        GridSize gridSize = AppManager.getInstance().getGridManager().getGridSize();
        // Half the horizontal space left around the icon in a cell. For example, a 120 px cell and
        // a 96 px icon give (120 - 96) / 2 = 12, which is stored in both importance and pid.
        entry.importance = (gridSize.cellWidth - iconSize) / 2;

        entry.pid = entry.importance;

        // Built on the application context rather than the view's context.
        memoryManager = new MemoryManager(getContext().getApplicationContext());
        // The reading is queued on the background executor and completes asynchronously, so the
        // progress passed to initialize below is whatever is stored when that line runs.
        scanMemory(false);

        circleView.initialize(progress, killButton, entry);
        circleView.setTaskKillerAnimListener(this);

        killButton.setOnClickListener(new KillerClickListener(this));
        killButton.setOnLongClickListener(this);

        // Registers this widget with WidgetRefresher for updates; onStateChanged and killTasks
        // request the same.
        WidgetRefresher.getInstance().requestUpdate(this);

        helper = new TipView(getContext());

        animOffset = entry.memoryKb;
    }

    /**
     * Returns immediately; the PercentUpdater does its work later on the background executor.
     */
    private void scanMemory(boolean doKill) {
        BackgroundExecutor.execute(new PercentUpdater(this));
    }

    /**
     * Takes a fresh reading, which the freed memory is measured from, then kills the background
     * processes on the background thread, while the animation runs.
     */
    final void prepareKill() {
        scanMemory(false);
        BackgroundExecutor.execute(new ProcessKiller(this));
    }

    final void killTasks() {
        scanMemory(false);
        WidgetRefresher.getInstance().requestUpdate(this);
    }

    /**
     * The multiplication happens in long arithmetic before the division, and truncation makes the
     * used percent round up. For example, 1,000,000 free of 4,000,000 gives 100 - 25 = 75, while
     * 33.9 percent free gives 100 - 33 = 67.
     */
    final int getUsedPercent() {
        totalMemory = memoryManager.getTotalMemory();
        freeMemory = memoryManager.getFreeMemory();
        return 100 - (int) (100 * freeMemory / totalMemory);
    }

    @Override
    public final void onRefresh() {
        // Do nothing.
    }

    @Override
    public final void onPercentChanged(int percent) {
        // Looks the ring up by id rather than using the field, and skips the work if it is not
        // found. A percent of 0 applies the dark theme; any other value applies the normal one.
        TaskKillerCircleView killerView =
                (TaskKillerCircleView) findViewById(R.id.task_killer_progress);
        if (null != killerView) {
            boolean applyDark = (percent == 0);
            TaskKillerCircleView.applyTheme(applyDark);
            killerView.invalidate();
        }
    }

    /**
     * Converts a percent of the last total memory reading by dividing by 1024 twice. For example,
     * 10 percent of 3,221,225,472 gives 307.2, which truncates to 307. A negative result is
     * clamped to 0.
     */
    public final int getReleasableMemory(int percent) {
        int mb = (int) (totalMemory * ((float) percent / 100) / 1024 / 1024);
        return mb < 0 ? 0 : mb;
    }

    @Override
    public final void onKillStarted() {
        killTasks();
    }

    public void setInHotSeat(boolean hotseat) {
        circleView.setInHotSeat(hotseat);
    }

    @Override
    public final void onDataChanged() {
        // 13: animation timeout message
        handler.removeMessages(KillerHandler.HIDE_MESSAGE);
        container.setVisibility(View.GONE);
        container.removeAllViews();
        int percent = getUsedPercent();
        // Readings above 70 are shown 10 percent lower. For example, 80 becomes 80 - 8 = 72, and
        // 71 becomes 63.9, which truncates to 63.
        if (percent > 70) {
            float cut = percent * 0.1f;
            percent = (int) (percent - cut); // show lower
        }
        // Clamping to the previous value means the ring never shows an increase after a kill.
        if (percent > progress) {
            percent = progress;
        }

        int historyProgress = progress;
        progress = percent;

        circleView.animateTo(percent);
        if (circleView.getVisibility() != View.VISIBLE) {
            circleView.setVisibility(View.VISIBLE);
        }

        setInHotSeat(false);
        Message message = handler.obtainMessage();
        message.what = KillerHandler.SHOW_TIP;
        // The drop in shown percent. For example, a previous value of 60 and a new value of 45
        // give 15.
        message.arg1 = historyProgress - this.progress;
        handler.sendMessage(message);
    }

    /**
     * Places the animation view over the ring on the shared animation layer and hides the real
     * ring. HIDE_MESSAGE is scheduled as a ten second timeout.
     */
    public final void startAnimation() {
        handler.removeMessages(KillerHandler.HIDE_MESSAGE);

        int[] loc = new int[2];
        circleView.getLocationOnScreen(loc);

        // Falls back to the fallback_status_bar_height dimension when ScreenUtils reports a
        // non-positive height.
        int statusHeight = ScreenUtils.getStatusBarHeight();
        if (statusHeight <= 0) {
            statusHeight = ResourceUtils.getDimensionPixelSizeById(R.dimen.fallback_status_bar_height);
        }
        // Centers the icon in the cell: a screen x of 100, a cell width of 120 and an icon size of
        // 96 give 100 + 60 - 48 = 112. The y value is the screen y minus the status bar height.
        float x = (loc[0] + viewWidth / 2) - iconSize / 2.0f;
        float y = loc[1] - statusHeight;
        float toY = y + animOffset;

        container.removeAllViews();
        container.setVisibility(View.VISIBLE);

        // The animation view is inflated once and reused. A view can have only one parent, so it
        // is detached from any previous parent before addView, which would otherwise throw.
        if (animationView == null) {
            animationView = (TaskKillerAnimationView) inflater.inflate(
                    R.layout.task_killer_animation, null);
        } else if (animationView.getParent() != null) {
            ViewGroup parent = (ViewGroup) animationView.getParent();
            parent.removeView(animationView);
        }

        container.addView(animationView);

        // The real ring stays invisible until onDataChanged makes it visible again.
        circleView.setVisibility(View.INVISIBLE);

        Bitmap bitmap = circleView.createRingBitmap();
        animationView.prepare(handler, (int) x, (int) toY, bitmap);
        // If onDataChanged does not arrive within ten seconds, the handler receives HIDE_MESSAGE.
        handler.sendEmptyMessageDelayed(KillerHandler.HIDE_MESSAGE, 10 * 1000);
    }

    @Override
    public final void onStateChanged() {
        WidgetRefresher.getInstance().requestUpdate(this);
    }

    @Override
    public boolean onLongClick(View v) {
        return performLongClick();
    }

    @Override
    public final void onKillFinished() {
        // View.postDelayed runs KillerRunner on the UI thread five seconds after the kill
        // finishes.
        postDelayed(new KillerRunner(this), 5 * 1000);
    }
}
