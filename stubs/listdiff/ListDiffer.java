package listdiff;

import androidx.recyclerview.widget.ListUpdateCallback;

import java.util.List;

/**
 * Stand-in for recyclerview's AsyncListDiffer, whose lists, update callback and change listeners
 * are private: the copied commit step in TaskRunner kind 23 reads them here.
 */
public abstract class ListDiffer {
    public int maxGeneration;
    public List list;
    public List readOnlyList;
    public ListUpdateCallback updateCallback;

    /** Tells the listeners that the current list changed, then runs the commit callback. */
    public abstract void onListChanged(Runnable commitCallback);
}
