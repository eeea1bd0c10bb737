package ad.li.project.jzw.com.liadlibrary.Resource;

/*******************************************************************************
 * description:资源接口回调
 *
 ******************************************************************************/

public interface ResourceInterface {
	
	/**
	 * Both callbacks run on the main thread; an empty localPath means no usable file.
	 */
	void feedBackDownloadLua(String url, String md5, String localPath);//lua
	void feedBackDownloadSource(String url, String md5, String localPath);
}
