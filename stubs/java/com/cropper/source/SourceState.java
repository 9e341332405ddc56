package com.cropper.source;

/**
 * Stand-in for the cropper library's source states, which cannot be had: whether a BitmapSource
 * has loaded its picture.
 */
public enum SourceState {
    NOT_LOADED,
    LOADED,
    ERROR_LOADING
}
