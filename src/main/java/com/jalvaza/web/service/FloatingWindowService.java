/*
 * Shows a floating button in an overlay window and, around it, five menu targets whose touch
 * starts a screen through a broadcast. onCreate measures the display, adds the button to the
 * WindowManager and registers two receivers. It also posts message 2009 to FloatingWindowHandler
 * when preferences enable the button. onStartCommand removes and reposts that message, and
 * onDestroy undoes the setup. Static accessors taking the service expose drag, touch, click and
 * layout state to other classes, and buildMenuPoints must fill menuPoints before checkMenuTouch
 * reads them.
 */
package com.jalvaza.web.service;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.jalvaza.web.R;
import com.jalvaza.web.receiver.StartActivityReceiver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.AppConfig;
import unnamed.CloseDialogReceiver;
import unnamed.DeviceInfo;
import unnamed.FloatingClickListener;
import unnamed.FloatingTouchListener;
import unnamed.FloatingWindowHandler;
import unnamed.FloatingWindowStartTask;
import unnamed.PrefsHelper;
import unnamed.SystemUtils;

/**
 * 负责显示桌面悬浮按钮
 */
public class FloatingWindowService extends Service {
    private WindowManager windowManager;
    private ImageView floatingView;
    private android.view.WindowManager.LayoutParams layoutParams;
    private CloseDialogReceiver closeDialogReceiver;
    private StartActivityReceiver startActivityReceiver;
    private ActivityManager activityManager;
    /**
     * Integer hash codes of the package names that resolve the HOME intent; membership is tested
     * by hash alone.
     */
    private Set homePackageHashes;
    private int screenWidth;
    /**
     * Two-element position array, {0, 0} until changed through getFloatingPosition.
     */
    private int[] floatingPosition;
    private int bottomLimit;
    private int topMargin;
    private boolean dragging;
    private int lastTouchX;
    private int lastTouchY;
    /**
     * Radius in pixels of the menu arc: 120 until onCreate sets it to 100 dp.
     */
    private int menuRadius;
    private int touchSlop;
    /**
     * Counted up by incrementClickCount and zeroed by resetClickCount.
     */
    private int clickCount;
    /**
     * 桌面是否显示悬浮按钮
     */
    private boolean deskFloatingShown;

    /**
     * Holds the five Point centres that checkMenuTouch tests, indexed 0 to 4; buildMenuPoints
     * rebuilds it.
     */
    List menuPoints = new ArrayList();

    private volatile FloatingWindowStartTask activeTask;

    // handler相关
    private Handler handler = new FloatingWindowHandler(this);

    /**
     * These defaults hold until onCreate reads the display and density; the start task is created
     * once per service instance.
     */
    public FloatingWindowService() {
        dragging = false;
        deskFloatingShown = true;
        screenWidth = 480;
        bottomLimit = 800;
        floatingPosition = (new int[]{0, 0});
        menuRadius = 120;
        touchSlop = 30;
        topMargin = 100;
        clickCount = 0;
        activeTask = new FloatingWindowStartTask(this);
    }

    /**
     * Each static setter returns the value it has just assigned.
     */
    public static int setLastTouchY(FloatingWindowService service, int value) {
        return service.lastTouchY = value;
    }

    public static Handler getHandler(FloatingWindowService service) {
        return service.handler;
    }

    /**
     * Places five menu centres on a half circle of radius menuRadius around (x, pos): top, 45° up,
     * level, 45° down, bottom, with 0.71 standing for sin 45°. They open leftward when x > 0 and
     * rightward otherwise, and every y is shifted down by the 57 dp button size. With density 1.5
     * (button 86 px, radius 150), x = 0 and pos = 300, the points are (0,236), (107,279),
     * (150,386), (107,493) and (0,536).
     */
    public static void buildMenuPoints(FloatingWindowService service, int x, int pos) {
        int buttonSize = (int) (service.getResources().getDisplayMetrics().density * 57F + 0.5F);
        // Clearing first keeps exactly five entries, matching the five indexes checkMenuTouch
        // reads.
        service.menuPoints.clear();
        Point point = new Point();
        point.x = x;
        point.y = (pos - service.menuRadius) + buttonSize;
        service.menuPoints.add(point);
        Point point2 = new Point();
        if (x > 0)
            point2.x = (int) (x - Math.round(0.71D * service.menuRadius));
        else
            point2.x = (int) (x + Math.round(0.71D * service.menuRadius));
        point2.y = (int) (pos - Math.round(0.71D * service.menuRadius)) + buttonSize;
        service.menuPoints.add(point2);
        Point point3 = new Point();
        if (x > 0)
            point3.x = (int) (x - Math.round(1D * service.menuRadius));
        else
            point3.x = (int) (x + Math.round(1D * service.menuRadius));
        point3.y = (int) (pos - Math.round(0D * service.menuRadius)) + buttonSize;
        service.menuPoints.add(point3);
        Point point4 = new Point();
        if (x > 0)
            point4.x = (int) (x - Math.round(0.71D * service.menuRadius));
        else
            point4.x = (int) (x + Math.round(0.71D * service.menuRadius));
        point4.y = (int) (pos + Math.round(0.71D * service.menuRadius)) + buttonSize;
        service.menuPoints.add(point4);
        Point point5 = new Point();
        if (x > 0)
            point5.x = (int) (x - Math.round(0D * service.menuRadius));
        else
            point5.x = (int) (x + Math.round(0D * service.menuRadius));
        point5.y = (int) (pos + Math.round(1D * service.menuRadius)) + buttonSize;
        service.menuPoints.add(point5);
    }

    public static boolean setDragging(FloatingWindowService service, boolean value) {
        return service.dragging = value;
    }

    public static int setLastTouchX(FloatingWindowService service, int value) {
        return service.lastTouchX = value;
    }

    public static WindowManager.LayoutParams getLayoutParams(FloatingWindowService service) {
        return service.layoutParams;
    }

    // 获得Home组件包名的hash集合
    private Set getHomePackageHashes() {
        // Queries activities for ACTION_MAIN with CATEGORY_HOME; a package with several such
        // activities adds one hash, since the set drops duplicates.
        Set set = new HashSet();
        PackageManager packagemanager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List list = packagemanager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        Iterator iterator = list.iterator();
        do {
            if (!iterator.hasNext())
                break;
            ResolveInfo resolveinfo = (ResolveInfo) iterator.next();
            set.add(Integer.valueOf(resolveinfo.activityInfo.packageName.hashCode()));
        } while (true);
        return set;
    }

    public static boolean setDeskFloatingShown(FloatingWindowService service, boolean value) {
        return service.deskFloatingShown = value;
    }

    public static ImageView getFloatingView(FloatingWindowService service) {
        return service.floatingView;
    }

    public static int getTouchSlop(FloatingWindowService service) {
        return service.touchSlop;
    }

    public static FloatingWindowStartTask getActiveTask(FloatingWindowService service) {
        return service.activeTask;
    }

    public static WindowManager getWindowManager(FloatingWindowService service) {
        return service.windowManager;
    }

    public static int[] getFloatingPosition(FloatingWindowService service) {
        return service.floatingPosition;
    }

    public static int getScreenWidth(FloatingWindowService service) {
        return service.screenWidth;
    }

    public static int getLastTouchX(FloatingWindowService service) {
        return service.lastTouchX;
    }

    public static int getLastTouchY(FloatingWindowService service) {
        return service.lastTouchY;
    }

    public static boolean isDragging(FloatingWindowService service) {
        return service.dragging;
    }

    public static int incrementClickCount(FloatingWindowService service) {
        // Post-increment: returns the count before adding one, so a count of 0 returns 0 and
        // leaves 1.
        return service.clickCount++;
    }

    public static boolean isDeskFloatingShown(FloatingWindowService service) {
        return service.deskFloatingShown;
    }

    public static int getClickCount(FloatingWindowService service) {
        return service.clickCount;
    }

    public static int getBottomLimit(FloatingWindowService service) {
        return service.bottomLimit;
    }

    public static int getTopMargin(FloatingWindowService service) {
        return service.topMargin;
    }

    public static int resetClickCount(FloatingWindowService service) {
        service.clickCount = 0;
        return 0;
    }

    /**
     * Tests (x, y) against each menu centre. A hit lies within half the button width (integer
     * division) plus 30 pixels, e.g. 43 + 30 = 73 for an 86-pixel button. menuPoints must already
     * hold five points, or get(i) throws.
     */
    public final void checkMenuTouch(int x, int y) {
        Intent intent = null;
        for (int i = 0; i < 5; i++) {
            Point point = (Point) menuPoints.get(i);
            if (point != null) {
                if (Math.sqrt((point.x - x) * (point.x - x) + (point.y - y) * (point.y - y)) <= floatingView.getWidth() / 2 + 30) {
                    // One intent is created on the first hit and reused for later hits.
                    if (intent == null) {
                        intent = new Intent();
                        intent.setAction("com.jalvaza.web.receiver.startactivity");
                    }
                    switch (i) {
                        case 0:
                            // Each case acts only while AppConfig.showIcons is true: it hides the
                            // button, clears the flag and sends one broadcast with the "activity"
                            // extra. A touch near two centres therefore starts one screen only.
                            if (AppConfig.showIcons) {
                                floatingView.setVisibility(View.INVISIBLE);
                                intent.putExtra("activity", "search");
                                AppConfig.showIcons = false;
                                sendBroadcast(intent);
                            }
                            break;
                        case 1: // 软件按钮 software
                            if (AppConfig.showIcons) {
                                floatingView.setVisibility(View.INVISIBLE);
                                intent.putExtra("activity", "app");
                                AppConfig.showIcons = false;
                                sendBroadcast(intent);
                            }
                            break;
                        case 2:
                            if (AppConfig.showIcons) {
                                floatingView.setVisibility(View.INVISIBLE);
                                intent.putExtra("activity", "web");
                                AppConfig.showIcons = false;
                                sendBroadcast(intent);
                            }
                            break;
                        case 3://定位导航
                            if (AppConfig.showIcons) {
                                floatingView.setVisibility(View.INVISIBLE);
                                AppConfig.showIcons = false;
                                intent.putExtra("activity", "location");
                                sendBroadcast(intent);
                            }
                            break;
                        case 4:
                            if (AppConfig.showIcons) {
                                floatingView.setVisibility(View.INVISIBLE);
                                AppConfig.showIcons = false;
                                intent.putExtra("activity", "info");
                                sendBroadcast(intent);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Reads the top activity of the most recent running task and tests its package name's hash
     * against homePackageHashes, so a package sharing a hash with a launcher also counts. The set
     * is rebuilt here if it is empty, for instance when no launcher resolved at onCreate.
     */
    public final boolean isHomeForeground() {
        if (activityManager == null)
            activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List listOfTasks = activityManager.getRunningTasks(1);
        String topPackage = "";
        if (listOfTasks != null && listOfTasks.size() > 0)
            topPackage = ((ActivityManager.RunningTaskInfo) listOfTasks.get(0)).topActivity
                    .getPackageName();
        if (homePackageHashes.size() == 0)
            homePackageHashes = getHomePackageHashes();
        return homePackageHashes.contains(Integer.valueOf(topPackage
                .hashCode()));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait and landscape both refresh screenWidth and post message 4 to the handler; any
        // other orientation value does neither.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            Message message = handler.obtainMessage();
            message.what = 4;
            handler.sendMessage(message);
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            screenWidth = windowManager.getDefaultDisplay().getWidth();
            Message message = handler.obtainMessage();
            message.what = 4;
            handler.sendMessage(message);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The service runs in the foreground under id 10000 with an empty Notification.
        startForeground(10000, new Notification());
        homePackageHashes = getHomePackageHashes();
        windowManager = ((WindowManager) getSystemService(Context.WINDOW_SERVICE));
        floatingView = ((ImageView) ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.floating, null));
        // Preference "isshow_deskfloating" in "sys_parameter" sets the initial visibility and
        // defaults to true; the stored value must be a Boolean.
        deskFloatingShown = ((Boolean) PrefsHelper.getPref(this,
                "sys_parameter", "isshow_deskfloating",
                Boolean.valueOf(true))).booleanValue();

        Display display = windowManager.getDefaultDisplay();
        screenWidth = display.getWidth();
        // Vertical bounds come from the display height: 800 gives bottomLimit 640 and topMargin
        // 160.
        bottomLimit = display.getHeight();
        bottomLimit = bottomLimit * 4 / 5;
        topMargin = display.getHeight();
        topMargin = topMargin / 5;
        layoutParams = new android.view.WindowManager.LayoutParams();
        // The initial window position comes from DeviceInfo's screen size: x at its width, y at
        // one fifth of its height.
        layoutParams.x = DeviceInfo.screenWidth;
        layoutParams.y = DeviceInfo.screenHeight / 5;
        layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        layoutParams.gravity = 51;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.flags = 40;
        float density = getResources().getDisplayMetrics().density;
        // 57 dp rounded to pixels, e.g. density 1.5 gives (int)(85.5 + 0.5) = 86; buildMenuPoints
        // uses the same size.
        layoutParams.width = (int) (density * 57F + 0.5F);
        layoutParams.height = (int) (density * 57F + 0.5F);
        floatingView.setPadding(7, 7, 7, 7);
        floatingView.setOnTouchListener(new FloatingTouchListener(this));
        floatingView.setOnClickListener(new FloatingClickListener(this));
        // The view is added before visibility is decided, so a disabled button still sits in the
        // window, only invisible.
        windowManager.addView(floatingView, layoutParams);

        if (deskFloatingShown) {
            handler.sendEmptyMessage(2009);
        } else {
            floatingView.setVisibility(View.INVISIBLE);
        }

        // Density-scaled values replace the constructor defaults, e.g. 150 and 45 pixels at
        // density 1.5.
        menuRadius = (int) (density * 100F + 0.5F);
        touchSlop = (int) (density * 30F + 0.5F);
        // Both receivers registered here are unregistered in onDestroy; StartActivityReceiver
        // listens for the action that checkMenuTouch broadcasts.
        closeDialogReceiver = new CloseDialogReceiver(this);
        registerReceiver(closeDialogReceiver, new IntentFilter(
                Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        startActivityReceiver = new StartActivityReceiver();
        registerReceiver(startActivityReceiver, new IntentFilter(
                "com.jalvaza.web.receiver.startactivity"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown mirrors onCreate by removing the view, dropping pending 2009 messages and
        // unregistering both receivers; SystemUtils.startFloatingService is then called.
        windowManager.removeView(floatingView);
        handler.removeMessages(2009);
        unregisterReceiver(closeDialogReceiver);
        unregisterReceiver(startActivityReceiver);
        SystemUtils.startFloatingService(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int isRefreshFloating = 1;
        // Pending 2009 messages are removed first so repeated starts do not stack them. The
        // message is posted again unless the intent carries "Status" = 0, and a missing extra
        // reads as -1, so it is posted.
        handler.removeMessages(2009);
        if (intent != null
                && intent.getIntExtra("Status", -1) != 0) {
            handler.sendEmptyMessage(2009);
        }
        return super.onStartCommand(intent, isRefreshFloating, startId);
    }
}
