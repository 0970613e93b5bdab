/*
 * Lifecycle states of a download. DownloadInfo stores the ordinal, so reordering or inserting
 * values changes the meaning of rows already saved.
 */
package com.hf.gsty.football.lib_common.utils.xutils;

public enum DownloadState {
    WAITING, FINISHED, STOPPED, ERROR
}
