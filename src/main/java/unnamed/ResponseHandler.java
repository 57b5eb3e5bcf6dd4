package unnamed;

/**
 * Callbacks of one remote request: create the response holder, parse the raw reply, deliver the
 * parsed result.
 */
public abstract interface ResponseHandler
{
  public abstract Object parseResponse(byte[] responseBytes);

  public abstract void initResponse();

  public abstract void deliver(Object result);
}
