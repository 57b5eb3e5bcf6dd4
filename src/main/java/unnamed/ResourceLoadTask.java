package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.jalvaza.web.model.AppResource;

import java.util.Iterator;

public final class ResourceLoadTask extends BaseTaskHandler
{
  Context context2;
  private SQLiteDatabase database;
  /**
   * Upper bound on the number of entries DownloadHandler keeps in runningDownloads.
   */
  int maxConcurrent = 2;

  public Handler handler = new DownloadHandler(this);
  private HandlerHost callback2 = null;


  public ResourceLoadTask(Context ctx, HandlerHost host)
  {
    super(ctx, host, 1003);
    this.context2 = ctx;
    this.callback2 = host;
    this.database = AppDatabase.getInstance(ctx).getDatabase(0);
  }

  /**
   * Pauses every entry of runningDownloads and notifies every entry of queuedDownloads, moves both into
   * stoppedDownloads, and leaves both lists empty. Clearing after the loops avoids changing a list
   * while it is iterated.
   */
  public static void flushQueues()
  {
    Iterator runningItems = AppDataStore.runningDownloads.iterator();
    while (runningItems.hasNext())
    {
      AppResource resource = (AppResource)runningItems.next();
      resource.downloadTask.pauseDownload();
      AppDataStore.stoppedDownloads.add(resource);
    }
    AppDataStore.runningDownloads.clear();
    Iterator queuedItems = AppDataStore.queuedDownloads.iterator();
    while (queuedItems.hasNext())
    {
      AppResource resource = (AppResource)queuedItems.next();
      resource.notifyListeners();
      AppDataStore.stoppedDownloads.add(resource);
    }
    AppDataStore.queuedDownloads.clear();
  }
}
