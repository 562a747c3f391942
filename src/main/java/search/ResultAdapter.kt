package search

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import views.ViewUtils

/** A list of search results: each row inflated from [layoutRes] and bound by [binder]. */
class ResultAdapter(private val layoutRes: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Must be set before the first bind, or lateinit throws.
     */
    lateinit var binder: (View, Any) -> Unit

    @JvmField
    var items: List<*> = emptyList<Any>()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)
        ViewUtils.makeFocusable(view)
        return object : RecyclerView.ViewHolder(view) {}
    }

    /**
     * items must hold no null, since !! throws on one.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        binder(holder.itemView, items[position]!!)
}

/** The same gap of [px] around every item of a grid. */
class SpacingDecoration(private val px: Int) : RecyclerView.ItemDecoration() {
    /**
     * Half the gap on each side, so two neighbours add up to px. An odd px loses a pixel: 5 gives
     * 2 per side.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) =
        outRect.set(px / 2, px / 2, px / 2, px / 2)
}
