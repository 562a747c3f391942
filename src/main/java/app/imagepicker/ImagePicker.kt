/*
 * Runs a dialog whose grid lists either labelled choices or images, and each entry runs its action
 * when clicked. open builds the dialog, attaches the single adapter to the grid and fills the grid
 * with the menu. startSearch resets the state and requests page 1 on a new thread, while
 * loadLocalImages reads the device's media store instead. Search state lives in currentQuery,
 * page, hasMore, loading and images; reset clears all of it together, and loadMore reads it before
 * asking for another page. showItems is the shared way to put entries on screen and move focus.
 */
package app.imagepicker

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentUris
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alnotor.launchpadtv.R
import com.alnotor.launchpadtv.data.local.SettingsManager
import com.alnotor.launchpadtv.data.remote.Http
import com.alnotor.launchpadtv.data.repository.PickWallpaperAction
import com.bumptech.glide.Glide
import com.google.gson.JsonParser
import dialogs.DialogUtils
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import java.io.IOException

/**
 * The wallpaper page's image picker: a dialog with a grid. Its menu offers topics, a keyword and the
 * device's images; a search pages through the image search service (the imageSearchUrl setting)
 * off the UI thread; choosing an image makes it the background, then [onPicked] runs.
 */
class ImagePicker(@JvmField val context: Context, @JvmField val onPicked: () -> Any?) {
    @JvmField var dialog: Dialog? = null
    @JvmField var grid: RecyclerView? = null
    @JvmField var content: View? = null
    /**
     * True from the moment a page request starts. loadMore refuses to start another request while
     * it is set, and reset clears it.
     */
    @JvmField var loading = false
    @JvmField var currentQuery: String? = null
    @JvmField val images = ArrayList<ImageRef>()
    /**
     * loadMore asks for page + 1, and showItems reads this value to place focus. It is 0 after a
     * reset.
     */
    @JvmField var page = 0
    @JvmField var hasMore = false
    @JvmField var title = ""
    private val adapter = EntryAdapter()

    /** Forgets the shown search or list. */
    fun reset() {
        // The adapter's entries are not touched, so the grid keeps showing the old entries until
        // new ones are submitted.
        images.clear()
        page = 0
        hasMore = false
        currentQuery = null
        loading = false
    }

    fun setHeader(title: String, message: String) {
        dialog?.findViewById<TextView>(R.id.picker_title)?.text = title
        dialog?.findViewById<TextView>(R.id.picker_message)?.text = message
    }

    /** A message in place of the grid's entries. */
    fun showMessage(text: String) {
        adapter.submit(emptyList())
        dialog?.findViewById<TextView>(R.id.picker_empty)?.apply {
            this.text = text
            visibility = View.VISIBLE
        }
    }

    /** The picker's menu: topics, a keyword of one's own, the device's images. */
    fun showMenu() {
        reset()
        title = context.getString(R.string.picker_title)
        setHeader(title, context.getString(R.string.picker_menu_message))
        // Each topic pairs a fixed query word with its label. The word is what gets searched and
        // the label only names it. With the keyword and device entries, the menu has five entries,
        // filling one row of five columns.
        val topics = listOf("nature" to R.string.picker_topic_nature, "city" to R.string.picker_topic_city, "space" to R.string.picker_topic_space)
        val entries = topics.map { (query, labelRes) -> PickerEntry(context.getString(labelRes), null, StringResultAction(this, query, labelRes)) } +
            PickerEntry(context.getString(R.string.picker_keyword_entry), null, PickerAction(this, 3)) +
            PickerEntry(context.getString(R.string.picker_local_images), null, PickerAction(this, 2))
        showItems(this, entries, 5, 0, 0)
    }

    /** The next page of the current search, unless one is loading or there is none. */
    fun loadMore() {
        val query = currentQuery ?: return
        // For example, with page at 2, hasMore set and nothing loading, page 3 is requested. While
        // loading is set, repeated calls are ignored.
        if (!loading && hasMore) loadPage(query, page + 1)
    }

    private fun loadPage(query: String, number: Int) {
        loading = true
        Thread(SearchTask(this, query, number, PAGE_SIZE), "image-search").start()
    }

    /** One page of the image search: GET {imageSearchUrl}?q=&page= answers {images:[{title,url}], hasMore}. */
    fun searchImages(number: Int, query: String): SearchResult {
        val base = SettingsManager(context).imageSearchUrl
        if (base.isBlank()) throw IOException(context.getString(R.string.picker_no_search_url))
        // The query and page are added as encoded parameters, for example q=city and page=3 for
        // the third page of that topic.
        val url = base.toHttpUrl().newBuilder().addQueryParameter("q", query).addQueryParameter("page", number.toString()).build()
        // execute blocks until the answer arrives, so this must not run on the UI thread. use
        // closes the response on every path, including the throws below.
        Http.client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            val json = JsonParser.parseString(response.body!!.string()).asJsonObject
            val found = json.getAsJsonArray("images").map {
                val image = it.asJsonObject
                // A missing title becomes an empty string. Since that is not null, the image entry
                // shows a blank title instead of the entry's own title.
                ImageRef(image.get("title")?.asString ?: "", image.get("url").asString)
            }
            return SearchResult(found, json.get("hasMore")?.asBoolean ?: false)
        }
    }

    /** A grid entry: an image ([PickerEntry.data]) or a labelled choice; choosing runs its action. */
    private inner class EntryAdapter : RecyclerView.Adapter<ImageViewHolder>() {
        private var entries: List<PickerEntry> = emptyList()

        @android.annotation.SuppressLint("NotifyDataSetChanged")
        fun submit(items: List<PickerEntry>) {
            entries = items
            notifyDataSetChanged()
        }

        override fun getItemCount() = entries.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ImageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_image_picker, parent, false))

        override fun onBindViewHolder(holder: ImageViewHolder, position: Int) {
            val entry = entries[position]
            val image = entry.data as? ImageRef
            // Entries without an ImageRef are choices: the image view is hidden and only the title
            // is shown.
            holder.imageView.visibility = if (image != null) View.VISIBLE else View.GONE
            if (image != null) Glide.with(holder.imageView).load(image.url).centerCrop().into(holder.imageView)
            holder.titleView.text = image?.title ?: entry.title
            holder.itemView.setOnClickListener { entry.action?.invoke() }
        }
    }

    companion object {
        private const val PAGE_SIZE = 20
        private var permissionRequest: ActivityResultLauncher<String>? = null

        /** Opens the picker on its menu. */
        @JvmStatic
        fun open(activity: Activity, onPicked: () -> Any?): ImagePicker {
            val picker = ImagePicker(activity, onPicked)
            val dialog = DialogUtils.create(activity, R.layout.dialog_image_picker, true)
            picker.dialog = dialog
            // The grid is looked up with a non-null assertion, so a layout without it fails here.
            // The grid starts with five columns, which showItems may change.
            picker.grid = dialog.findViewById<RecyclerView>(R.id.picker_grid)!!.apply {
                layoutManager = GridLayoutManager(activity, 5)
                adapter = picker.adapter
            }
            picker.content = dialog.findViewById(R.id.picker_root)
            dialog.setOnDismissListener { picker.content = null }
            // The menu is filled before the dialog is shown and after the adapter is attached,
            // since showItems needs the grid.
            picker.showMenu()
            dialog.show()
            return picker
        }

        /** A search for [query], shown under [label]. */
        @JvmStatic
        fun startSearch(picker: ImagePicker, query: String, label: String) {
            picker.reset()
            picker.currentQuery = query
            picker.title = label
            picker.setHeader(label, picker.context.getString(R.string.picker_loading))
            picker.loadPage(query, 1)
        }

        /** The device's images, newest first; the permission to read them is asked for first. */
        @JvmStatic
        fun loadLocalImages(picker: ImagePicker) {
            val context = picker.context
            val permission = if (Build.VERSION.SDK_INT >= 33) Manifest.permission.READ_MEDIA_IMAGES else Manifest.permission.READ_EXTERNAL_STORAGE
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                // The registration is kept in the companion and shared by all pickers. The
                // previous one is unregistered so that only one callback is tied to the key at a
                // time.
                permissionRequest?.unregister()
                permissionRequest = (context as ComponentActivity).activityResultRegistry
                    .register("picker_images", ActivityResultContracts.RequestPermission()) { granted -> KeywordCallback(picker, 1).invoke(granted) }
                permissionRequest!!.launch(permission)
                return
            }
            val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val columns = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME)
            context.contentResolver.query(uri, columns, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")?.use { cursor ->
                while (cursor.moveToNext() && picker.images.size < 60) {
                    picker.images += ImageRef(cursor.getString(1) ?: "", ContentUris.withAppendedId(uri, cursor.getLong(0)).toString())
                }
            }
            picker.title = context.getString(R.string.picker_local_images)
            picker.setHeader(picker.title, context.getString(R.string.picker_results_message))
            if (picker.images.isEmpty()) {
                picker.showMessage(context.getString(R.string.picker_no_images))
            } else {
                showItems(picker, picker.images.map { PickerEntry(null, it, PickWallpaperAction(picker, 12, it)) }, 5, 0, 0)
            }
        }

        /**
         * Shows [items] in [columns] columns and focuses one: after a further page of [pageSize], its
         * first entry, else [focusIndex].
         */
        @JvmStatic
        fun showItems(picker: ImagePicker, items: List<PickerEntry>, columns: Int, focusIndex: Int, pageSize: Int) {
            val grid = picker.grid ?: return
            (grid.layoutManager as GridLayoutManager).spanCount = columns
            picker.dialog?.findViewById<View>(R.id.picker_empty)?.visibility = View.GONE
            picker.adapter.submit(items)
            // After a further page, focus lands on that page's first entry: on page 3 with 20 per
            // page, the index is (3 - 1) * 20 = 40. The menu and the device's images pass 0 for
            // pageSize and keep focusIndex.
            val focus = if (picker.page > 1 && pageSize > 0) (picker.page - 1) * pageSize else focusIndex
            grid.post(GridFocusTask(picker, focus, 0))
        }
    }
}
