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
  private AppConstants callback2 = null;


  public ResourceLoadTask(Context ctx, AppConstants host)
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
    Iterator localIterator1 = AppDataStore.favoriteList.iterator();
    while (localIterator1.hasNext())
    {
      AppResource localAppResource2 = (AppResource)localIterator1.next();
      localAppResource2.downloadTask.pauseDownload();
      AppDataStore.historyList.add(localAppResource2);
    }
    AppDataStore.favoriteList.clear();
    Iterator localIterator2 = AppDataStore.recentItems.iterator();
    while (localIterator2.hasNext())
    {
      AppResource localAppResource1 = (AppResource)localIterator2.next();
      localAppResource1.notifyListeners();
      AppDataStore.historyList.add(localAppResource1);
    }
    AppDataStore.recentItems.clear();
  }
}
