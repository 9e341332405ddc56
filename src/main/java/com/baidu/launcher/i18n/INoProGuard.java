package com.baidu.launcher.i18n;

/**
 * Marks the classes whose names and fields must survive shrinking, such as the Gson models.
 */
public interface INoProGuard {
}
