/*
 * Mutable record of one process; the constructor ignores its argument and sets no field.
 */
package com.baidu.dulauncher.innerwidget;

final class ProcessEntry {
    public String packageName;
    public int uid;
    public int pid;
    public int memoryKb;
    public int importance;

    ProcessEntry(TaskKiller killer) {}
}
