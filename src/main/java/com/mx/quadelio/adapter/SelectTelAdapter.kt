/*
 * Shows a fixed list of EmergenciaEntity rows in a RecyclerView, each row inflated from
 * layout_item_tel with a description and a phone number. The adapter passes its clickListener to
 * each view holder when it creates that holder. The holder then reports taps on the row root with
 * its adapter position, so clickListener has to be set before the RecyclerView starts creating
 * rows.
 */
package com.mx.quadelio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import com.mx.quadelio.R
import com.mx.quadelio.db.entity.EmergenciaEntity
import com.mx.quadelio.interfaces.OnItemClickListener

class SelectTelAdapter(
    private val mListItem: List<EmergenciaEntity>
) : RecyclerView.Adapter<SelectTelAdapter.DataViewHolder>() {

    companion object {
        val TAG: String = SelectTelAdapter::class.java.simpleName
    }

    var clickListener: OnItemClickListener? = null

    class DataViewHolder(itemView: View, itemClickListener: OnItemClickListener?) :
        RecyclerView.ViewHolder(itemView) {
        private val itemContentView: LinearLayoutCompat =
            itemView.findViewById(R.id.itemTelContentRoot)
        val itemTxtTitle: AppCompatTextView = itemView.findViewById(R.id.itemTelTxtTitle)
        val itemTxtTel: AppCompatTextView = itemView.findViewById(R.id.itemTelTxtTel)

        init {
            itemContentView.setOnClickListener {
                // The position is read when the tap happens, not stored at creation, because a
                // holder is recycled across different rows.
                itemClickListener?.onItemClick(it, adapterPosition)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_item_tel, parent, false)
        return DataViewHolder(view, clickListener)
    }

    override fun onBindViewHolder(holder: DataViewHolder, position: Int) {
        val item = mListItem[position]

        // A null or blank value is written as an empty string, so a recycled row never keeps the
        // previous item's text.
        if (!item.descripcion.isNullOrBlank()) {
            holder.itemTxtTitle.text = item.descripcion
        } else {
            holder.itemTxtTitle.text = ""
        }

        if (!item.telefono.isNullOrBlank()) {
            holder.itemTxtTel.text = item.telefono
        } else {
            holder.itemTxtTel.text = ""
        }
    }

    override fun getItemCount(): Int {
        return mListItem.size
    }

}
