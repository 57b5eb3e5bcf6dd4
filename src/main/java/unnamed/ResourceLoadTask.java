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
   * Upper bound on the number of entries DownloadHandler keeps in favoriteList.
   */
  int maxConcurrent = 2;

  public Handler handler = new DownloadHandler(this);
  private HandlerHost callback2 = null;


  public ResourceLoadTask(Context ctx, HandlerHost host)
  {
    super(ctx, host, 1003);
    this.context2 = ctx;
    this.callback2 = host;
    this.database = AppDataStore2.getInstance(ctx).getDatabase(0);
  }

  /**
   * Pauses every entry of favoriteList and notifies every entry of recentItems, moves both into
   * historyList, and leaves both lists empty. Clearing after the loops avoids changing a list
   * while it is iterated.
   */
  public static void flushQueues()
  {
    Iterator runningItems = AppDataStore.favoriteList.iterator();
    while (runningItems.hasNext())
    {
      AppResource resource = (AppResource)runningItems.next();
      resource.appPayInfo.pauseDownload();
      AppDataStore.historyList.add(resource);
    }
    AppDataStore.favoriteList.clear();
    Iterator queuedItems = AppDataStore.recentItems.iterator();
    while (queuedItems.hasNext())
    {
      AppResource resource = (AppResource)queuedItems.next();
      resource.notifyListeners();
      AppDataStore.historyList.add(resource);
    }
    AppDataStore.recentItems.clear();
  }
}
