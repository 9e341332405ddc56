/*
 * Lists the five severities that LogUtil maps onto android.util.Log calls.
 */
package com.baidu.util.log;

enum LogLevel
{
    DEBUG,
    ERROR,
    INFO,
    VERBOSE,
    WARN
}
