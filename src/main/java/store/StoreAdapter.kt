package store

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.home.SharedClickListener
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.ui.store.StoreActivity
import views.ViewUtils

/** The store screen's list: icon, name, meta and Installed/Install; a click shows the entry's details. */
@Suppress("UNCHECKED_CAST")
class StoreAdapter(private val activity: StoreActivity) :
    ListAdapter<StoreItem, StoreAdapter.Holder>(StoreActivity.diffCallback as DiffUtil.ItemCallback<StoreItem>) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * requireViewById throws when the holder is made if the layout lacks an id.
         */
        val icon: ImageView = view.requireViewById(R.id.store_item_icon)
        val title: TextView = view.requireViewById(R.id.store_item_title)
        val meta: TextView = view.requireViewById(R.id.store_item_version)
        val status: TextView = view.requireViewById(R.id.store_item_action)
    }

    /**
     * submitList diffs with diffCallback off the main thread; passing the same list instance again
     * does nothing.
     */
    fun submit(items: List<StoreItem>) = submitList(items)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_store_list, parent, false)
        ViewUtils.applyFocusEffect(view)
        return Holder(view)
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.title.text = item.app.name
        // defaults 0 keeps the store name in the meta.
        holder.meta.text = StoreFormatter.format(activity, item.app, item.category, 0)
        // Read at bind time, so rows show a changed set only once they are bound again.
        val installed = activity.installedPackages.contains(item.app.packageName)
        holder.status.setText(if (installed) R.string.store_installed else R.string.store_install)
        activity.loadIcon(item.app, holder.icon)
        // Set on every bind so a recycled row opens its current entry.
        holder.itemView.setOnClickListener(SharedClickListener(activity, 13, item))
    }
}
