/*
 * On a click, prepares the activity for scanning, increments the stored two-code tap count and
 * opens CaptureActivity with isSecond set.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.jalvaza.web.model.zxing.CaptureActivity;
import com.jalvaza.web.url.Url_NavigateActivity;

public final class QrScanClickListener implements View.OnClickListener {
  final Url_NavigateActivity activity;

  public QrScanClickListener( Url_NavigateActivity activity) {
    this.activity = activity;
  }

  @Override
public final void onClick(View v) {
    Url_NavigateActivity.prepareScan(activity);
    // Counts the two-code button's taps, which the hourly task uploads as request 19.
    AppDatabase store = AppDatabase.getInstance(activity);
    store.incrementTowcodeClickCount(store.getDatabase(0));
    Intent intent = new Intent(activity, CaptureActivity.class);
    // The flag is passed as the string "true", not a boolean, so the receiving screen must read it
    // with getStringExtra.
    intent.putExtra("isSecond", "true");
    activity.startActivity(intent);
  }
}
