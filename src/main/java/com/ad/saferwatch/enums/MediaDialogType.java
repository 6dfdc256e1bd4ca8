/*
 * Two media dialog kinds: image-or-video and audio.
 */
package com.ad.saferwatch.enums;

public enum MediaDialogType {
    IMAGE_VIDEO, AUDIO
}
