/*
 * Caches the child views of one row by id so that repeated binds skip findViewById. bind returns
 * the view cast to the caller's type, and setText is built on bind.
 */
package cn.sinata.xldutils.adapter.util

import android.util.SparseArray
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Row holder that finds each child view once and keeps it.
 */
class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val views = SparseArray<View>()

    @Suppress("UNCHECKED_CAST")
    fun <T : View> bind(id: Int): T {
        var view = views.get(id)
        // A missing id is stored as null, so the lookup runs again on the next call.
        if (view == null) {
            view = itemView.findViewById(id)
            views.put(id, view)
        }
        return view as T
    }

    @JvmName("bindView")
    fun bind(id: Int): View = bind<View>(id)

    fun setText(id: Int, text: CharSequence?) {
        bind<TextView>(id).text = text
    }
}
