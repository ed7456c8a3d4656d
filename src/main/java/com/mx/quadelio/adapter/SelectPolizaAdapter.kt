/*
 * Lists policy entities with the same selection scheme: a long press selects a row, and while any
 * row is selected, taps toggle rows. Binding shows the policy value as the title and the alias as
 * the subtitle, and turns the row gray when it is selected. The holders reach into this adapter's
 * list and listeners, so flag changes and listener reads happen at tap time rather than at bind
 * time.
 */
package com.mx.quadelio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.mx.quadelio.R
import com.mx.quadelio.db.entity.PolizaEntity
import com.mx.quadelio.interfaces.OnItemClickListener
import com.mx.quadelio.interfaces.OnItemLongClickListener

class SelectPolizaAdapter(private val mListItem : List<PolizaEntity>) : RecyclerView.Adapter<SelectPolizaAdapter.DataViewHolder>(){
    companion object {
        val TAG = SelectPolizaAdapter::class.java.simpleName
    }
    var clickListener : OnItemClickListener? = null
    /**
     * Notified after every flag change, whether from a long press or from a tap made while rows
     * are selected.
     */
    var clickLongListener : OnItemLongClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
        return DataViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_poliza, parent, false), this)

    }

    override fun onBindViewHolder(holder: DataViewHolder, position: Int) {
        val entity = mListItem[position]

        // The selected flag lives on the entity itself, not in the adapter, so the selection
        // follows the list objects across rebinds.
        if (entity.selected){
            holder.itemContentItem.setBackgroundResource(R.drawable.draw_bg_btn_gray_border_gray)
        } else {
            holder.itemContentItem.setBackgroundResource(R.drawable.draw_bg_btn_white_border_gray)
        }

        // An empty string replaces null or blank values, so recycled rows are always overwritten.
        if (entity.polizaK.isNullOrBlank().not())
            holder.itemTxtTitle.text = entity.polizaK
        else
            holder.itemTxtTitle.text = ""

        if (entity.aliasK.isNullOrBlank().not())
            holder.itemTxtSubtitle.text = entity.aliasK
        else
            holder.itemTxtSubtitle.text = ""
    }

    override fun getItemCount(): Int {
        return mListItem.size
    }

    class DataViewHolder(itemView: View, adapter: SelectPolizaAdapter) : RecyclerView.ViewHolder(itemView) {
        val itemContentView: LinearLayoutCompat = itemView.findViewById(R.id.itemPolizaContentRoot)
        val itemContentItem: LinearLayoutCompat = itemView.findViewById(R.id.itemPolizaContentItem)
        val itemTxtTitle: AppCompatTextView = itemView.findViewById(R.id.itemPolizaTitle)
        val itemTxtSubtitle: AppCompatTextView = itemView.findViewById(R.id.itemPolizaSubTitle)
        init {
            itemContentView.setOnClickListener {
                // If no entity is selected, the tap counts as an open. Otherwise it toggles this
                // row; deselecting the only selected row leaves the adapter back in open mode for
                // the next tap.
                val lstSel = adapter.mListItem.filter { it.selected }
                if (lstSel.isEmpty()){
                    adapter.clickListener?.onItemClick(it, adapterPosition)
                } else {
                    adapter.mListItem[adapterPosition].selected = !adapter.mListItem[adapterPosition].selected
                    adapter.notifyItemChanged(adapterPosition)
                    adapter.clickLongListener?.onItemClick(it, adapterPosition)
                }
            }
            itemContentView.setOnLongClickListener {
                // A long press always selects rather than toggles. A second long press on the same
                // row still reports to clickLongListener.
                adapter.mListItem[adapterPosition].selected = true
                adapter.notifyItemChanged(adapterPosition)
                adapter.clickLongListener?.onItemClick(it, adapterPosition)
                // Consuming the event keeps the click handler from also running and toggling the
                // row straight back off.
                true
            }
        }
    }
}
