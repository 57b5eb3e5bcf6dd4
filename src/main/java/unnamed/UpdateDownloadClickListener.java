/*
 * Starts downloading the update from the response's URL, then closes the update dialog.
 */
package unnamed;

import android.view.View;

import com.jalvaza.web.model.response.CheckUpdateResponse;
import com.jalvaza.web.url.Url_NavigateActivity;

public final class UpdateDownloadClickListener implements View.OnClickListener {
  final Url_NavigateActivity activity;

  final CheckUpdateResponse response;

  public UpdateDownloadClickListener( Url_NavigateActivity activity,  CheckUpdateResponse response) {
    this.activity = activity;
    this.response = response;
  }

  @Override
public final void onClick(View v) {
    // If starting the download throws, the error is printed and the dialog stays open, because
    // dismiss comes after startDownload.
    try {
      new AppDownloader(11, response.downloadUrl, "酷站导航", Url_NavigateActivity.getContext(activity)).startDownload();
      Url_NavigateActivity.getUpdateDialog(activity).dismiss();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
