/*
 * Holds one target image's size, JPEG quality and aspect-ratio lock for getTransProperty.
 */
package com.netease.backend.ufs;

public class UFSPhotoTransInfo {
    public int wide = 0;
    public int height = 0;
    public int jpgQuality = 90;
    public boolean lockAspectRatio = true;
}
