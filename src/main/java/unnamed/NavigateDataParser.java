/*
 * Parses the navigation server's response and rewrites local database tables from it.
 * parseResponse first copies the raw text to json900.txt on external storage, then branches on
 * requestType, which the caller must set before the response arrives. Type 5 replaces the home
 * navigation data (famous sites, more-classes, extra links and the nested link groups), and type
 * 39 replaces the server-provided custom URLs. Each of these branches stamps its refresh time in
 * preferences even if parsing failed. deliver then passes the empty NavigateResponse to the host
 * as result code 0 when the host's request code is 5.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NavigateDataParser extends BaseDataTask {
  private Context context;

  private SQLiteDatabase database;

    /**
     * Selects the parse branch; NavigateLoader sets it to its request code. Any value other than 5
     * or 39 only writes the dump file and returns an empty response.
     */
    int requestType;

  public NavigateDataParser( Context context, RequestHost requestHost) {
    super(context, requestHost);
    this.context = context;
    // Database handle 0 is used for every read and write in this class.
    database = AppDatabase.getInstance(context).getDatabase(0);
  }

  @Override
public final Object parseResponse( String result) {

    // The raw response is written out before parsing, in the platform's default charset; a write
    // failure is printed and parsing still goes ahead.
    File file = new File(Environment.getExternalStorageDirectory(), "json900.txt");
    try {
      FileOutputStream fos = new FileOutputStream(file);
      try {
        fos.write(result.getBytes());
        fos.flush();
      } finally {
        fos.close();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // The whole type-5 branch is one try, so a missing key or a wrong type stops it partway: e.g.
    // if "chaLinksData" is absent, the famous sites and more-classes are already rewritten but the
    // link groups keep their old rows.
    if (this.requestType == 5) {
      try {
        JSONObject jsonObject = new JSONObject(result);
        JSONArray homeFamousDataArray = jsonObject.getJSONArray("homeFamousData");
        int homeFamousDataCount = homeFamousDataArray.length();
        List<NavigateItem> famousUrls = new ArrayList<NavigateItem>();
        for (int i = 0; i < homeFamousDataCount; i++) {
          JSONObject itemInfo = homeFamousDataArray.getJSONObject(i);
          NavigateItem famousUrl = new NavigateItem();
          famousUrl.className = "";
          famousUrl.classId = "homeFamousData";
          famousUrl.name = itemInfo.getString("name");
          famousUrl.url = itemInfo.getString("url");
          famousUrl.img = itemInfo.getString("img");
          famousUrl.type = itemInfo.getString("type");
          famousUrls.add(famousUrl);
        }
        // Only this first list clears before inserting; the two lists below go through the same
        // insertFamousUrls with no further clear, and their classId values "moreClassData" and
        // "chaLinksData" are what set them apart.
        AppDatabase.getInstance(context).clearFamousUrls(database);
        AppDatabase.getInstance(context).insertFamousUrls(database, famousUrls);

        // sub_class_id is kept because ItemClickListener builds the category URL of
        // "moreClassData" items from it.
        JSONArray moreClassArray = jsonObject.getJSONArray("moreClassData");
        int moreClassCount = moreClassArray.length();
        List<NavigateItem> moreClasses = new ArrayList<NavigateItem>();
        for (int i = 0; i < moreClassCount; i++) {
          JSONObject itemInfo = moreClassArray.getJSONObject(i);
          NavigateItem moreClassUrl = new NavigateItem();
          moreClassUrl.className = "";
          moreClassUrl.classId = "moreClassData";
          moreClassUrl.name = itemInfo.getString("class_name");
          moreClassUrl.url = itemInfo.getString("url");
          moreClassUrl.subClassId = itemInfo.getString("sub_class_id");
          moreClasses.add(moreClassUrl);
        }

        AppDatabase.getInstance(context).insertFamousUrls(database, moreClasses);


        JSONArray chaLinkArray = jsonObject.getJSONArray("chaLinksData");
        int chaLinkCount = chaLinkArray.length();
        List<NavigateItem> chaLinks = new ArrayList<NavigateItem>();
        for (int i = 0; i < chaLinkCount; i++) {
          JSONObject itemInfo = chaLinkArray.getJSONObject(i);
          NavigateItem chaLink = new NavigateItem();
          chaLink.className = "";
          chaLink.classId = "chaLinksData";
          chaLink.name = itemInfo.getString("name");
          chaLink.url = itemInfo.getString("url");
          chaLinks.add(chaLink);
        }
        AppDatabase.getInstance(context).insertFamousUrls(database, chaLinks);


        // Three levels: each class holds sub-classes and each sub-class holds links; every
        // sub-class records its parent's class_name and every link records its sub-class name.
        JSONArray homeLinkArray = jsonObject.getJSONArray("homeLinksData");
        int homeLinkClassCount = homeLinkArray.length();
        List<NavigateClass> navigateClasses = new ArrayList<NavigateClass>();
        for (int i = 0; i < homeLinkClassCount; i++) {
          NavigateClass navigateClass = new NavigateClass();
          JSONObject classInfo = homeLinkArray.getJSONObject(i);
          navigateClass.classId = "homeLinksData";
          navigateClass.className = classInfo.getString("class_name");
          JSONArray subClassArray = classInfo.getJSONArray("sub_class");
          int subClassCount = subClassArray.length();
          navigateClass.subClasses = new ArrayList<NavigateSubClass>();
          for (int j = 0; j < subClassCount; j++) {
            JSONObject subClassInfo = subClassArray.getJSONObject(j);
            NavigateSubClass subClass = new NavigateSubClass();
            subClass.classId = "";
            subClass.subClassId = subClassInfo.getString("sub_class_id");
            subClass.parentName = navigateClass.className;
            subClass.className = subClassInfo.getString("sub_class_name");
            JSONArray linksArray = subClassInfo.getJSONArray("links");
            int linkCount = linksArray.length();
            subClass.links = new ArrayList<NavigateItem>();
            for (int k = 0; k < linkCount; k++) {
              JSONObject linkObject = linksArray.getJSONObject(k);
              NavigateItem navigateItem = new NavigateItem();
              navigateItem.className = subClass.className;
              navigateItem.name = linkObject.getString("name");
              navigateItem.url = linkObject.getString("url");
              navigateItem.classId = "";
              subClass.links.add(navigateItem);
            }
            navigateClass.subClasses.add(subClass);
          }
          navigateClasses.add(navigateClass);
        }

        // The groups are cleared only after the whole tree has parsed, so an error inside
        // "homeLinksData" leaves the old groups in place.
        AppDatabase.getInstance(context).clearNavigateUrlSort(database);
        AppDatabase.getInstance(context).insertNavigateGroups(database, navigateClasses);

      } catch (Exception e) {
        e.printStackTrace();
      }
      // Placed after the try, so the refresh time is stamped even when parsing threw.
      PrefsHelper.putPref(context, "sys_parameter", "lastUpdateUrlTime",
          System.currentTimeMillis());
    }
    // Type 39 expects a top-level JSON array, and each entry's appid is stored as classId.
    if (this.requestType == 39) {
      try {
        JSONArray items = new JSONArray(result);
        int count = items.length();
        NavigateItem linkItem;
        List<NavigateItem> navigateItems = new ArrayList<NavigateItem>();
        for (int i = 0; i < count; i++) {
          JSONObject jsonObject = items.getJSONObject(i);
          linkItem = new NavigateItem();
          linkItem.className = "";
          linkItem.classId = jsonObject.getString("appid");
          linkItem.name = jsonObject.getString("name");
          linkItem.url = jsonObject.getString("url");
          linkItem.img = jsonObject.getString("img");
          linkItem.displayType = 0;
          linkItem.isSelected = false;
          navigateItems.add(linkItem);
        }
        AppDatabase.getInstance(context).clearCustomUrlsFromService(database);
        AppDatabase.getInstance(context).insertCustomUrlsFromService(database, navigateItems);
        
        // Items the user deleted are removed again after the reinsert, e.g. a deleted item with
        // classId "12" calls deleteCustomUrlFromServiceByClassId with 12; a classId that is not
        // numeric throws, which ends the loop, but the timestamp below is still written.
        List<NavigateItem> webSiteDeletedItems =
            AppDatabase.getInstance(context).loadWebsiteDeletedUrls(database);
        if (webSiteDeletedItems != null && webSiteDeletedItems.size() > 0) {
          for (NavigateItem item : webSiteDeletedItems) {
            AppDatabase.getInstance(context).deleteCustomUrlFromServiceByClassId(database,
                Integer.parseInt(item.classId));
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      PrefsHelper.putPref(context, "sys_parameter", "lastupdatecustomurltime",
          System.currentTimeMillis());
    }

    // A new empty NavigateResponse comes back whatever the branch or outcome; the parsed lists
    // reach the rest of the app only through the database writes above.
    return new NavigateResponse();
  }

  @Override
public final void deliver( Object data) {
    // A NavigateResponse is delivered as code 0 only when host.getRequestCode() is 5, so type-39
    // results are never delivered; a String payload is delivered as code 1.
    if (data != null && data instanceof NavigateResponse) {
      NavigateResponse response = (NavigateResponse) data;
      if (host.getRequestCode() == 5) {
        host.deliverResult(response, 0);
      }
    } else if (data != null && data instanceof String) {
      host.deliverResult(data, 1);
    }
  }
}
