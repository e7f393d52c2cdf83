/*
 * Backs a RecyclerView adapter with a mutable list and pairs most list changes with the matching
 * fine-grained notify call. Subclasses create and bind the view holders, and they read items by
 * position through getItem.
 */
package com.brightcove.template.app.android.downloads

import androidx.recyclerview.widget.RecyclerView

import java.util.Collections

abstract class ArrayAdapter<T, V : RecyclerView.ViewHolder>(private var mObjects: MutableList<T>?) : RecyclerView.Adapter<V>() {

    fun add(item: T) {
        // After a successful add the new item sits at the last index, itemCount - 1.
        if (mObjects!!.add(item)) {
            notifyItemInserted(itemCount - 1)
        }
    }

    fun add(objects: List<T>) {
        val positionStart = mObjects!!.size
        mObjects!!.addAll(objects)
        notifyItemRangeInserted(positionStart, objects.size)
    }

    fun clear() {
        val size = itemCount
        // The reference is replaced rather than cleared, so a list the caller passed in keeps its
        // items.
        mObjects = ArrayList()
        notifyItemRangeRemoved(0, size)
    }

    fun setItems(objects:MutableList<T>){
        // Sends no notification, so the caller must refresh the view itself.
        mObjects = objects
    }

    override fun getItemCount(): Int {
        return mObjects!!.size
    }

    fun getItem(position: Int): T {
        return mObjects!![position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    fun getPosition(item: T): Int {
        return mObjects!!.indexOf(item)
    }

    fun insert(item: T, index: Int) {
        mObjects!!.add(index, item)
        notifyItemInserted(index)
    }

    fun remove(item: T) {
        // The index is read before removal because it can no longer be found afterwards.
        val position = getPosition(item)
        if (mObjects!!.remove(item)) {
            notifyItemRemoved(position)
        }
    }


    fun removeAtPosition(position: Int) {
        mObjects!!.removeAt(position)
        notifyItemRemoved(position)
    }

    fun sort(comparator: Comparator<in T>) {
        Collections.sort(mObjects!!, comparator)
        notifyItemRangeChanged(0, itemCount)
    }


}
