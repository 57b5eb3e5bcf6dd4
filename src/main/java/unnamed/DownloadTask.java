/*
 * Drives one single-threaded, resumable download into a fixed temp directory on external storage,
 * keeping resume records in a database through AppDatabase. startDownload picks the resume offset,
 * loading the stored record when the temp file already exists, then builds a DownloadThread with
 * that offset and the current startTime and starts it. The thread calls back into prepareTempFile,
 * setFileSize, setThreadBytes, sendProgress, saveProgress and restartDownload. startTime acts as a
 * generation stamp: pauseDownload, markWaiting and restartDownload replace it, and any
 * DownloadThread holding the old value stops. Status goes out as Messages on handler, completion
 * on uiHandler.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jalvaza.web.model.AppResource;

import java.io.File;
import java.io.IOException;
import java.net.URL;

/**
 * 网络下载任务（下载线程在 DownloadThread）
 *
 */
public  final class DownloadTask   {


    /**
     * appName names the temp file checked and created here, and appResourceId keys the resume
     * record read and saved in the database.
     */
    public AppResource resource;
    private AppDatabase dbHelper;
    private SQLiteDatabase writeDb;
    private SQLiteDatabase readDb;
    private File tempFile;// 外置sd卡
    private File tempDir;// 外置sd卡下的临时文件路径
    public int totalSize;
    private String fileName;
    private String apkBaseName;
    public String savePath;
    public Handler handler;
    public Handler uiHandler;
    public URL fileUrl;
    private boolean running;
    public long startTime;
    public Context context;
    public static String tempName = null;
    public String urlString;
    /**
     * These arrays have one slot each, and every loop here runs only for index 0, so the task
     * always works with exactly one thread.
     */
    private DownloadThread threads[]={null};
    public int[] threadOffsets=new int[1];// store the downloaded data size of every thread
    private int[] threadBytes=new int[1];// 每个线程已下载的字节数
    public boolean[] threadStarted={false};

    /**
     * Zero means the size is not known yet; DownloadThread then asks the server and stores the
     * Content-Length through setFileSize.
     */
    private int fileSize = 0;
    public void startDownload() {
        synchronized (this) {
            startTime= System.currentTimeMillis();
            dbHelper = AppDatabase.getInstance(context);
            readDb = dbHelper.getDatabase(1);
            writeDb = dbHelper.getDatabase(0);
            try {
                URL fileUrl = new URL(urlString);
                for (int i = 0; i <= 0; i++) {//总任务全体一个线程
                    // An existing temp file means an earlier attempt, so the stored size and
                    // downloaded length are loaded and the new thread resumes from that offset.
                    if (FileUtils.fileExists(Environment
                                    .getExternalStorageDirectory()
                                    + "/acme_download/3GNavigate/temp/",
                            resource.appName + ".apk"))
                    {
                        fileSize = dbHelper.getFileSize(readDb,
                                resource.appResourceId);
                        threadOffsets[i] = dbHelper
                                .getDownloadedLength(readDb, resource.appResourceId);
                    } else {
                        // Without an existing file the offset starts at 0, and a non-resumable
                        // resource also forgets any size set earlier so it is fetched again.
                        if (!resource.resumable)
                            fileSize = 0;
                        threadOffsets[i] = 0;// because used to progress
                    }
                    threadStarted[i] = true;
                    threads[i] = new DownloadThread(this, fileUrl, tempFile,
                            startTime, threadOffsets[i], handler);
                }
            } catch (Exception e) {
                // Any exception thrown above, such as from a malformed urlString, ends in an
                // invalid-URL toast plus two handler messages, and no thread is started.
                try {
                    throw new Exception("URL非法");
                } catch (Exception e2) {
                    Toast.makeText(context, e2.getMessage(),
                            Toast.LENGTH_SHORT).show();

                    // 发送消息 通知ui下载任务更新
                    Message msgw = handler.obtainMessage();
                    msgw.what = 2;
                    msgw.obj = 4;
                    handler.sendMessage(msgw);

                    // 发送消息 通知ui下载任务状态
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    msg.obj = null;
                    handler.sendMessage(msg);
                    return;
                }
            }

            // 发送消息 通知ui下载任务更新 1.启动下载标识
            Message msgw = handler.obtainMessage();
            msgw.what = 2;
            msgw.obj = 3;
            handler.sendMessage(msgw);
            running = false;
            for (int i = 0; i <= 0; i++) {

                // The thread is started before its priority is raised; threads[0] is always set by
                // the loop above whenever this point is reached.
                threads[i].start();// 启动线程下载
                threads[i].setPriority(Thread.NORM_PRIORITY + 2);
            }

        }

    }

    // 初始化并获得准备断点续传的文件
    public final File prepareTempFile(String fileLocalPath) throws IOException {
        // Called from DownloadThread.run with the resolved download URL, which replaces urlString.
        this.urlString = fileLocalPath;
        // SD卡根目录
        this.tempDir = new File(Environment.getExternalStorageDirectory(),
                "/acme_download/3GNavigate/temp/");
        if (!tempDir.exists()) {
            // 创建目录
            tempDir.mkdirs();
        }
        this.apkBaseName = resource.appName;// 与 startDownload 续传检查的文件名相同
        this.fileName = apkBaseName + ".apk";
        this.tempFile = new File(tempDir, fileName);
        // A missing temp file is created empty, and its offset is reset to 0 only when totalSize
        // is non-zero; an existing file is left untouched so it can be resumed.
        if (!tempFile.exists()) {
            // 如果文件不存在则初始分段
            int threadSum = 0;
            if (totalSize != 0) {
                for (int i = 0; i <= threadSum; i++) {
                    threadOffsets[i] = 0;
                }
            }
            tempFile.createNewFile();

        }

        // savePath must be set before this call, since new File(null) throws NullPointerException;
        // missing directories are created.
        File f = new File(savePath);
        if (!f.exists()) {
            f.mkdirs();
        }

        return this.tempFile;
    }

    public int getFileSize() {
        return fileSize;
    }

    public synchronized void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setThreadBytes(int threadIndex, int bytes) {
        threadBytes[threadIndex] = bytes;
    }

    public void sendStatus(Object status) {
        Message msg = handler.obtainMessage();
        msg.what = 6;
        msg.obj = status;
        handler.sendMessage(msg);
    }

    /**
     * The Message is obtained from handler but sent to uiHandler with the resource; markWaiting
     * then resets startTime and posts the idle state on handler.
     */
    public void notifyComplete() {

        // 发送消息 通知ui下载任务状态
        Message msgdd =  handler.obtainMessage();

        msgdd.what = 1;
        msgdd.obj = resource;
        uiHandler.sendMessage(msgdd);

        // 接收下一个下载任务 2.空闲标识
        markWaiting();
    }

    /**
     * Sums the per-thread byte counts but never returns less than totalSize: with totalSize 500, a
     * sum of 0 or 300 yields 500, while 800 yields 800.
     */
    public int getTotalDownloaded() {
        int dledLength = 0;
        for (int tthread = 0; tthread < threadBytes.length; tthread++) {
            dledLength += threadBytes[tthread];
        }
        if(dledLength==0||dledLength<totalSize) return totalSize;
        return dledLength;
    }
private synchronized boolean markWaiting(){
    startTime=System.currentTimeMillis();
    running=true;
    Message msg =  handler.obtainMessage();
    msg.what = 2;
    msg.obj = 0;

    handler.sendMessage(msg);
    return true;
}
 /**
  * Pausing works through the new startTime, which stops the running thread's read loop; the last
  * flushed offset and fileSize are then saved so startDownload can resume.
  */
 public synchronized boolean pauseDownload() {
     startTime=System.currentTimeMillis();
     running=true;
        Message msg =  handler.obtainMessage();
        msg.what = 2;
        msg.obj = 4;
        handler.sendMessage(msg);
        // 保存断点续传信息
        for (int i = 0; i <= 0; i++) {
            // 保存ID 已经完成位置 文件大小 以便更新
			dbHelper.saveDownloadRecord(writeDb,resource.appResourceId, threadOffsets[i],fileSize);
        }

        return true;
    }
    public void sendProgress(int size) {
        Message msg =  handler.obtainMessage();
        msg.what = 3;
        msg.obj = size;
        handler.sendMessage(msg);
    }

    /**
     * Saves threadOffsets[0], which DownloadThread advances only after bytes are written, so the
     * stored offset never counts unflushed data.
     */
    public void saveProgress() {
        for (int i = 0; i <= 0; i++) {
            // 保存ID 已经完成位置 文件大小 以便更新
            dbHelper.saveDownloadRecord(writeDb,resource.appResourceId, threadOffsets[i],fileSize);
        }
    }

    /**
     * Reuses fileUrl as resolved by the earlier thread. The fresh startTime retires older threads,
     * and the new thread resumes from threadOffsets[0]; exceptions become a toast.
     */
    public void restartDownload() {
        try {
            URL fileUrl = this.fileUrl;
            startTime=System.currentTimeMillis();
            Message msg =  handler.obtainMessage();
            msg.what = 2;
            msg.obj = 3;
            handler.sendMessage(msg);
            //继续下载
            for (int j = 0; j <= 0; j++) {
                threadStarted[j] = true;
                threads[j] = new DownloadThread(this, fileUrl, tempFile,
                        startTime, threadOffsets[j], handler);

                threads[j].start();// 启动线程下载
                threads[j].setPriority(Thread.NORM_PRIORITY + 2);
            }
        } catch (Exception e) {
            Toast.makeText(context, "URL非法", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }

    }
}
