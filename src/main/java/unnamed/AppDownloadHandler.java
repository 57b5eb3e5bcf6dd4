/*
 * Turns AppDownloader's messages into notification changes on the handler's thread. What 1 redraws
 * the progress bar and percentage, 5 resets a per-type counter and removes the notification, and 7
 * ends a download by making the notification an install shortcut and opening the installer. What 9
 * hands off to prepareInstall. The notification id is always owner.type, so each update replaces
 * the same entry. The owner's progress, totalBytes, notification and apkFile must be set before
 * these messages arrive.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.jalvaza.web.R;

final class AppDownloadHandler extends Handler {
    final AppDownloader owner;

    AppDownloadHandler(AppDownloader downloader) {
        this.owner = downloader;
    }

    @Override
    public final void handleMessage(Message msg) {
        double percent;
        RemoteViews views;
        PendingIntent pend;
        Intent i;
        switch (msg.what) {
            case 1:
                Integer integer;
                if (this.owner.progressListener != null) {
                    integer = Integer.valueOf(this.owner.progress);
                }
             
                integer = Integer.valueOf(this.owner.progress);
                // The 1.0 forces floating division: progress 512 of totalBytes 2048 gives 0.25 ×
                // 100 = 25.0, shown as "25%"; pure int division would give 0 until the end.
                percent = integer.intValue() * 1.0 / this.owner.totalBytes * 100.0;
                views = this.owner.notification.contentView;
                views.setTextViewText(R.id.rate, Double.valueOf(percent).intValue() + "%");
                // Max is totalBytes and the current value is the raw byte count, with a
                // determinate bar.
                views.setProgressBar(R.id.downloadUpdate, this.owner.totalBytes, integer.intValue(), false);
                AppDownloader.notificationManager.notify(this.owner.type, this.owner.notification);
                break;
            case 5:
            	// Types 9 and 11 clear their own AppConfig counters; other types change nothing
            	// here.
            	if (this.owner.type==9) {
            		AppConfig.loadCount = 0;
				}else if (this.owner.type==11) {
					AppConfig.updateCheckState = 0;
				}
                AppDownloader.notificationManager.cancel(this.owner.type);
                if (this.owner.progressListener != null) {
                    break;
                }
                break;
            case 7:
            	if (this.owner.type==9) {
            		AppConfig.loadCount = 0;
				}else if (this.owner.type==11) {
					AppConfig.updateCheckState = 0;
				}else {
					// For any type other than 9 or 11, a finished download records appupdate as
					// true in sys_parameter.
					PrefsHelper.putPref(owner.context, "sys_parameter", "appupdate", true);
				}
                i = new Intent("android.intent.action.VIEW");
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.setDataAndType(Uri.fromFile(this.owner.apkFile), "application/vnd.android.package-archive");
                // Using owner.type as request code keeps one pending intent per download type.
                pend = PendingIntent.getActivity(this.owner.context, this.owner.type, i, 0);
                this.owner.notification.icon = R.drawable.app_icon_middle;
                // Assigning replaces any earlier flags, so tapping the notification both installs
                // and dismisses it.
                this.owner.notification.flags = Notification.FLAG_AUTO_CANCEL;
                this.owner.notification.setLatestEventInfo(this.owner.context, this.owner.appName, "下载完成点击安装", pend);
                AppDownloader.notificationManager.notify(this.owner.type, this.owner.notification);
                // 直接启动安装界面
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setDataAndType(Uri.fromFile(this.owner.apkFile), "application/vnd.android.package-archive");
                // NEW_TASK is required because owner.context is used to start an activity and may
                // not be one.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.owner.context.startActivity(intent);
                if (this.owner.progressListener != null) {
                    break;
                }
                break;
            case 9:
                this.owner.prepareInstall();
                break;
            default:
                break;
        }
    }
}
