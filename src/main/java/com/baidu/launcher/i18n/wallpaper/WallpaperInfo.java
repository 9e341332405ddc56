/*
 * A Gson bean: with Gson's default naming, each field name is its JSON key, and every field has a
 * setter. Identity is the id alone, so lists, sets and maps treat two entries with the same id as
 * one wallpaper, however the other fields differ.
 */
package com.baidu.launcher.i18n.wallpaper;

import com.baidu.launcher.i18n.INoProGuard;

import java.util.Objects;

/**
 * One wallpaper of the list reply, as Gson reads and writes it. Two wallpapers are equal when
 * their ids are. The downloaded flag is worked out on each open, so Gson leaves it out.
 */
public class WallpaperInfo implements INoProGuard {
    /**
     * Gson leaves a field whose key is missing at its default: null for strings, 0 for the ints.
     */
    private String id;
    private String thumbnail;
    private String img;
    private String title;
    private String desc;
    private int like;
    private int download;
    private int width;
    private int height;
    private String category;
    /**
     * transient keeps Gson from reading or writing this field, so a freshly parsed wallpaper
     * always starts with false.
     */
    private transient boolean downloaded;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    @Override
    public boolean equals(Object o) {
        // Only the ids are compared, through Objects.equals, so two wallpapers whose ids are both
        // null are equal, and so are two with the same id and different titles.
        return o instanceof WallpaperInfo && Objects.equals(id, ((WallpaperInfo) o).id);
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, to match equals; a null id hashes to 0.
        return Objects.hashCode(id);
    }
}
