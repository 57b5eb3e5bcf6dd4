/*
 * On any message, moves downloads from the shared queue into the running set and starts each one,
 * until the owner's concurrency limit is reached. If a start throws, the resource is taken out of
 * the download, running, queued and stopped lists. Its task is then completed, message 0 goes to
 * the owner's handler, and a failure toast is shown.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvaza.web.model.AppResource;

final class DownloadHandler extends Handler
{
  final ResourceLoadTask owner;

  DownloadHandler(ResourceLoadTask owner)
  {
    this.owner = owner;
  }

  public final void handleMessage(Message msg)
  {
    synchronized (this.owner)
    {
      // Starts queued downloads until the running limit is reached.
      while (AppDataStore.runningDownloads.size() < this.owner.maxConcurrent)
      {
        AppResource resource = (AppResource)AppDataStore.queuedDownloads.poll();
        // The loop also stops when the queue is empty or the polled resource has no task; poll has
        // already removed that resource from the queue.
        if (resource == null)
          break;
        DownloadTask task = resource.downloadTask;
        if (task == null)
          break;
        try
        {
          task.startDownload();
        }
        catch (Exception e)
        {
          if (AppDataStore.downloadList.contains(resource))
            AppDataStore.downloadList.remove(resource);
          if (AppDataStore.runningDownloads.contains(resource))
          {
            resource.downloadTask.pauseDownload();
            AppDataStore.runningDownloads.remove(resource);
            if (AppDataStore.queuedDownloads.contains(resource))
              AppDataStore.queuedDownloads.remove(resource);
            if (!AppDataStore.stoppedDownloads.contains(resource))
            {
              AppDataStore.stoppedDownloads.add(resource);
              this.owner.handler.sendEmptyMessage(0);
            }
            AppDataStore.runningDownloads.remove(resource);
          }
          if (AppDataStore.stoppedDownloads.contains(resource))
            AppDataStore.stoppedDownloads.remove(resource);
          if (AppDataStore.queuedDownloads.contains(resource))
            AppDataStore.queuedDownloads.remove(resource);
          resource.downloadTask.notifyComplete();
          this.owner.handler.sendEmptyMessage(0);
          Toast.makeText(this.owner.context2, "下载失败", Toast.LENGTH_LONG).show();
          e.printStackTrace();
          // The failed item takes no running slot.
          continue;
        }
        // The check keeps a resource from appearing twice in runningDownloads.
        if (!AppDataStore.runningDownloads.contains(resource))
          AppDataStore.runningDownloads.add(resource);
      }
    }
  }
}
