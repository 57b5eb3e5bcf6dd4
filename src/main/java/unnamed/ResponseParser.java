/*
 * Callbacks a request task uses: getHost for the Context, parsing of the reply text, then delivery
 * of the result.
 */
package unnamed;

/**
 * 连接后台下载服务器之后的回调接口
 */
public interface ResponseParser {

	public RequestHost getHost();

	public Object parseResponse(String content);

	public void onResult(Object obj);

}
