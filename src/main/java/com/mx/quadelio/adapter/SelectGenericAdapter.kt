/*
 * Shows a fixed list of generic items in a RecyclerView, each row built from one item layout with
 * an icon, a title and a subtitle. The adapter passes its current click listener into each view
 * holder when the holder is created. The holder then forwards taps on the row's content container,
 * together with its adapter position, to that listener.
 */
package com.mx.quadelio.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.mx.quadelio.R
import com.mx.quadelio.interfaces.ItemGenericDataInterface
import com.mx.quadelio.interfaces.OnItemClickListener

class SelectGenericAdapter(private val mListItem : List<ItemGenericDataInterface>) : RecyclerView.Adapter<SelectGenericAdapter.DataViewHolder>(){
    companion object {
        val TAG = SelectGenericAdapter::class.java.simpleName
    }
    /**
     * Set this before the list is laid out. Each holder captures the value when it is created, so
     * a later reassignment never reaches holders that already exist.
     */
    var clickListener : OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
        return DataViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_generic, parent, false), clickListener)

    }

    override fun onBindViewHolder(holder: DataViewHolder, position: Int) {
        val item = mListItem[position]

        // The else branch sets a default drawable, so a recycled row never keeps the previous
        // item's icon.
        if (item.typeIco != null){
            Log.d(TAG, "ico ${item.typeIco}")
            holder.itemImg.setImageResource(item.typeIco!!)
        } else {
            holder.itemImg.setImageResource(R.drawable.ic_policy_item)
        }

        // Null or blank text is written as an empty string rather than skipped, so a recycled
        // holder shows no stale title or subtitle.
        if (item.txtTitle.isNullOrBlank().not())
            holder.itemTxtTitle.text = item.txtTitle
        else
            holder.itemTxtTitle.text = ""

        if (item.txtSubtTitle.isNullOrBlank().not())
            holder.itemTxtSubtitle.text = item.txtSubtTitle
        else
            holder.itemTxtSubtitle.text = ""
    }

    override fun getItemCount(): Int {
        return mListItem.size
    }

    class DataViewHolder(itemView: View, itemClickListener : OnItemClickListener?) : RecyclerView.ViewHolder(itemView) {
        private val itemContentView: LinearLayoutCompat = itemView.findViewById(R.id.policyItemViewContent)
        val itemImg: ImageView = itemView.findViewById(R.id.policyItemImg)
        val itemTxtTitle: AppCompatTextView = itemView.findViewById(R.id.policyItemTxtTitle)
        val itemTxtSubtitle: AppCompatTextView = itemView.findViewById(R.id.policyItemTxtSubTitle)
        init {
            itemContentView.setOnClickListener {
                // adapterPosition is read at tap time, not at creation, because a holder is
                // rebound to different positions as it is recycled.
                itemClickListener?.onItemClick(it, adapterPosition)
            }
        }

    }
}
