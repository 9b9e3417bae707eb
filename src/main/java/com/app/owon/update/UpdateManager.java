/*
 * Checks a remote version feed for a newer build, reports the outcome to the caller's handler as
 * numeric message codes and, for the app's own feed, can download and install the package.
 * checkUpdate fetches the XML asynchronously. Its callbacks post codes to the private
 * updateHandler, which turns them into caller codes, while isUpdateAvailable parses the XML into
 * serverInfo and posts the update details itself. Later steps depend on serverInfo from the last
 * check: the download thread reads its "url" and "name", and installApk rebuilds the same file
 * path from it. The progress field is written by the download thread or updateProgress and read by
 * updateHandler.
 */
package com.app.owon.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;

import com.app.FIBERSERV.R;
import com.app.owon.util.ToastUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import owon.sdk.http.ApiClient;
import owon.sdk.util.SettingsStore;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public class UpdateManager {
    
    private Context context;
    private Dialog progressDialog;
    private Handler callbackHandler;
    
    /**
     * Raw bytes of the last successful response, wrapped by checkUpdate and read once by
     * isUpdateAvailable.
     */
    private InputStream serverXmlStream;
    /**
     * Tag-to-text map from VersionXmlParser; it is only reassigned when parsing succeeds, so a
     * parse exception leaves the previous check's values in place.
     */
    HashMap<String,String> serverInfo;
    
    /**
     * Percentage computed from bytes read over total length, shared between the writer thread and
     * the handler that draws it.
     */
    private int progress;
    
    /**
     * Set by the cancel button; the download loop tests it only after each buffer is written, so
     * cancelling takes effect at the next chunk boundary.
     */
    private boolean cancelled = false;
    private String downloadDir;
    private ProgressBar progressBar;
    
    /**
     * Created with no looper argument, so it binds to the constructing thread and runs
     * progress-bar and install work there. Code 1 redraws progress, 2 installs, 12 means no update
     * or a non-200 reply, 19 means the request failed.
     */
    private Handler updateHandler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    progressBar.setProgress(progress);
                    break;
                case 2:
                    installApk();
                    break;
                case 11:
                    if (serverUrl.equals(appFeed + "version.xml")) {
                    }
                    break;
                case 12:
                    // The app feed (release or pre-release file) reports "no update" as 1102; any
                    // other feed reports it as 11050.
                    if (serverUrl.equals(appFeed + "version.xml") || serverUrl.equals(appFeed + "pre_version.xml")) {
                        callbackHandler.sendEmptyMessage(1102);
                    }
                    else {
                        callbackHandler.sendEmptyMessage(11050);
                    }
                    break;
                case 19:
                    if (serverUrl.equals(appFeed + "version.xml") || serverUrl.equals(appFeed + "pre_version.xml")) {
                        // Only a failure on the app feed also shows a toast to the user; other
                        // feeds just report 1104.
                        ToastUtil.show(context, R.string.auto_login_msg1);
                        callbackHandler.sendEmptyMessage(1101);
                    }
                    else {
                        callbackHandler.sendEmptyMessage(1104);
                    }
                    break;
            }
        };
    };
    
    private String serverUrl = "";
    private int appVersionCode = 0;
    // the app's own feed, as the callers ask for it; any other feed is a gateway's
    private String appFeed;
    
    public UpdateManager(Context context,Handler handler){
        this.context = context;
        this.callbackHandler = handler;
        // Prefix is built once from the stored update server, and later URL comparisons append
        // "version.xml" or "pre_version.xml" to it to tell the app feed from a gateway feed.
        appFeed = new SettingsStore(context, "owon_info").getUpdateServer() + "download/app/android/phone/";
    }
    
    /**
     * URL and current version are stored before the request because isUpdateAvailable and
     * updateHandler read them when the reply arrives; a second call before then overwrites both.
     */
    public void checkUpdate(String checkUrl, int versionCode){
        serverUrl = checkUrl;
        appVersionCode = versionCode;
        ApiClient.getSecure(context, serverUrl, new AsyncHttpResponseHandler(){

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                updateHandler.sendEmptyMessage(19);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Only status 200 is parsed; any other success status is reported the same way as
                // "no update".
                if(200 == statusCode){
                    serverXmlStream = new ByteArrayInputStream(responseBody);
                    // When this returns true, the detailed message has already been sent to
                    // callbackHandler, so the caller receives it before code 11 is handled.
                    if(isUpdateAvailable()){
                        updateHandler.sendEmptyMessage(11);
                        Log.e("UpdateManager", " app getServerXML::OK");
                    }else{
                        updateHandler.sendEmptyMessage(12);
                        Log.e("UpdateManager", "getServerXML::NONE");
                    }
                }else{
                    updateHandler.sendEmptyMessage(12);
                    Log.e("UpdateManager", "getServerXML::NONE");
                }
            }});
    }
    
    /**
     * Parses the stored XML, compares its version with appVersionCode and, when newer, sends 1106
     * (app feed: name and url) or 11107 (gateway: file names, sizes, urls and verify strings) to
     * callbackHandler. Returns true only in that case; a null stream or null map gives false.
     */
    private boolean isUpdateAvailable() {
        boolean result = false;
        if (serverXmlStream == null) {
            Log.e("UpdateManager", "isUpdate::null");
            return result;
        }
        Log.e("UpdateManager", "isUpdate::start");
        VersionXmlParser parser = new VersionXmlParser();
        try {
            serverInfo = parser.parse2(serverXmlStream);
        }catch (Exception e) {
            Log.e("UpdateManager", "isUpdate::error1");
            e.printStackTrace();
        }
        if (serverInfo == null) {
            return result;
        }
        // A missing or non-numeric version makes Integer.valueOf throw here, outside the try
        // above.
        int serviceCode = Integer.valueOf(serverInfo.get("version"));
        Log.e("UpdateManager", "isUpdate::serviceCode::"+serviceCode+"||appcode:"+appVersionCode);
        // Strictly greater: server 42 against app 41 is an update, 42 against 42 is not.
        if (serviceCode > appVersionCode) {
            Message msg = new Message();
            Bundle b = new Bundle();
            if (serverUrl.equals(appFeed + "version.xml") || serverUrl.equals(appFeed + "pre_version.xml")) {
                Log.e("UpdateManager", "isUpdate::is android phone");
                String updateName = (String)serverInfo.get("name");
                String updateUrl = (String)serverInfo.get("url");
                b.putString("name", updateName);
                b.putString("url", updateUrl);
                msg.what = 1106;
                msg.setData(b);
                callbackHandler.sendMessage(msg);
            }
            else {
                Log.e("UpdateManager", "isUpdate::is gateway x3");
                String fileZb = (String)serverInfo.get("filex3");
                String fileX3 = (String)serverInfo.get("filezb");
                // Both size tags must also be present and numeric for the gateway message to be
                // built.
                int sizeX3 = Integer.valueOf((String)serverInfo.get("filex3size"));
                int sizeZb = Integer.valueOf((String)serverInfo.get("filezbsize"));
                String urlZb = (String)serverInfo.get("urlx3");
                String urlX3 = (String)serverInfo.get("urlzb");
                String verifyX3 = (String)serverInfo.get("verifyx3");
                String verifyZb = (String)serverInfo.get("verifyzb");
                b.putInt("version", serviceCode);
                b.putInt("filex3size", sizeX3);
                b.putInt("filezbsize", sizeZb);
                b.putString("filex3", fileZb);
                b.putString("filezb", fileX3);
                b.putString("urlx3", urlZb);
                b.putString("urlzb", urlX3);
                b.putString("verifyx3", verifyX3);
                b.putString("verifyzb", verifyZb);
                msg.what = 11107;
                msg.setData(b);
                callbackHandler.sendMessage(msg);
            }
            Log.e("UpdateManager", "isUpdate::return true");
            result = true;       }
        return result;
    }
    
    /**
     * Returns 0 when the package lookup fails.
     */
    public int getVersionCode(Context context){
        int versionCode = 0;
        try {
            Log.e("UpdateManager", "getVersionCode::start");
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            Log.e("UpdateManager", "getVersionCode::"+versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("UpdateManager", "getVersionCode::error");
            e.printStackTrace();
        }
        return versionCode;
    }
    
    /**
     * Returns an empty string when the package lookup fails.
     */
    public String getVersionName(Context context){
        String versionName = "";
        try {
            Log.e("UpdateManager", "getVersionName::start");
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            Log.e("UpdateManager", "getVersionCode::"+versionName);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("UpdateManager", "getVersionName::error");
            e.printStackTrace();
        }
        return versionName;
    }
    
    /**
     * Non-cancelable prompt; accepting starts the download from serverInfo, so it must follow a
     * check that filled "url" and "name".
     */
    public void showNoticeDialog(String info){
        Log.e("UpdateManager", "showNoticeDialog::start");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.about_updateto);
        builder.setCancelable(false);
        builder.setMessage(info);
        builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startDownload();
            }
        });
        builder.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    
    /**
     * Unlike showNoticeDialog, accepting downloads nothing here; it only sends 1108 so the caller
     * decides what to do.
     */
    public void showUpdateDialog(String vs, String langs){
        Log.e("UpdateManager", "showNoticeDialog::start");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.about_updateto);
        builder.setCancelable(false);
        builder.setMessage(vs+"\n"+langs);
        builder.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callbackHandler.sendEmptyMessage(1108);
                
            }
        });
        builder.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    
    /**
     * The flag is reset first so a cancel from an earlier download does not stop this one at its
     * first chunk.
     */
    private void startDownload(){
        cancelled = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.soft_updating);
        builder.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        progressBar = (ProgressBar)v.findViewById(R.id.update_progress);
        builder.setView(v);
        builder.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
            
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The thread notices this only after its current read and write finish.
                cancelled = true;
            }
        });
        progressDialog = builder.create();
        progressDialog.show();
        startDownloadThread();
    }
    
    /**
     * Shows a progress dialog with no cancel button and starts no download; the caller moves the
     * bar through updateProgress and closes it with dismissProgressDialog.
     */
    public void showDownloadDialog(){
        AlertDialog.Builder builderDownload = new AlertDialog.Builder(context);
        builderDownload.setTitle(R.string.soft_x3download);
        builderDownload.setCancelable(false);
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.softupdate_progress, null);
        progressBar = (ProgressBar)v.findViewById(R.id.update_progress);
        builderDownload.setView(v);
        builderDownload.setCancelable(false);
        progressDialog = builderDownload.create();
        progressDialog.show();
        // Sized after show() so the full-width layout applies to the window of the dialog now on
        // screen.
        progressDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }
    
    private void startDownloadThread(){
        new DownloadThread().start();
    }
    
    private class DownloadThread extends Thread{
        public void run(){
            try {
                // When external storage is not mounted nothing is downloaded and the thread only
                // dismisses the dialog.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String sdPath = Environment.getExternalStorageDirectory()+"/";
                    downloadDir = sdPath+"download";
                    URL url = new URL(serverInfo.get("url"));
                    HttpURLConnection conn = (HttpURLConnection)url.openConnection();
                    conn.connect();
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    
                    File file = new File(downloadDir);
                    if (!file.exists()) {
                        file.mkdir();
                    }
                    File apkFile = new File(downloadDir,serverInfo.get("name"));
                    // Rejects a feed-supplied name that resolves outside the download directory,
                    // such as one containing "../", before any file is opened.
                    if (!isInsideDirectory(file, apkFile)) {
                        is.close();
                        throw new IOException("invalid file name");
                    }
                    FileOutputStream fos = new FileOutputStream(apkFile);

                    byte buf[] = new byte[1024];
                    int count = 0;
                    // Each pass reads up to 1024 bytes and posts progress: 512 of 2048 bytes gives
                    // 25. A read returning -1 at end of stream posts the install message and
                    // leaves the loop.
                    do{
                        int numRead = is.read(buf);
                        count += numRead;
                        progress = (int)(((float) count / length) * 100);
                        //update progress
                        updateHandler.sendEmptyMessage(1);
                        if(numRead <= 0){
                            //install
                            updateHandler.sendEmptyMessage(2);
                            break;
                        }
                        fos.write(buf,0,numRead);
                    }while(!cancelled);
                    fos.close();
                    is.close();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // Runs whether the download finished, was cancelled or threw.
            progressDialog.dismiss();
        }
    }

    private void installApk(){
        // Path is rebuilt from downloadDir and the "name" tag, so both must still hold the
        // download's values; the directory check is repeated before the file is used.
        File apkFileInstall = new File(downloadDir,serverInfo.get("name"));
        if(!isInsideDirectory(new File(downloadDir), apkFileInstall) || !apkFileInstall.exists()){
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // From Android N a file URI cannot be handed to another app, so a FileProvider content URI
        // with a read grant is used; the authority string must match the provider the app
        // declares.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android 7.0
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri contentUri = FileProvider.getUriForFile(context, "com.app.FIBERSERV.fileProvider", apkFileInstall);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        }
        else {
            intent.setDataAndType(Uri.fromFile(apkFileInstall), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
    
    /**
     * The separator is appended so a sibling such as "download2" does not pass as inside
     * "download"; a failure to resolve canonical paths counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File child) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return child.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
    
    /**
     * Lets a caller-driven transfer reuse the bar: position 300 of length 1200 sets 25 and posts a
     * redraw.
     */
    public void updateProgress(int position, int length) {
        progress = (int)(((float)position / length) * 100);
        updateHandler.sendEmptyMessage(1);
    }
    
    public void dismissProgressDialog() {
        if(progressDialog != null)
        progressDialog.dismiss();
    }
}
