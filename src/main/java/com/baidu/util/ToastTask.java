/*
 * Holds one message and duration; running it on any thread posts a ToastShowTask to the manager's
 * main-thread handler.
 */
package com.baidu.util;

final class ToastTask
  implements Runnable
{
  final String text;
  final int duration;
  final ToastManager manager;

  ToastTask(ToastManager manager, String text, int duration)
  {
    this.manager = manager;
    this.text = text;
    this.duration = duration;
  }

  public final void run()
  {
    this.manager.handler.post(new ToastShowTask(this));
  }
}
