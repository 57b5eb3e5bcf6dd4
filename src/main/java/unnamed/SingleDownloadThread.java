/*
 * Downloads a file for an AppDownloader in one thread. It uses the URL directly when it ends in
 * .apk and otherwise resolves one redirect hop, learns the total size from the first 200 response,
 * checks free space, and streams the body into task.tempFile. When the total is already known, it
 * resumes with a Range request from bytesDone. Progress goes to the task through setProgress and
 * to the UI as Messages on handler; failures go through notifyDownloadFailed.
 */
package unnamed;

import android.net.Proxy;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * 单线程下载
 */
public final class SingleDownloadThread extends Thread
{
	public static boolean running = false;
	
	private Handler handler;
	private AppDownloader task;
	/**
	 * rangeStart and rangeEnd are set only when the total size is known; otherwise writing starts
	 * at 0.
	 */
	private int rangeStart = 0;
	private int rangeEnd;
	/**
	 * Absolute offset in the file: it starts as the resume point, grows with each read, and
	 * becomes -1 after a failure.
	 */
	private int bytesDone;//任务已完成大小
	private boolean completed = false;
	private String urlString;
	
	public SingleDownloadThread(AppDownloader task,Handler handler,String urlString)
	{
		this.task = task;
		this.handler = handler;
		this.urlString = urlString;
	}
	
	/**
	 * 重定向获取最终的下载地址
	 * @return
	 */
	private URL resolveUrl()
	{
		URL finalUrl = null;
		
		if (AppConfig.networkType == -1)
			return finalUrl;// 如果服务器没有连上
		
		try
		{
			// 设置连接网络的Http头
			finalUrl = new URL(urlString);
			HttpURLConnection con = null;
			if (AppConfig.networkType == 3 || AppConfig.networkType == 4)
			{// 如果通过WAP，需要为其加上代理
				String proxyHost;
				int proxyPort;
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2)
				{
					proxyHost = System.getProperties().getProperty("http.proxyHost");
					proxyPort = Integer.parseInt(System.getProperties().getProperty("http.proxyPort", "80"));
				}
				else
				{
					proxyHost = Proxy.getHost(task.getContext());
					proxyPort = Proxy.getPort(task.getContext());
				}
					
				if (proxyHost != null)
				{
					InetSocketAddress addr = InetSocketAddress.createUnresolved(proxyHost, proxyPort);
					java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, addr);
					con = (HttpURLConnection) finalUrl.openConnection(proxy);
				}
				else
				{
					con = (HttpURLConnection) finalUrl.openConnection();
				}
			}
			else
			{
				con = (HttpURLConnection) finalUrl.openConnection();
			}
			con.setConnectTimeout(AppConfig.connectTimeout);
			con.setReadTimeout(AppConfig.readTimeout);
			con.setInstanceFollowRedirects(false);
			
			// Only one hop is taken; a redirect target is returned without being requested again.
			if (con.getResponseCode() == 301 || con.getResponseCode() == 302)
			{
				String newLocation = con.getHeaderField("location");
				finalUrl = new URL(newLocation);
			}
			else if (con.getResponseCode() == 200)
			{// already final
				finalUrl = new URL(urlString);
			}
			else
			{
				finalUrl = null;
			}
			con.disconnect();
		}
		catch (IOException e)
		{
			// On an I/O error the original urlString is used as-is.
			try
			{
				finalUrl = new URL(urlString);
			}
			catch (MalformedURLException e1)
			{
				e1.printStackTrace();
			}
			e.printStackTrace();
		}
		return finalUrl;
	}
	
	@Override
	public void run()
	{
		HttpURLConnection conn = null;
		try
		{
			if(urlString.endsWith(".apk"))//如果下载地址就是最终的下载地址就不进行多次连接
				task.url = new URL(urlString);
			else 
				task.url = resolveUrl();
			
			URL finalUrl = new URL(task.url.toString());
			if (AppConfig.networkType == 3 || AppConfig.networkType == 4)
			{// 如果通过WAP，需要为其加上代理
				String proxyHost;
				int proxyPort;
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2)
				{
					proxyHost = System.getProperties().getProperty("http.proxyHost");
					proxyPort = Integer.parseInt(System.getProperties().getProperty("http.proxyPort", "80"));
				}
				else
				{
					proxyHost = Proxy.getHost(task.getContext());
					proxyPort = Proxy.getPort(task.getContext());
				}
					
				if (proxyHost != null)
				{
					InetSocketAddress addr = InetSocketAddress.createUnresolved(proxyHost, proxyPort);
					java.net.Proxy proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, addr);
					conn = (HttpURLConnection) finalUrl.openConnection(proxy);
				}
				else
				{
					conn = (HttpURLConnection) finalUrl.openConnection();
				}
			}
			else
			{
				conn = (HttpURLConnection) finalUrl.openConnection();
			}
			
			conn.setConnectTimeout(AppConfig.connectTimeout);
			conn.setReadTimeout(AppConfig.readTimeout);
			conn.setInstanceFollowRedirects(false);
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Accept", "*/*");
			conn.setRequestProperty("Accept-Language", "zh-CN");
			conn.setRequestProperty("Referer", task.getUrlWithParams());
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Accept-Encoding", "deflate");
			
			if (task.getTotalBytes() != 0)//已经获取到了总长度
			{
				// When bytesDone equals the total, the start steps back 10 bytes so the Range is
				// not empty: a total of 1000 gives bytes=990-1000.
				if (bytesDone == task.getTotalBytes())
					bytesDone = bytesDone - 10;
				rangeStart = bytesDone;
				rangeEnd = task.getTotalBytes();
				conn.setRequestProperty("Range", "bytes=" + rangeStart + "-" + rangeEnd);
			}

			// 获取远程连接的输入流
			conn.setRequestProperty("Connection", "Keep-Alive");
			// First request: the size comes from Content-Length, so a non-200 reply or too little
			// storage ends the run before anything is written.
			if (task.getTotalBytes() == 0)
			{
				if (conn.getResponseCode() == 200)
				{
					int fileTotal = conn.getContentLength();//需要下载的总大小
					
					/** 判断sd卡空间是否足够 **/
					if (StorageUtils.isLowOnSpace(fileTotal))
					{
						task.reportNoSpace();
						Message message = handler.obtainMessage();
						message.what = 5;
						handler.sendMessage(message);
						return;
					}
					
					task.setTotalBytes(fileTotal);
				}
				else
				{
					// Failure is reported and what 5 is sent before the throw; the catch below
					// then calls notifyDownloadFailed again with the exception message.
					task.notifyDownloadFailed("网络连接失败");
					Message message = handler.obtainMessage();
					message.what = 5;
					handler.sendMessage(message);
					throw new Exception("server no response ");
				}
			}
			
			
				byte[] buffer = new byte[24 * 1024];
				// Reads of up to 24 KB collect in a 128 KB buffer flushed at 48 KB, so its fill
				// stays under 72 KB.
				ByteBuffer buf = ByteBuffer.allocate(128 * 1024);
				RandomAccessFile out = new RandomAccessFile(task.tempFile, "rwd");
				// 得到FileChannel
				out.seek(rangeStart);
				FileChannel fc = out.getChannel();
				InputStream in = conn.getInputStream();
				int flushCount = 0;
				int readSize;
				while ((readSize = in.read(buffer, 0, buffer.length)) != -1)
				{
					buf.put(buffer, 0, readSize);/**将缓冲区的byte[]数组放到ByteBuffer**/
					bytesDone += readSize;
					flushCount ++;
					
					if (buf.position() >= 24 * 1024 * 2)
					{
						buf.flip();/**flip()方法是将Buffer从写模式切换到读模式. 调用flip()方法会将position设回0，并将limit设置成之前position的值。**/
						fc.write(buf);
						buf.clear();
						/**更新任务进度**/
						task.setProgress(bytesDone);
						// flushCount counts reads, not flushes, so the UI hears from the first
						// flush after at least 100 reads, up to about 2.4 MB with full 24 KB
						// reads.
						if(flushCount >= 100)
						{
							/**更新界面进度**/
							Message message = handler.obtainMessage();
							message.what = 1;
							handler.sendMessage(message);
							flushCount = 0;
						}
							
					}
						
				}// end while
				//更新任务进度
				if (buf.position() > 0)
				{
					buf.flip();
					fc.write(buf);
					buf.clear();
					task.setProgress(bytesDone);
				}
				fc.close();
				out.close();
				in.close();
				// A Content-Length of -1 marks an unknown size, in which case reaching the end of
				// the stream counts as done; any other early end becomes an error.
				if (bytesDone == task.getTotalBytes() || readSize == -1 && task.getTotalBytes() < 0)// 已经完成（总长度未知时读到流尾即完成）
				{
					Message message = handler.obtainMessage();
					message.what = 9;// 下载完成
					handler.sendMessage(message);
					
					completed = true;
				}
				else
					throw new Exception("连接提前关闭，下载不完整");
			
		} 
		catch (Exception e)
		{
			// Any error, including the early-end one above, resets bytesDone and reports the
			// message, turning the no-space I/O error into a readable one.
			bytesDone = -1;
			
			String errorMsg = "";
			if ("No space left on device".equals(e.getMessage()))//存储空间不足
				errorMsg = "SD卡已满，无法完成下载";
			else 
				errorMsg = e.getMessage();
			
			task.notifyDownloadFailed(errorMsg);
		}
		finally
		{
			if (conn != null)
				conn.disconnect();
		}
	}

}
