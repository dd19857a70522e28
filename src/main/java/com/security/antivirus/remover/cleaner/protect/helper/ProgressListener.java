/*
 * Single callback that receives one float progress value.
 */
package com.security.antivirus.remover.cleaner.protect.helper;

public interface ProgressListener {
    void onProgress(float dbProgress);
}
