/*
 * Queues an APK download with the system DownloadManager and launches the package installer when
 * that download finishes. downloadAPK enqueues the request, keeps its id in downloadId and
 * registers receiver for completion broadcasts. receiver ignores completions of other downloads,
 * unregisters itself on the matching one and opens the downloaded file with an ACTION_VIEW intent.
 */
package com.driver.jyxtrip.utils.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

/**
 * Downloads an app update with the system DownloadManager and opens the installer when the
 * download is complete.
 */
public class DownloadUtil {

    /**
     * The application context is kept so that registering the receiver and starting the installer
     * do not depend on a screen that may be gone by the time the download ends.
     */
    private final Context context;
    /**
     * Only the latest enqueued download is tracked; a second downloadAPK call replaces the id.
     */
    private long downloadId = -1;

    public DownloadUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Starts downloading url into the app's download folder as name.apk. */
    public void downloadAPK(String url, String name) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(name);
        request.setDescription(name);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, name + ".apk");
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = manager.enqueue(request);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 registerReceiver takes an export flag; the completion broadcast comes
            // from the system download provider, outside this app, so the receiver is exported.
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Every download on the device sends this broadcast; only the one queued here goes on.
            if (id != downloadId) {
                return;
            }
            // Unregistered on the first match, so one enqueue launches the installer at most once.
            context.unregisterReceiver(this);
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // Null when the download failed or its file is gone, in which case nothing is
            // launched.
            Uri apk = manager.getUriForDownloadedFile(id);
            if (apk == null) {
                return;
            }
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(apk, "application/vnd.android.package-archive");
            // NEW_TASK is needed because context is the application context; the read grant lets
            // the installer open the content URI.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(install);
        }
    };
}
