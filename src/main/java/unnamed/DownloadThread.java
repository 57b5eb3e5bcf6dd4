/*
 * Runs one download pass for a DownloadTask. It resolves redirects when the task has no URL yet,
 * finds the file size if the task lacks it, then requests the remaining byte range and writes it
 * into the temp file at the resume offset. Progress is shared with the task through threadOffsets
 * (flushed bytes) and setThreadBytes (bytes read), and status reaches the UI as Messages on
 * handler. The thread compares its own startTime with task.startTime before starting and on every
 * read, so replacing task.startTime stops it. On failure it saves progress, then either restarts
 * the task or reports failure.
 */
package unnamed;

import android.net.Proxy;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public  final class DownloadThread extends Thread {
	public static boolean downloading=false;
	private File file;
	private URL url;
	private int startPos;
	private int endPos;
	private DownloadTask task;
	private int threadId = -1;
	/**
	 * Resume offset passed in by the task; the range start is raised to at least this value, and a
	 * restart after failure needs progress beyond it.
	 */
	private int minStart;
	private Handler handler;
	private boolean done=false;
	boolean resolving=true;// 是否仍在解析重定向地址

	public  DownloadThread(DownloadTask task, URL url, File file, long startTime,
						   int startPos, Handler handler) {
		this.url = url;
		this.file = file;
		this.threadId = 0;
		this.task = task;
		this.startTime = startTime;
		this.minStart = startPos;
		this.handler = handler;

	}

/**
 * Makes one request without following redirects. A 301 or 302 moves url to the Location header and
 * sets resolving so the caller may call again. A 200 keeps url and stores a positive
 * Content-Length on the task. Other codes return null, and an IOException returns the current url.
 */
private URL resolveUrl(){
		URL finalUrl=null;
		resolving=false;// 只有 301/302 才继续解析，出错或无网络时结束
		if (AppConfig.networkType == -1)
			return finalUrl;// 如果服务器没有连上
		try {
			// 设置连接网络的Http头
			finalUrl = new URL(url.toString());
			HttpURLConnection con;
			// Network types 3 and 4 go through an HTTP proxy. From HONEYCOMB_MR2 on, it comes from
			// the http.proxyHost and http.proxyPort system properties, with the port defaulting to
			// 80; earlier it comes from android.net.Proxy. With no host, a direct connection is
			// used.
			if (AppConfig.networkType == 3 || AppConfig.networkType == 4) {// 如果通过WAP，需要为其加上代理
				String proxyHost;
				int proxyPort;
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
					proxyHost = System.getProperties().getProperty("http.proxyHost");
					proxyPort = Integer.parseInt(System.getProperties().getProperty("http.proxyPort", "80"));
				} else{
					proxyHost = Proxy.getHost(task.context);
					proxyPort = Proxy.getPort(task.context); }
				if (proxyHost != null) {

					InetSocketAddress addr = InetSocketAddress.createUnresolved(proxyHost, proxyPort);
					java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, addr);
					con = (HttpURLConnection) finalUrl.openConnection(proxy);
				} else {
					con = (HttpURLConnection) finalUrl.openConnection();
				}

			} else
				con = (HttpURLConnection) finalUrl.openConnection();

			con.setConnectTimeout(AppConfig.connectTimeout);
			con.setReadTimeout(AppConfig.readTimeout);
			con.setInstanceFollowRedirects(false);

			if (con.getResponseCode() == 301 || con.getResponseCode() == 302) {
				String newLocation = con.getHeaderField("location");
				finalUrl = new URL(newLocation);
				url=finalUrl;
				resolving=true;
			} else if (con.getResponseCode() == 200) {//already final
				resolving = false;
				 finalUrl = url;
				int fileSize = con.getContentLength();// 根据响应获取文件大小
                if (fileSize > 0) {
					// 设置DownloadTask（任务）的downloadSize
					task.setFileSize(fileSize);
				}
			} else {
				finalUrl = null;
			}

			con.disconnect();
		} catch (IOException e) {
			finalUrl=url;
			e.printStackTrace();
		}
	return finalUrl;
}
/**
 * Only asks the server when the task size is still 0; a non-200 reply throws inside the try and is
 * only logged, leaving the size at 0 so run reports failure.
 */
private synchronized void probeFileSize(DownloadTask task) {
		try {
			URL fileUrl = new URL(task.fileUrl.toString());
			// 打开HTTP链接
			HttpURLConnection conn;
			if (AppConfig.networkType == 3 || AppConfig.networkType == 4) {// 如果通过WAP，需要为其加上代理
				String proxyHost;
				int proxyPort;
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
					proxyHost = System.getProperties().getProperty("http.proxyHost");
					proxyPort = Integer.parseInt(System.getProperties().getProperty("http.proxyPort", "80"));
				} else{
					proxyHost = Proxy.getHost(task.context);
					proxyPort = Proxy.getPort(task.context); }
				
				if (proxyHost != null) {

					InetSocketAddress address = InetSocketAddress.createUnresolved(proxyHost, proxyPort);
					java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, address);
					conn = (HttpURLConnection) fileUrl.openConnection(proxy);
				} else {
					conn = (HttpURLConnection) fileUrl.openConnection();
				}

			} else
				conn = (HttpURLConnection) fileUrl.openConnection();

			conn.setConnectTimeout(AppConfig.connectTimeout);
			int fileSize=0;
			if (task.getFileSize() == 0) {
				if (conn.getResponseCode() == 200) {

					// 根据响应获取文件大小
					fileSize = conn.getContentLength();
					task.setFileSize(fileSize);
				} else {
					throw new Exception("server no response ");
				}
			}
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();

		}

	}
	long startTime;
	public  void run() {
		// A thread created for an older startTime, or started with no network, exits without
		// touching the file.
		if(startTime!=task.startTime||AppConfig.networkType == -1) return;
		if(task.fileUrl ==null) {
			task.fileUrl = resolveUrl();//重定向获得最终地址结果
			// Redirects are followed repeatedly only for resources with ratingCount 3; otherwise a
			// single hop is taken, and a null result ends the run.
			if(task.resource.ratingCount == 3)
				while (resolving) {
					task.fileUrl = resolveUrl();//重定向获得最终地址结果
				}
		if(task.resource==null||task.fileUrl== null) return;
		task.resource.appDownloadUrl = task.fileUrl.toString();
		}
			if(task.getFileSize()==0)
			   probeFileSize(task);
			if(task.getFileSize()<=0) {// 取不到文件大小就无法确定下载范围
				task.sendStatus("下载失败");
				return;
			}
		//下面计算开始位置和结束位置
		int fileSize = task.getFileSize();
		// With one thread the block is the whole file: for fileSize 1000 and minStart 400,
		// startPos becomes 400 and endPos 1000.
		int block = fileSize / 1;
		startPos = block * threadId;
		int blockStart = startPos;
		endPos = block * (threadId + 1);
		// 对最后一个线程的结束位置特殊处理
		if (threadId == 0) {
			endPos = fileSize;  }
		if (startPos < minStart)
			startPos = minStart;
		Log.w("DownloadThread//doRequestDownLoadFile()", "线程" + threadId
				+ "正在下载 " + "开始位置 : " + startPos + "结束位置 " + endPos);
		// A saved offset already at or past the end means nothing is left, so completion (what 9)
		// is sent without any request.
		if (startPos >= endPos && endPos > 0) {
			Log.w("DownloadThread//doRequestDownLoadFile()", "线程" + threadId
					+ "已经下载完成");
			this.done = true;
			Message message =  handler.obtainMessage();
			message.what = 9;
			handler.sendMessage(message);
			return;
		}
		HttpURLConnection conn= null;
		try {
			// 打开文件进行写入随机流
			this.file = task.prepareTempFile(task.fileUrl.toString());
			URL finalUrl = new URL(task.fileUrl.toString());
			//重定向已经获得了最终网络地址，不能在重新请求地址
			if (AppConfig.networkType == 3 || AppConfig.networkType == 4) {// 如果通过WAP，需要为其加上代理
				String proxyHost;
				int proxyPort;
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
					proxyHost = System.getProperties().getProperty("http.proxyHost");
					proxyPort = Integer.parseInt(System.getProperties().getProperty("http.proxyPort", "80"));
				} else{
					proxyHost = Proxy.getHost(task.context);
					proxyPort = Proxy.getPort(task.context); }
				if (proxyHost != null) {

					InetSocketAddress addr = InetSocketAddress.createUnresolved(proxyHost, proxyPort);
					java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, addr);
					conn = (HttpURLConnection) finalUrl.openConnection(proxy);
				} else {
					conn = (HttpURLConnection) finalUrl.openConnection();
				}

			} else
				conn = (HttpURLConnection) finalUrl.openConnection();
			conn.setConnectTimeout(AppConfig.connectTimeout);
			conn.setReadTimeout(AppConfig.readTimeout);

			conn.setInstanceFollowRedirects(false);
			conn.setRequestMethod("GET");

			conn.setRequestProperty("Accept",
					"*/*");
			conn.setRequestProperty("Accept-Language", "zh-CN");
			conn.setRequestProperty("Referer", url.toString());
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Accept-Encoding", "deflate");
			// For the example above this sends bytes=400-1000.
			conn.setRequestProperty("Range", "bytes=" + startPos + "-" + endPos);
			// 获取远程连接的输入流
			conn.setRequestProperty("Connection", "Keep-Alive");
			InputStream in = conn.getInputStream();
			task.sendProgress(task.getFileSize());
			// Reads of up to 24 KB collect in a 128 KB buffer that is flushed at 72 KB, so its
			// fill stays below 96 KB and put never overflows.
			ByteBuffer buf = ByteBuffer.allocate(128 * 1024);
			byte[]buffer = new byte[24 * 1024];
			// Mode rwd writes content synchronously to storage, and seeking to startPos keeps
			// resumed bytes at their file positions.
			RandomAccessFile randOut = new RandomAccessFile(this.file, "rwd");
			if (startPos != 0)
				randOut.seek(this.startPos);// 移动文件记录指针到开始位置
			FileChannel fc = randOut.getChannel();
			int off = this.startPos;
			int realSize;
			// The loop also stops as soon as the task's startTime changes, which is how pause and
			// restart halt this thread.
			while ((realSize = in.read(buffer, 0, buffer.length)) != -1
					&& startTime == task.startTime) {

				buf.put(buffer, 0, realSize);/**将缓冲区的byte[]数组放到ByteBuffer**/
				off=off + realSize;
				task.setThreadBytes(this.threadId, off-blockStart);
				if (buf.position() >= 24 * 1024 * 3) {
					buf.flip(); //翻转
                    fc.write(buf);
                    buf.clear();  //清空
                    // The offset advances only after the buffer is written, so saved progress
                    // covers only data actually in the file.
                    task.threadOffsets[this.threadId] = off;
					Message message =  handler.obtainMessage();
					message.what = 1;
					handler.sendMessage(message);
				}
			}
			if(buf.position() >0) {/**写入剩余部分**/
				buf.flip(); //翻转
				fc.write(buf);

				buf.clear();
				task.threadOffsets[this.threadId] = off;
			}
			fc.close();
			randOut.close();
			in.close();
			// 下载完成

			if (off >= endPos && realSize == -1) {
				done = true;
				Log.w("DownloadThread//doRequestDownLoadFile()", "线程" + this.threadId+ "下载完成"+
						"文件当前下载大小:"+task.getTotalDownloaded()+"总大小："+task.getFileSize());
				Message message =  handler.obtainMessage();
				message.what = 9;
				handler.sendMessage(message);
			} else if (realSize == -1) {// 连接提前关闭：按出错处理，有进展则续传
				throw new IOException("连接提前关闭，下载不完整");
			}
		} catch (Exception e) {
			// Marks the thread stopped and saves the last flushed offset before choosing between a
			// no-space message, a restart or a failure.
			task.threadStarted[threadId] = false;

			task.saveProgress();
			if("No space left on device".equals(e.getMessage())){
				task.sendStatus("sd卡空间不足");
				return;
			}
			if (task.threadOffsets[threadId] > minStart)// 本次有进展（如中途断开）才续传，否则会无休止地重启
				task.restartDownload();
			else
				task.sendStatus("下载失败");
			e.printStackTrace();
		}finally {
			if(conn!=null)conn.disconnect();
		}
	}

}
