/*
 * Writes log lines through android.util.Log under one fixed tag. Each message is prefixed with the
 * file, method and line of the code that called a public wrapper. The public methods pick a level
 * and hand off to log, which reads the call stack to find that caller; any failure inside log is
 * printed instead of thrown. The class also holds an instance-level growable int stack, used
 * through push and pop.
 */
package com.baidu.util.log;

import android.util.Log;

public class LogUtil
{
    /**
     * Starts with room for eight values; stackSize is both the count and the next free slot.
     */
    private int[] stack = new int[8];
    private int stackSize = 0;

    private static void log(LogLevel level, String message, int linenum, boolean showLinenum, Throwable t) {
        try {
            // Frame 0 is log, frame 1 the public wrapper such as logWarning, and frame 2 the
            // wrapper's caller, so log must be reached through exactly one wrapper.
            StackTraceElement calledFrom = new Throwable().getStackTrace()[2];
            String file = calledFrom.getFileName();
            String method = calledFrom.getMethodName();
            int line = calledFrom.getLineNumber();
            if (file != null && file.contains(".java")) {
                file = file.replace(".java", "");
            }
            String logOut = String.format("[%s: %s: %d]%s", file, method, line, message);
            switch (level) {
                case VERBOSE: {
                    if (t == null) {
                        Log.v("dulauncher-i18n", logOut);
                    } else {
                        Log.v("dulauncher-i18n", logOut, t);
                    }
                    break;
                }
                case DEBUG: {
                    if (t == null) {
                        Log.d("dulauncher-i18n", logOut);
                    } else {
                        Log.d("dulauncher-i18n", logOut, t);
                    }
                    break;
                }
                case INFO: {
                    if (t == null) {
                        Log.i("dulauncher-i18n", logOut);
                    } else {
                        Log.i("dulauncher-i18n", logOut, t);
                    }
                    break;
                }
                case WARN: {
                    if (t == null) {
                        Log.w("dulauncher-i18n", logOut);
                    } else {
                        Log.w("dulauncher-i18n", logOut, t);
                    }
                    break;
                }
                case ERROR: {
                    if (t == null) {
                        Log.e("dulauncher-i18n", logOut);
                    } else {
                        Log.e("dulauncher-i18n", logOut, t);
                    }
                    break;
                }
            }
        } catch (Throwable t2) {
            // Everything is caught, including a stack shorter than three frames, so a logging call
            // never throws into its caller.
            t2.printStackTrace();
        }
    }

    public static void printException(Exception e) {
        e.printStackTrace();
    }

    public static void logError(String text) {
        log(LogLevel.ERROR, text, 2, true, null);
    }

    public static void logThrowable(Throwable exception) {
        log(LogLevel.ERROR, "printStackTrace:", 2, true, exception);
    }

    public static void logWarning(String text) {
        log(LogLevel.WARN, text, 2, true, null);
    }

    public int pop() {
        // Decrements first so the index lands on the top value; each pop needs a matching earlier
        // push.
        --this.stackSize;
        return this.stack[this.stackSize];
    }

    public void push(int value) {
        // Pushing a ninth value onto the full eight-slot array copies it into sixteen slots.
        if (this.stack.length == this.stackSize) {
            // Full: double the capacity
            int[] t = new int[this.stackSize + this.stackSize];
            System.arraycopy(this.stack, 0, t, 0, this.stackSize);
            this.stack = t;
        }
        this.stack[this.stackSize++] = value;
    }
}
