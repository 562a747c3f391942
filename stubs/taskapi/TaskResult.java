package taskapi;

/** Stand-in for Play services tasks internals (TaskRunner kinds 19-21): only the members those lines use. */
public class TaskResult {
    private Object result;
    private Exception exception;

    public Object getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }
}
