package com.rennolin.shaob.modle.entity.callbacks;

/**
 * 网络请求，需要被解析的数据回调  	<br/>
 * @param <T>
 */
public class RequestDataCallBack<T> {
}
