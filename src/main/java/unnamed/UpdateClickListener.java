/*
 * Starts downloading the update from the response's download URL with a fixed title, then closes
 * the update dialog.
 */
package unnamed;

import android.view.View;

import com.jalvaza.web.model.response.CheckUpdateResponse;
import com.jalvaza.web.widget.SettingActivity;

public final class UpdateClickListener implements View.OnClickListener {

	final SettingActivity activity;
	final CheckUpdateResponse response;

	public UpdateClickListener(SettingActivity settingActivity, CheckUpdateResponse updateResponse) {
		this.activity = settingActivity;
		this.response = updateResponse;
	}

	public final void onClick(View v) {
	    // If creating or starting the download throws, the stack trace is printed and the dialog
	    // stays open, because dismiss comes after it.
	    try
      {
	    	new AppDownloader( 11, response.downloadUrl, "酷站导航", 
		    		SettingActivity.getDownloadContext(activity)).startDownload();
	    	SettingActivity.getUpdateDialog(activity).dismiss();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
	}
}
