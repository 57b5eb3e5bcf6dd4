/*
 * Second search page, showing matching contacts in one list and installed apps in another. The
 * data is supplied from outside through showResults, which changes static lists in place and
 * notifies the adapters built over them in onCreate; if it is called before onCreate, the data
 * simply waits in the lists. Tapping an app launches that app. onCreate also records the screen
 * size in DeviceInfo for other code.
 */
package com.jalvaza.web.mutisearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvaza.web.R;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.AppInfo;
import unnamed.ContactAdapter;
import unnamed.DeviceInfo;
import unnamed.Page2AppsClickListener;
import unnamed.Page2ContactsClickListener;
import unnamed.Page2MainListTouchListener;
import unnamed.Page2SuggestListTouchListener;
import unnamed.PhoneNumberAdapter;

/**
 * 下拉列表显示软件信息
 *
 */
public class MutiSearch_SubInput_page2 extends Activity implements AdapterView.OnItemClickListener {

	private static PhoneNumberAdapter contactAdapter = null;
	private static ContactAdapter appAdapter = null;
	private static ListView mainListView;
	private static ListView suggestListView;

	private static Context appContext;

	private static ArrayList<AppInfo> appInfoList = new ArrayList<AppInfo>();   //应用列表
	private static ArrayList contactInfoList = new ArrayList();   //联系人列表

	private static TextView textView_lianxiren;
	private static TextView textView_yingyong;

	private WindowManager windowManager;

	public static ListView getMainListView() {
		return MutiSearch_SubInput_page2.mainListView;
	}

	public static ListView getSuggestListView() {
		return MutiSearch_SubInput_page2.suggestListView;
	}

	/**
	 * Shows the contacts (KeyValueItem name/number) and apps (AppInfo) that match the search text.
	 */
	public static void showResults(ArrayList contacts, ArrayList apps) {
		// Contents are replaced inside the same list objects that were passed to the adapters,
		// rather than by assigning new lists.
		contactInfoList.clear();
		contactInfoList.addAll(contacts);
		appInfoList.clear();
		appInfoList.addAll(apps);
		// Both adapters are created together in onCreate, so a non-null contactAdapter implies
		// appAdapter is ready too.
		if (contactAdapter != null) {
			contactAdapter.notifyDataSetChanged();
			appAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mutisearchsubinput_fragment2);

		//获取屏幕分辨率
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// Width and height of the default display in pixels, stored in shared static fields.
		DeviceInfo.screenWidth = display.getWidth();   //获得窗口宽度
		DeviceInfo.screenHeight = display.getHeight();   //获得窗口高度

		appContext = this;
		suggestListView = (ListView) this.findViewById(R.id.suglist);
		mainListView = (ListView) this.findViewById(R.id.mainlist);
		textView_lianxiren = (TextView) this.findViewById(R.id.textView_lxr);    //联系人
		textView_yingyong = (TextView) this.findViewById(R.id.textView_yy);      //应用

		contactAdapter = new PhoneNumberAdapter(this, contactInfoList);
		mainListView.setAdapter(contactAdapter);
		appAdapter = new ContactAdapter(this, appInfoList);
		suggestListView.setAdapter(appAdapter);

		mainListView.setOnItemClickListener(this);
		suggestListView.setOnItemClickListener(this);
		textView_lianxiren.setOnClickListener(new Page2ContactsClickListener(this));
		textView_yingyong.setOnClickListener(new Page2AppsClickListener(this));

		mainListView.setOnTouchListener(new Page2MainListTouchListener(this));    //两个下拉列表切换事件
		suggestListView.setOnTouchListener(new Page2SuggestListTouchListener(this));

	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		if (parent.getId() == R.id.mainlist) {
			TextView textView = (TextView) view.findViewById(R.id.simple_item_1);
			String keyword = textView.getText().toString().trim();
		}

		if (parent.getId() == R.id.suglist) {     //调用启动其他应用
			try {
				// position indexes appInfoList directly, so that list's order must match the
				// adapter's. getLaunchIntentForPackage returns null for a package without a launch
				// activity; setFlags then throws, and the catch shows the "cannot open" toast.
				Intent it = getPackageManager().getLaunchIntentForPackage(appInfoList.get(position).packageName);

				// Starts the app in its own task, bringing an existing task to the front and
				// resetting it where needed.
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				startActivity(it);
			} catch (Exception e) {
				e.printStackTrace();
				Toast mToast = Toast.makeText(getBaseContext(), "此应用无法打开！", Toast.LENGTH_SHORT);
				mToast.show(); // 显示Toast
			}


		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Unlike the first page, this page shows both lists at once.
		mainListView.setVisibility(View.VISIBLE);
		suggestListView.setVisibility(View.VISIBLE);

        AppConfig.showIcons = false;
	}
}
