/*
 * Builds the endpoint addresses used by the API layer: most are a fixed path appended to a base
 * address, while the hotword address is returned whole. The single instance is created eagerly
 * when the class loads.
 */
package com.baidu.launcher.i18n.api;

public final class ApiUrls {

    private static ApiUrls instance = new ApiUrls();

    private String baseUrl;

    private ApiUrls() {
        baseUrl = "http://launcher.example/launcher";
    }

    public static ApiUrls getInstance() {
        return instance;
    }

    /**
     * 拼接相应地址
     */
    private String buildUrl(String path) {
        // When the system property "launcher.api.base" is set, it replaces the base address; it is
        // read on every call, so a change applies to URLs built afterwards.
        return System.getProperty("launcher.api.base", baseUrl) + path;
    }

    public static String getHotwordUrl() {
        return "http://hotword.example/mbrowser/search/hotword";
    }


    public final String getStatActUrl() {
        return buildUrl("/stat/act.do");
    }

    public final String getStatPvUrl() {
        return buildUrl("/stat/pv.do");
    }

    public final String getAppCategoryUrl() {
        return buildUrl("/api/v1/getAppCategory");
    }

    /**
     * 壁纸列表地址
     */
    public final String getWallpaperListUrl() {
        return buildUrl("/api/v1/wallpaper/list");
    }

    public final String getWallpaperCountUrl() {
        return buildUrl("/api/v1/wallpaper/count");
    }


}
