package listdiff;

import java.util.List;

/** Stand-in for recyclerview's anonymous AsyncListDiffer diff task, as TaskRunner kind 23 reads it. */
public final class DiffResultTask {
    public ListDiffer differ;
    public int generation;
    public List newList;
    public Runnable commitCallback;
}
