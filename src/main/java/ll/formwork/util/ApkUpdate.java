/*
 * Asks the user whether to update, then downloads an APK from a URL, checks that its package name
 * and signatures match the running app, and hands it to the system installer. CheckUpdate shows
 * the prompt. Confirming starts a thread that only posts UPDATE_CLIENT to the Handler, so
 * downLoadApk runs on the Handler's thread. There it shows a progress dialog and starts a second
 * thread for the download, check and install. Failures and cancellations reach the optional
 * UpdateListener as updateResult(false), through DOWN_ERROR or GET_UPDATEINFO_ERROR messages or
 * the dialogs' cancel handlers. The progress dialog is shared between threads, and whether it is
 * still showing tells the download loop and the install step that the user has not cancelled.
 */
package ll.formwork.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.velnovik.zelin.app.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import ll.formwork.wight.CustomizeDialog;
import ll.formwork.wight.CustomizeToast;
import ll.formwork.wight.ProgressCustomizeDialog;

public class ApkUpdate
{
	/**
	 * Prompt dialog, rebuilt on every CheckUpdate call and dismissed by its own buttons.
	 */
	protected CustomizeDialog m_updateDlg = null;
	
	private Context context;
	private String updateURL;	
	private String versionId;	
	private String contentstr;	
	private int id;
	private CustomizeToast customizeToast;
	
	/**
	 * Message codes sent to handler; each one matches a case in handleMessage.
	 */
	private static final int UPDATE_CLIENT = 0;	
	private static final int GET_UPDATEINFO_ERROR = 1;	
	private static final int DOWN_ERROR = 2;		
	
	/**
	 * Built in the constructor with the no-argument Handler constructor, so it is bound to the
	 * Looper of the thread that creates ApkUpdate, and handleMessage, including downLoadApk's
	 * dialog, runs on that thread.
	 */
	private Handler handler = null;
	private UpdateListener listener = null;
	
	public ApkUpdate(Context cont,String updateURL,String versionId,String contentstr,int id)
	{
		super();
		this.context = cont;
		this.updateURL=updateURL;
		this.versionId=versionId;
		this.contentstr=contentstr;
		this.id=id;
		customizeToast = new CustomizeToast(context);
		initHandler();
	}
	
    /**
     * 升级监听
     */
    public interface UpdateListener
    {
		/**
		 * The returned boolean is ignored by every caller in this class.
		 */
		public boolean updateResult(boolean updated);
    }
	
    public void setUpdateListener(UpdateListener list)
    {
		listener = list;
    }
    
    /**
     * 初始化handle
     */
	private void initHandler()
	{
		handler = new Handler()
		{
	    	public void handleMessage(Message msg)
	    	{ 
	    		super.handleMessage(msg);
	    		
	    		switch (msg.what)
	    		{
					case UPDATE_CLIENT:
						// Runs on the handler's thread, so the progress dialog is created there
						// and not on the worker thread.
						downLoadApk();
						break;
						
					case GET_UPDATEINFO_ERROR:
						if (listener != null)
							listener.updateResult(false);
						break;
						
					case DOWN_ERROR:
						//下载apk失败
						if (listener != null)
							listener.updateResult(false);
						break;
	    		}
	    	}
		};
	}

	/**
	 * The left button starts the update; the right button and a cancel both report false to the
	 * listener.
	 */
	public void CheckUpdate()
	{	
		m_updateDlg = new CustomizeDialog(context);
		m_updateDlg.setTitle(R.string.warm_prompt);
		m_updateDlg.setMessage(contentstr);
		
		m_updateDlg.setLeftButton(R.string.common_ok_new, new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				m_updateDlg.dismiss();
				
				Update();
			}
		});
		
		m_updateDlg.setRightButton(R.string.common_cancel_new, new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				m_updateDlg.dismiss();
				if (listener != null)
					listener.updateResult(false);
			}
		});
		
		m_updateDlg.setOnCancelListener(new DialogInterface.OnCancelListener() 
		{
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				dialog.dismiss();
				if (listener != null)
					listener.updateResult(false);
			}
		});
		
		m_updateDlg.FullWithCostomizeShow();
	}
		
	private void Update()
	{
		// Hands off to CheckVersionTask on a new thread, which only posts UPDATE_CLIENT back to
		// handler.
		new Thread(new CheckVersionTask()).start();
	}

	/**
	 * GET_UPDATEINFO_ERROR is posted only if building or sending the UPDATE_CLIENT message throws.
	 */
	protected class CheckVersionTask implements Runnable 
	{

		@Override
		public void run() 
		{
			try 
			{
				Message msg = new Message();
				msg.what = UPDATE_CLIENT;
				handler.sendMessage(msg);
			} 
			catch (Exception e) 
			{
				Message msg = new Message();
				msg.what = GET_UPDATEINFO_ERROR;
				handler.sendMessage(msg);
				e.printStackTrace();
			}
		}
	}
	
    private void downLoadApk()
    {
		final ProgressCustomizeDialog pd=new ProgressCustomizeDialog(context);//进度条对话框	
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("\u6b63\u5728\u4e0b\u8f7d\u6700\u65b0\u7248\u672c");
		// A cancel reports false at once; the worker thread then sees isShowing() turn false,
		// stops reading and skips the install.
		pd.setOnCancelListener(new DialogInterface.OnCancelListener() 
		{	
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				if (listener != null)
					listener.updateResult(false);
			}
		});
		
		pd.FullWithCostomizeShow();
		
		new Thread()
		{    	
			@Override
			public void run() 
			{
				try
				{
					File file = getFileFromServer(updateURL, pd);
					// After a 3000 ms pause the dialog is checked again, so a cancel in that
					// window also prevents the install.
					sleep(3000);
					if(pd.isShowing())
					{
						// A mismatched package name or signature is thrown as SecurityException,
						// so it takes the same catch and DOWN_ERROR path as a network failure.
						if (!hasSameSignature(file))
							throw new SecurityException("APK signature does not match the installed application");
					    installApk(file);
					}
					pd.dismiss();
				} 
				catch (Exception e) 
				{
					System.out.println(""+e.getMessage());
					pd.dismiss();
					Message msg = new Message();
					msg.what = DOWN_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();

    }
    
    /**
     * Streams the response body to a file on external storage, updating progress with the running
     * byte total; returns null without connecting when external storage is not mounted.
     */
    private File getFileFromServer(String path, ProgressCustomizeDialog pd) throws Exception
    {
		if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) 
		{    		
	  		URL url = new URL(path);    		
	    	HttpURLConnection conn =  (HttpURLConnection) url.openConnection();	    		
	    	// Only the connect phase is bounded, to 20000 ms; no read timeout is set here.
	    	conn.setConnectTimeout(20000);	    	
	    	pd.setMax(conn.getContentLength());	    	
	    	InputStream is = conn.getInputStream();	    	
	    	// The name comes from R.string.apk_name, so each download overwrites the previous file
	    	// in the storage root.
	    	File file = new File(Environment.getExternalStorageDirectory(), context.getResources().getString(R.string.apk_name));	    	
	    	FileOutputStream fos = new FileOutputStream(file);	    	
	    	BufferedInputStream bis = new BufferedInputStream(is);	    	
	    	byte[] buffer = new byte[1024];	    	
	    	int len ;	    	
	    	int total=0;	    	
	    	// Reads at most 1024 bytes per turn, so a 2500-byte body could arrive as 1024, 1024
	    	// and 452, giving progress 1024, 2048 and 2500. A dismissed dialog ends the loop, and
	    	// the partly written file is still returned.
	    	while((len =bis.read(buffer))!=-1)
	    	{	    		
	    		fos.write(buffer, 0, len);	    		
	    		total+= len;	    		
	    		if(pd.isShowing())
	    		{
	    			pd.setProgress(total);
	    		}
	    		else
	    			break;
	    	}
	    	fos.close();	    	
	    	bis.close();	    	
	    	is.close();	    	
	    	return file;    		
		}    	
		else    	
		{    		
			return null;    	
		}    
    }

    /**
     * Returns true only if the archive has at least one signature, its package name equals this
     * app's, and Arrays.equals finds both signature arrays equal element by element in the same
     * order. An unreadable archive or a NameNotFoundException gives false.
     */
    private boolean hasSameSignature(File file)
    {
    	PackageManager pm = context.getPackageManager();
    	PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
    	if (archive == null || archive.signatures == null || archive.signatures.length == 0)
    		return false;
    	try
    	{
    		PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
    		return context.getPackageName().equals(archive.packageName)
    				&& Arrays.equals(installed.signatures, archive.signatures);
    	}
    	catch (PackageManager.NameNotFoundException e)
    	{
    		return false;
    	}
    }

    private void installApk(File file)
    {
    	Intent intent = new Intent();
    	intent.setAction(Intent.ACTION_VIEW);
    	// Uri.fromFile yields a file URI, and the MIME type marks it as a package archive so the
    	// system installer handles the view intent.
    	intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
    	context.startActivity(intent);
    }
}
