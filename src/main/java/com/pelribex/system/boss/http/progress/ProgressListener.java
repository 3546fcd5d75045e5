package com.pelribex.system.boss.http.progress;

/**
 * Called once per read on the body, and once more with done true at end of stream.
 */
public interface ProgressListener {

    /**
     * @param currentBytesCount 已经下载或上传字节数
     * @param totalBytesCount 总字节数
     * @param done 是否完成
     */
    void onProgress(long currentBytesCount, long totalBytesCount, boolean done);

}
