package com.daltavex.hindapp.tasks.download;

/**
 * Later constants run first.
 */
public enum DownloadPriority {
    MEDIUM,
    HIGH,
    IMMEDIATE
}
