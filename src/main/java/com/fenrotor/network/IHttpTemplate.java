package com.fenrotor.network;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

/**
 * HTTP全局接口
 */
public interface IHttpTemplate {
    /**
     * GET类型接口
     *
     * @param uri     接口路径
     * @param cookie  cookie
     * @param params  参数
     * @param timeout 超时时间
     * @return 结果
     */
    String get(String uri, String cookie, Map<String, Object> params, int timeout);

    /**
     * GET类型接口
     *
     * @param uri           接口路径
     * @param headers       头部信息
     * @param contentType   正文类型
     * @param params        参数
     * @param timeout       超时时间
     * @return 结果
     */
    String get(String uri, Map<String, String> headers, String contentType, Map<String, Object> params, int timeout);

    /**
     * POST类型接口
     *
     * @param uri         接口路径
     * @param contentType 正文类型
     * @param body        参数
     * @param timeout     超时时间
     * @return 结果
     */
    String post(String uri, String contentType, Object body, int timeout);

    /**
     * POST类型接口
     *
     * @param uri               接口路径
     * @param headers       头部信息
     * @param contentType   正文类型
     * @param body          参数
     * @param timeout       超时时间
     * @return 结果
     */
    String post(String uri, Map<String, String> headers, String contentType, Object body, int timeout);

    /**
     * POST类型接口
     *
     * @param uri               接口路径
     * @param requestProperties 头部信息
     * @param contentType       正文类型
     * @param fileName          文件名称
     * @param mimeType          文件类型
     * @param file              文件内容
     * @param timeout           超时时间
     * @return 结果
     */
    String postFile(String uri, Map<String, String> requestProperties, String contentType, String fileName, String mimeType, File file, int timeout);

    /**
     * 下载文件
     *
     * @param uri               接口路径
     * @param requestProperties 头部信息
     * @param decorator         文件装饰器
     * @param timeout           超时时间
     * @return 文件
     */
    InputStream getFile(String uri, Map<String, String> requestProperties, String decorator, int timeout);

    /**
     * 设置HTTP状态监听器
     *
     * @param listener HTTP状态监听器
     */
    void setHTTPListener(IHttpStatusListener listener);

    /**
     * DELETE类型接口
     *
     * @param uri         接口路径
     * @param headers       头部信息
     * @param contentType   正文类型
     * @param params        参数
     * @param timeout       超时时间
     * @return 结果
     */
    String delete(String uri, Map<String, String> headers, String contentType, Object params, int timeout);
}
