package com.frame.net;

import com.frame.bean.yNetBean;

import java.io.IOException;
import java.io.InputStream;

/**
 * 功能：网络基类
 */
public interface yNet {
	
	/** post请求 ，需要手动关闭流
	 * 
	 * @param bean
	 * @return 请求流
	 * @throws Exception
	 */
	public InputStream loadByteByPost(yNetBean bean) throws Exception;

	/** get请求 ，需要手动关闭流
	 * 
	 * @param bean
	 * @return 请求流
	 * @throws Exception
	 */
	public InputStream loadByteByGet(yNetBean bean) throws IOException,Exception;
}
