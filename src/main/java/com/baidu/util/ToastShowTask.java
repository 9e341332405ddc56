/*
 * Runs on the main looper, where ToastTask posts it, and shows one message through the manager's
 * shared toast. Under the manager's lock it creates the toasts on first use and sets text and
 * duration.
 */
package com.baidu.util;

import android.os.Build;

final class ToastShowTask
  implements Runnable
{
  private ToastTask task;

  ToastShowTask(ToastTask task)
  {
    this.task = task;
  }

  public final void run()
  {
    synchronized (this.task.manager.lock) {
      if (this.task.manager.toast == null) {
        this.task.manager.createToasts();
      }
      // Older platforms need the previous toast cancelled explicitly
      if ((this.task.manager.customToast != null) && (Build.VERSION.SDK_INT < 14))
      {
	this.task.manager.customToast.cancel();
      }
      if ((this.task.manager.toast != null) && (Build.VERSION.SDK_INT < 14))
      {
	this.task.manager.toast.cancel();
      }

      this.task.manager.toast.setText(this.task.text);
      this.task.manager.toast.setDuration(this.task.duration);
    }
    // show is called after the lock is released.
    this.task.manager.toast.show();
  }
}
