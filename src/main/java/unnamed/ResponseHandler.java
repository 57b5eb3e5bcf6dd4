/*
 * Contract for turning raw response bytes into a result and delivering it.
 */
package unnamed;

public interface ResponseHandler
{
  public Object parseResponse(byte[] responseBytes);

  public void initResponse();

  public void deliver(Object result);
}
