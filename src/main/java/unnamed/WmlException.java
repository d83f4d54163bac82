/*
 * Exception that keeps its cause and builds its message from three optional pieces, each left out
 * when null: the text plus a space, "(position:...) " from the SourcePosition, and "caused by: "
 * with the cause.
 */
package unnamed;

public final class WmlException extends Exception
{
  public Throwable cause;

  public WmlException(String message, SourcePosition position, Throwable cause)
  {
    super((new StringBuffer(String.valueOf((new StringBuffer(String.valueOf(message == null ? ""
            : (new StringBuffer(String.valueOf(message))).append(" ").toString()))).append(position == null ? ""
            : (new StringBuffer("(position:")).append(position.getPositionDescription()).append(") ").toString())))).append(cause == null ? ""
            : (new StringBuffer("caused by: ")).append(cause).toString()).toString());
    this.cause = cause;
  }

  public final void printStackTrace()
  {
    if (this.cause == null)
      super.printStackTrace();
    else
      synchronized (System.err)
      {
        // Holding System.err's lock keeps this header line next to the cause's trace.
        System.err.println((new StringBuffer(String.valueOf(super.getMessage())))
            .append("; nested exception is:").toString());
        this.cause.printStackTrace();
      }
  }
}
