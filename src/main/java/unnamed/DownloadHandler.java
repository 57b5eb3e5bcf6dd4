package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvaza.web.model.AppResource;

final class DownloadHandler extends Handler
{
  final ResourceLoadTask owner;

  DownloadHandler(ResourceLoadTask paramResourceLoadTask)
  {
    this.owner = paramResourceLoadTask;
  }

  /**
   * Locked on the owner so two passes never fill the running list at once.
   */
  public final void handleMessage(Message msg)
  {
    synchronized (this.owner)
    {
      // Starts queued downloads until the running limit is reached.
      while (AppDataStore.favoriteList.size() < this.owner.maxConcurrent)
      {
        // Stops when the queue is empty. An item without a download task is already polled, so it
        // is dropped and the loop ends.
        AppResource localAppResource2 = (AppResource)AppDataStore.recentItems.poll();
        if (localAppResource2 == null)
          break;
        DownloadTask localDownloadTask = localAppResource2.downloadTask;
        if (localDownloadTask == null)
          break;
        try
        {
          localDownloadTask.startDownload();
        }
        catch (Exception localException)
        {
          if (AppDataStore.downloadList.contains(localAppResource2))
            AppDataStore.downloadList.remove(localAppResource2);
          if (AppDataStore.favoriteList.contains(localAppResource2))
          {
            localAppResource2.downloadTask.pauseDownload();
            AppDataStore.favoriteList.remove(localAppResource2);
            if (AppDataStore.recentItems.contains(localAppResource2))
              AppDataStore.recentItems.remove(localAppResource2);
            if (!AppDataStore.historyList.contains(localAppResource2))
            {
              AppDataStore.historyList.add(localAppResource2);
              this.owner.handler.sendEmptyMessage(0);
            }
            AppDataStore.favoriteList.remove(localAppResource2);
          }
          if (AppDataStore.historyList.contains(localAppResource2))
            AppDataStore.historyList.remove(localAppResource2);
          if (AppDataStore.recentItems.contains(localAppResource2))
            AppDataStore.recentItems.remove(localAppResource2);
          localAppResource2.downloadTask.notifyComplete();
          // Queues message 0 on this same handler, which runs this loop again later to fill the
          // freed slot.
          this.owner.handler.sendEmptyMessage(0);
          Toast.makeText(this.owner.context2, "下载失败", Toast.LENGTH_LONG).show();
          localException.printStackTrace();
          // The failed item takes no running slot.
          continue;
        }
        if (!AppDataStore.favoriteList.contains(localAppResource2))
          AppDataStore.favoriteList.add(localAppResource2);
      }
    }
  }
}
