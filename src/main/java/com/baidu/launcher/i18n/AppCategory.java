/*
 * Declaration order gives each category its ordinal and sets the order of the folders.
 */
package com.baidu.launcher.i18n;

/**
 * The desktop's app folders, in their order. The lower-case name is the asset data/group_<name>.
 */
public enum AppCategory {
    Games, Entertainment, Lifestyle, Shopping, Media, Tools, Social, System, NewsBooks, Photos, Other
}
