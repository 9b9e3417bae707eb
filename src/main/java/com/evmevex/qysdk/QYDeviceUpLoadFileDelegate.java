/*
 * Callbacks an upload reports through: a QYFileErrorReason on error and the folder path to send.
 */
package com.evmevex.qysdk;

public interface QYDeviceUpLoadFileDelegate {
    void onFileErrorInfo(QYFileErrorReason reason);//数据错误信息
    void onFolderPath(String filepath);//要传送的文件夹路径

}
