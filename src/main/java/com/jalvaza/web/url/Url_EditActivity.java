/*
 * Lets the user prune and correct a list of website entries handed over in the launching Intent
 * under "editurl", shown in a grid through UrlEditListAdapter. The adapter routes taps on an
 * item's delete view and on its root back to onClick, with the NavigateItem carried as the view's
 * tag. A delete removes the item from the shared in-memory list, removes its database row where it
 * has one, and refreshes the grid. Tapping a selected item opens a dialog whose title and URL
 * inputs are kept in fields, so the save listener can reach them through the static accessors.
 */
package com.jalvaza.web.url;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalvaza.web.R;
import com.jalvaza.web.ui.BaseActivity;
import com.jalvaza.web.view.WebsiteGridView;

import java.util.List;

import unnamed.AppDatabase;
import unnamed.DeviceInfo;
import unnamed.NavigateItem;
import unnamed.UrlEditCancelListener;
import unnamed.UrlEditListAdapter;
import unnamed.UrlEditSaveListener;

/**
 * 编辑模块
 */
public class Url_EditActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Captured in onCreate so the dialog built in onClick uses this activity as its context.
	 */
	private Context context;
	private ImageView backButton;
	/**
	 * Holds the same list object that is passed to the adapter and changed by delete; it is null
	 * when the Intent carried no extras.
	 */
	private List urlList;
	private UrlEditListAdapter adapter;
	private WebsiteGridView gridView;
	private SQLiteDatabase database;
	// URL提示对话框
	private EditText titleInput, urlInput;
	
	/**
	 * The static accessors take an instance and return its fields, giving outside code such as the
	 * dialog listeners, which receive this activity, the current inputs, list, adapter and
	 * database.
	 */
	public static EditText getTitleEdit(Url_EditActivity instance) {
		return instance.titleInput;
	}
	
	public static EditText getUrlEdit(Url_EditActivity instance) {
		return instance.urlInput;
	}
	
	public static List getUrlList(Url_EditActivity instance) {
		return instance.urlList;
	}
	
	public static UrlEditListAdapter getAdapter(Url_EditActivity instance) {
		return instance.adapter;
	}
	
	public static SQLiteDatabase getDatabase(Url_EditActivity instance) {
		return instance.database;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.url_edit);
		context = this; // 上下文
		// 获取传递的数据
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				urlList = (List) bundle.getSerializable("editurl");
				// The last entry of the passed list is always dropped before display, so a list of
				// 5 entries shows 4.
				if (urlList.size() > 0) {
					urlList.remove(urlList.size() - 1);
				}
			}
		}
		// One handle, index 0, is taken once here and reused for every delete and insert in
		// onClick.
		database = AppDatabase.getInstance(this).getDatabase(0);
		// 返回按钮
		backButton = (ImageView)findViewById(R.id.editurl_back_btn);
		// 自定义站点
		gridView = (WebsiteGridView)findViewById(R.id.url_custom_gridview);
		// 适配器
		adapter = new UrlEditListAdapter(this, urlList);
		// The adapter gets this activity as its click listener, so item views reach the delete and
		// root cases of onClick below.
		gridView.setAdapter(adapter);
		adapter.setClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	public final void handleMessage(Message msg) {
		
	}
	
	/**
	 * 按钮点击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回按钮
		case R.id.editurl_back_btn:
			finish();
			break;
		// 删除按钮事件
		case R.id.delete:
			// The tapped item comes from the view's tag; with no tag nothing changes.
			NavigateItem info = (NavigateItem)view.getTag();
			if (null == info) break;
			// The item is removed from the in-memory list before any database work, so the grid
			// loses it even if no row is deleted.
			urlList.remove(info);
			System.out.println("info.classId = " + info.classId); // 调试
			// Items with rank -1 have no database row to delete: the grid is only refreshed, and
			// no toast is shown.
			if (info.rank == -1) {
				adapter.setItems(urlList);
				break;
			}
			// 用户添加的网址(isSelected)在custom_url, 服务端下发的在custom_url_from_service, 两表的id会重复
			if (info.isSelected) {
				// Otherwise rank serves as the row id, and isSelected decides which of the two
				// tables the deletion targets.
				AppDatabase.getInstance(this).deleteCustomUrl(database, info.rank);
			} else {
				// The deleted item is recorded locally only when exactly one row was removed; a
				// return of 0 records nothing.
				if (AppDatabase.getInstance(this).deleteCustomUrlFromService(database,
					info.rank) == 1) {// 本地存储删除ID
					AppDatabase.getInstance(this).insertWebsiteDeletedUrl(database,
						info);
				}
			}
			// The same list is handed back so the grid redraws without the removed item, and the
			// toast appears whether or not a row was deleted.
			adapter.setItems(urlList);
			Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
			break;
		case R.id.url_custom_root:
			NavigateItem site = (NavigateItem)view.getTag();
			// 如果是选中状态的Item则显示修正页面
			if (null != site && site.isSelected && !isFinishing()) {
				// Only items with isSelected set, and only while the activity is not finishing,
				// open the edit dialog; other taps do nothing.
				final Dialog alertDialog = new Dialog(context);
				alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The dialog is shown first, and its window content, inputs, buttons and size are
				// set on the live window afterwards.
				alertDialog.show();
				alertDialog.setCanceledOnTouchOutside(false); // 外界点击不取消
				Window window = alertDialog.getWindow();
				// 设置窗口里的内容
				window.setContentView(R.layout.url_edit_pop);
				// 文本
				titleInput = (EditText)window.findViewById(R.id.title);
				// Each opened dialog replaces both input fields, so the accessors always return
				// the inputs of the latest dialog.
				urlInput = (EditText)window.findViewById(R.id.url);
				// 填入站点名称和地址
				titleInput.setText(site.name);
				urlInput.setText(site.url);
				
				Button accept = (Button)window.findViewById(R.id.btn_ok);
				Button cancel = (Button)window.findViewById(R.id.btn_cancel);
				// The save listener is given the tapped item and the dialog, and the cancel
				// listener the dialog alone.
				accept.setOnClickListener(new UrlEditSaveListener(this, site, alertDialog));
				cancel.setOnClickListener(new UrlEditCancelListener(this, alertDialog));
				WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
			    // The width is three quarters of the screen (1080 px gives 810) and y moves the
			    // dialog up by a quarter of the screen height (1920 px gives -480).
			    params.width = DeviceInfo.screenWidth*3/4;
			    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			    params.x = 0;
			    params.y = -DeviceInfo.screenHeight/4;
				alertDialog.getWindow().setAttributes(params);
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back finishes the activity, and the event still reaches the superclass afterwards.
		case KeyEvent.KEYCODE_BACK: // 返回事件
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
