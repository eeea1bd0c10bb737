package ad.li.project.jzw.com.liadlibrary.Resource;

import ad.li.project.jzw.com.liadlibrary.DB.DBHelper;
import ad.li.project.jzw.com.liadlibrary.DB.bean.DownloadObjectData;
import ad.li.project.jzw.com.liadlibrary.DB.bean.ObjectData;
import ad.li.project.jzw.com.liadlibrary.Net.LiAdHttpTask;
import ad.li.project.jzw.com.liadlibrary.Net.NetManager;
import ad.li.project.jzw.com.liadlibrary.Net.Request.NetHttpClient;
import ad.li.project.jzw.com.liadlibrary.Net.Request.NetResultInterface;
import ad.li.project.jzw.com.liadlibrary.Util.PathUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import f.b.a.k.e_2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/*******************************************************************************
 * description:资源管理类，用于获取lua和广告资源
 *
 ******************************************************************************/

public class ResourceManager {
	
	private boolean isLocalLua = false;
	private static ResourceManager instance;
	private ExecutorService pool;
	private Handler handler;
	private List<String> downloadList;
	private List<ResourceInterface> listeners;
	private static final int DELETE_DB_TIME = 7;
	private List<String> sourceDBList;
	private Context mContext;
	
	private ResourceManager(){
		// One worker thread: every task and every feedBack call runs here, so downloadList and
		// sourceDBList are only touched from this thread.
		this.pool = Executors.newSingleThreadExecutor();
		this.handler = new Handler(Looper.getMainLooper());
		this.downloadList = new ArrayList<String>();
		this.listeners = new ArrayList<ResourceInterface>();
		this.sourceDBList = new ArrayList<String>();
		clearSource();
	}
	
	/**
	 * 清除过期数据（7天）
	 */
	private void clearSource(){
		// Queued first on the single-thread pool, so it finishes before any request task queued
		// later.
		pool.execute(new Runnable() {
			
			@Override
			public void run() {
				// Cutoff is now minus 7 days: 7*24*60*60*1000 = 604,800,000 ms, computed in int;
				// values of DELETE_DB_TIME above 24 would exceed the int range before the
				// subtraction.
				long time = new Date().getTime() - DELETE_DB_TIME * 24 * 60 * 60 * 1000;
				//首先删除日志上报表的记录
				DBHelper.getInstance().deleteLogsByTime(time);
				//删除广告资源表的记录
				List<ObjectData> expiredData = DBHelper.getInstance().getDatasByTime(time);
				if(null != expiredData && expiredData.size() > 0){
					for(int i = 0 ; i < expiredData.size() ; i ++){
						// Files are removed before their rows, and rows are deleted only when at
						// least one expired record was found.
						PathUtils.clearFileAtPath(expiredData.get(i).getPath());
					}
					DBHelper.getInstance().deleteDatasByTime(time);
				}
				
				//删除广告下载表的记录
				List<DownloadObjectData> expiredDownloads =
						DBHelper.getInstance().getDownloadDatasByTime(time);
				if(null != expiredDownloads && expiredDownloads.size() > 0){
					for(int i = 0 ; i < expiredDownloads.size() ; i ++){
						PathUtils.clearFileAtPath(expiredDownloads.get(i).getPath());
					}
					DBHelper.getInstance().deleteDownloadDatasByTime(time);
				}
				
				
			}
		});
	}

	/**
	 * Clears the in-flight mark first, allowing the url to be downloaded again on a later request.
	 */
	private void feedBackSource(final String url,final String md5,final String path){
		for(int i = 0 ; i < downloadList.size() ; i ++){
			if(downloadList.get(i).equals(url)){
				downloadList.remove(i);
				break;
			}
		}
		// Null or empty values become "", so listeners never receive null.
		final Map<String,String> map = new HashMap<String,String>();
		if(TextUtils.isEmpty(url)){
			map.put("url", "");
		}else{
			map.put("url", url);
		}
		if(TextUtils.isEmpty(md5)){
			map.put("md5", "");
		}else{
			map.put("md5", md5);
		}
		if(TextUtils.isEmpty(path)){
			map.put("path", "");
		}else{
			map.put("path", path);
		}
		// Written at most once per url while this instance lives; a later result for the same url
		// with another md5 or path is not stored.
		if(!TextUtils.isEmpty(map.get("url")) && !TextUtils.isEmpty(map.get("path")) && !isSourceUpdateDB(map.get("url"))){
			//更新或插入数据库
	        ObjectData data = new ObjectData();
	        data.setUrl(map.get("url"));
	        data.setMd5(map.get("md5"));
	        data.setPath(map.get("path"));
	        DBHelper.getInstance().insertOrUpdateData(data);
	        //加入集合
	        sourceDBList.add(map.get("url"));
		}
		handler.post(new Runnable() {
			
			@Override
			public void run() {
			    for(int i = 0 ; i < listeners.size() ; i ++){
			    	listeners.get(i).feedBackDownloadSource(map.get("url"), map.get("md5"),
			    			map.get("path"));
			    }
			}
		});
	}
	
	/**
	 * Same as feedBackSource but notifies feedBackDownloadLua; both share sourceDBList, so a url
	 * stored by one is not stored again by the other.
	 */
	private void feedBackSourceLua(final String url,final String md5,final String path){
		for(int i = 0 ; i < downloadList.size() ; i ++){
			if(downloadList.get(i).equals(url)){
				downloadList.remove(i);
				break;
			}
		}
		
		final Map<String,String> map = new HashMap<String,String>();
		if(TextUtils.isEmpty(url)){
			map.put("url", "");
		}else{
			map.put("url", url);
		}
		if(TextUtils.isEmpty(md5)){
			map.put("md5", "");
		}else{
			map.put("md5", md5);
		}
		if(TextUtils.isEmpty(path)){
			map.put("path", "");
		}else{
			map.put("path", path);
		}
		
		if(!TextUtils.isEmpty(map.get("url")) && !TextUtils.isEmpty(map.get("path")) && !isSourceUpdateDB(map.get("url"))){
			//更新或插入数据库
	        ObjectData data = new ObjectData();
	        data.setUrl(map.get("url"));
	        data.setMd5(map.get("md5"));
	        data.setPath(map.get("path"));
	        DBHelper.getInstance().insertOrUpdateData(data);
	        //加入集合
	        sourceDBList.add(map.get("url"));
		}
		
		handler.post(new Runnable() {
			
			@Override
			public void run() {
			    for(int i = 0 ; i < listeners.size() ; i ++){
			    	listeners.get(i).feedBackDownloadLua(map.get("url"), map.get("md5"),
			    			map.get("path"));
			    }
			}
		});
	}
	
	/**
	 * The first call creates the instance and queues the expiry cleanup.
	 */
	public static synchronized ResourceManager getInstance(){
		if(null == instance){
			instance = new ResourceManager();
		}
		return instance;
	}
	
	/**
	 * Must run before requestLua in local mode, which passes this context to the check.
	 */
	public void init(Context context){
		this.mContext = context;
	}
	
	private boolean isSourceUpdateDB(String url){
	    for(int i = 0 ; i < sourceDBList.size() ; i ++){
	    	if(sourceDBList.get(i).equals(url)){
	    		return true;
	    	}
	    }
	    return false;
	}
	
	public boolean isLocalLua(){
		return this.isLocalLua;
	}
	
	public void setLocalLua(boolean isLua){
		this.isLocalLua = isLua;
	}
	
	public void addListener(ResourceInterface resourceInterface){
		for(int i = 0 ; i < listeners.size() ; i ++){
			// Compared by identity, so the same object is added only once.
			if(listeners.get(i) == resourceInterface){
				return;
			}
		}
		listeners.add(resourceInterface);
	}
	
	public void removeListener(ResourceInterface resourceInterface){
		listeners.remove(resourceInterface);
	}
	
	public ExecutorService getPool(){
		return this.pool;
	}
	
	/**
	 * Each map is read for "url", "md5" and, in local mode, "localName"; results come back through
	 * feedBackDownloadLua, not a return value.
	 */
	public void requestLua(final List<Map<String,String>> list){
		pool.execute(new Runnable() {
			
			@Override
			public void run() {
				for(int i = 0 ; i < list.size() ; i ++){
					
					final Map<String,String> map = list.get(i);
					//判断是否为本地lua
					if(isLocalLua){
						// Local mode reports a path relative to "lua/", e.g. localName "main"
						// gives "lua/main.lua"; a missing localName or failed check reports an
						// empty path.
						if(!TextUtils.isEmpty(map.get("localName")) && e_2.a(mContext, "lua/" + map.get("localName") + ".lua")){
							feedBackSourceLua(map.get("url"), map.get("md5"), "lua/" + map.get("localName") + ".lua");
						}else{
							feedBackSourceLua(map.get("url"), map.get("md5"), "");
						}
					}else{
					    //先判断是否有之前下载好的Lua，没有则执行下载
					    String path = PathUtils.checkAdSourceFile(map.get("url"),map.get("md5"));
					    if(TextUtils.isEmpty(path)){
					    	//判断此资源是否正在下载
							boolean isAdd = true;
							// A url already being downloaded is skipped without any callback;
							// listeners hear of it once, when that download finishes.
							for(int j = 0 ; j < downloadList.size() ; j ++){
								if(downloadList.get(j).equals(map.get("url"))){
									isAdd = false;
									break;
								}
							}
							if(isAdd){
								downloadList.add(map.get("url"));
								//进行下载
								LiAdHttpTask liAdHttpTask = new LiAdHttpTask();
								liAdHttpTask.setUrl(map.get("url"));
								liAdHttpTask.setType(NetHttpClient.REQUEST_METHOD.DOWNLOAD);
								liAdHttpTask.setParams(PathUtils.getAdFilePath(map.get("url")));
								liAdHttpTask.setNetResultInterface(new NetResultInterface() {
									
									@Override
									public void onResult(String url) {
										// Hop back onto the pool so the feedback runs on the
										// worker thread; the file is re-checked against md5, and a
										// mismatch reports an empty path.
										pool.execute(new Runnable() {
											
											@Override
											public void run() {
												//成功
												String path = PathUtils.checkAdSourceFile(map.get("url"), map.get("md5"));
						      					if(!TextUtils.isEmpty(path)){
						      						feedBackSourceLua(map.get("url"),map.get("md5"), path);
						      					}else{
						      						feedBackSourceLua(map.get("url"),map.get("md5"), "");
						      					}
											}
										});
										
										
									}
									
									@Override
									public void onProgress(int progress) {
										
									}
									
									@Override
									public void onPreLoad() {
										
									}
									
									@Override
									public void onError() {
										// A failed download still reports, with an empty path, so
										// the url leaves downloadList.
										pool.execute(new Runnable() {
											
											@Override
											public void run() {
												//失败
												feedBackSourceLua(map.get("url"),map.get("md5"), "");
											}
										});
										
									}
								});
								NetManager.getInstance().requestData(liAdHttpTask);
								
							}
							
						}else{
							feedBackSourceLua(map.get("url"),map.get("md5"), path);
						}
					}
					
				}
			}
		});
		
	}
	
	public void requestSource(final List<Map<String,String>> list){
		pool.execute(new Runnable() {
			
			@Override
			public void run() {
				for(int i = 0 ; i < list.size() ; i ++){
					
					final Map<String,String> map = list.get(i);

				    //先判断是否有之前下载好的资源，没有则执行下载
				    String path = PathUtils.checkAdSourceFile(map.get("url"),map.get("md5"));
				    if(TextUtils.isEmpty(path)){
				    	//判断此资源是否正在下载
						boolean isAdd = true;
						for(int j = 0 ; j < downloadList.size() ; j ++){
							if(downloadList.get(j).equals(map.get("url"))){
								isAdd = false;
								break;
							}
						}
						if(isAdd){
							downloadList.add(map.get("url"));
							//进行下载
							LiAdHttpTask liAdHttpTask = new LiAdHttpTask();
							liAdHttpTask.setUrl(map.get("url"));
							liAdHttpTask.setType(NetHttpClient.REQUEST_METHOD.DOWNLOAD);
							liAdHttpTask.setParams(PathUtils.getAdFilePath(map.get("url")));
							liAdHttpTask.setNetResultInterface(new NetResultInterface() {
								
								@Override
								public void onResult(String url) {
									pool.execute(new Runnable() {
										
										@Override
										public void run() {
											//成功
											String path = PathUtils.checkAdSourceFile(map.get("url"), map.get("md5"));
					      					if(!TextUtils.isEmpty(path)){
					      						feedBackSource(map.get("url"),map.get("md5"), path);
					      					}else{
					      						feedBackSource(map.get("url"),map.get("md5"), "");
					      					}
										}
									});
									
									
								}
								
								@Override
								public void onProgress(int progress) {
									
								}
								
								@Override
								public void onPreLoad() {
									
								}
								
								@Override
								public void onError() {
									pool.execute(new Runnable() {
										
										@Override
										public void run() {
											//失败
											feedBackSource(map.get("url"),map.get("md5"), "");
										}
									});
									
								}
							});
							NetManager.getInstance().requestData(liAdHttpTask);
							
						}
						
					}else{
						feedBackSource(map.get("url"),map.get("md5"), path);
					}
					
				}
			}
		});
	}

}
