package com.baidu.util;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.launcher.i18n.LauncherApplication;
import com.baidu.launcher.i18n.R;

/**
 * Lazily created singleton that owns one reusable text toast. Each new message replaces the text
 * of that toast.
 */
public final class ToastManager
{
  private static ToastManager instance;
  Handler handler = null;
  Toast toast = null;
  Toast customToast = null;
  /**
   * Padding is 12dp on the left, right and top, and 15dp at the bottom.
   */
  private int paddingLeft = (int) ScreenUtils.dpToPx(12.0F);
  private int paddingRight = paddingLeft;
  private int paddingTop = (int) ScreenUtils.dpToPx(12.0F);
  private int paddingBottom = (int) ScreenUtils.dpToPx(15.0F);

  byte[] lock = new byte[0];

  private ToastManager()
  {
    // Bound to the main looper, so showing always runs on the UI thread whatever thread called
    // showToast.
    this.handler = new Handler(Looper.getMainLooper());
  }

  /**
   * Called on the main looper by the first ToastShowTask, because a toast needs a looper thread.
   */
  @SuppressLint("ShowToast")
  void createToasts()
  {
    this.toast = Toast.makeText(LauncherApplication.getInstance(), "", Toast.LENGTH_SHORT);
    // From SDK 30 a text toast has no view of its own: give it the message view it had before.
    if (this.toast.getView() == null) {
      TextView message = new TextView(LauncherApplication.getInstance());
      message.setId(android.R.id.message);
      this.toast.setView(message);
    }
    this.toast.getView().setBackgroundResource(
	R.drawable.toast_background);
    this.toast.getView().setPadding(this.paddingLeft, this.paddingTop,
	this.paddingRight, this.paddingBottom);
    this.customToast = new Toast(LauncherApplication.getInstance());
  }

  private static synchronized ToastManager getInstance()
  {
    if (instance == null) {
      instance = new ToastManager();
    }
    return instance;
  }

  public static void showToast(int id)
  {
    ToastManager manager = getInstance();
    LauncherApplication.getInstance();
    String text = LauncherApplication.getInstance().getString(id);
    // The new thread only posts the show task to the main handler.
    new Thread(new ToastTask(manager, text, Toast.LENGTH_LONG)).start();
  }
}
