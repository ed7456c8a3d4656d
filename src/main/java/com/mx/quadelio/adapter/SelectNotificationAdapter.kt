/*
 * Lists notification entities with a multi-select mode driven by each entity's mutable selected
 * flag. Binding paints selected rows gray and unselected rows white, and shows the short message
 * and the sent date. Each holder keeps a reference to the adapter, so it reads the listeners at
 * tap time and can flip flags and request a rebind. A long press marks its row selected. While any
 * row is selected, plain taps toggle rows instead of opening them, and both of these paths notify
 * clickLongListener.
 */
package com.mx.quadelio.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.mx.quadelio.R
import com.mx.quadelio.db.entity.NotificacionEntity
import com.mx.quadelio.interfaces.OnItemClickListener
import com.mx.quadelio.interfaces.OnItemLongClickListener

class SelectNotificationAdapter(private val mListItem : List<NotificacionEntity>) : RecyclerView.Adapter<SelectNotificationAdapter.DataViewHolder>(){
    companion object {
        val TAG = SelectNotificationAdapter::class.java.simpleName
    }
    /**
     * Called for a tap only when no entity in the list is selected.
     */
    var clickListener : OnItemClickListener? = null
    /**
     * Called after each selection change, with the tapped view and its position, once the flag is
     * already updated.
     */
    var clickLongListener : OnItemLongClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DataViewHolder {
        return DataViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.layout_item_notificacion, parent, false), this)
    }

    override fun onBindViewHolder(holder: DataViewHolder, position: Int) {
        val entity = mListItem[position]

        // The background is always set in both branches, so the notifyItemChanged calls below
        // repaint a row after its flag flips.
        if (entity.selected){
            holder.itemContentItem.setBackgroundResource(R.drawable.draw_bg_btn_gray_border_gray)
        } else {
            holder.itemContentItem.setBackgroundResource(R.drawable.draw_bg_btn_white_border_gray)
        }

        if (entity.mensajeCorto.isNullOrBlank().not())
            holder.itemTxtTitle.text = entity.mensajeCorto
        else
            holder.itemTxtTitle.text = ""

        if (entity.fechaEnviado.isNullOrBlank().not())
            holder.itemTxtSubtitle.text = entity.fechaEnviado
        else
            holder.itemTxtSubtitle.text = ""
    }

    override fun getItemCount(): Int {
        return mListItem.size
    }

    class DataViewHolder(itemView: View, adapter: SelectNotificationAdapter) : RecyclerView.ViewHolder(itemView) {
        val itemContentView: LinearLayoutCompat = itemView.findViewById(R.id.itemNotifyContentRoot)
        val itemContentItem: LinearLayoutCompat = itemView.findViewById(R.id.itemNotifyContentItem)
        val itemTxtTitle: AppCompatTextView = itemView.findViewById(R.id.itemNotifyTitle)
        val itemTxtSubtitle: AppCompatTextView = itemView.findViewById(R.id.itemNotifySubTitle)
        init {
            itemContentView.setOnClickListener {
                // The whole list is scanned on each tap, so selection mode lasts until the last
                // flag clears. For example, with rows 2 and 5 selected, tapping 5 clears it, but
                // row 2 keeps the mode on.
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
                // This assigns true rather than toggling, so a long press on an already selected
                // row leaves it selected.
                adapter.mListItem[adapterPosition].selected = true
                adapter.notifyItemChanged(adapterPosition)
                adapter.clickLongListener?.onItemClick(it, adapterPosition)
                // Returning true consumes the long press, so the click listener above does not
                // also fire for it.
                true
            }
        }
    }
}
