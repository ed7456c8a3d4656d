/*
 * Shows the stored notifications in a list, lets the user open one in a detail screen, and deletes
 * either the selected items or all of them after a confirmation dialog. In onViewCreated the
 * fragment builds an anonymous contract view, subscribes it to the injected presenter and asks for
 * a load. Results come back through that view's callbacks, which refill the one list the adapter
 * shares. A delete goes to the presenter and, on success, starts a fresh load, so the progress
 * shown before deleting stays up until that reload finishes or fails.
 */
package com.mx.quadelio.mvp.view.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.mx.quadelio.R
import com.mx.quadelio.adapter.SelectNotificationAdapter
import com.mx.quadelio.bean.NotificacionViewModelBean
import com.mx.quadelio.db.entity.NotificacionEntity
import com.mx.quadelio.domain.ext.replaceFragment
import com.mx.quadelio.interfaces.OnItemClickListener
import com.mx.quadelio.interfaces.OnItemLongClickListener
import com.mx.quadelio.mvp.base.BaseFragment
import com.mx.quadelio.mvp.view.notification.detail.DetailNotificationFragment
import kotlinx.android.synthetic.main.fragment_notification.*
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class NotificationFragment : BaseFragment() {

    private val notificacionPresenter: NotificacionFragmentContract.Presenter by inject()
    private var notificacionContractView: NotificacionFragmentContract.View? = null
    private var notificacionAdapter: SelectNotificationAdapter? = null
    private lateinit var listNotificaciones: ArrayList<NotificacionEntity>
    /**
     * Scoped to the activity through sharedViewModel, so the entity stored here on a click can be
     * read by the detail fragment that replaces this one.
     */
    val notificacionViewModel: NotificacionViewModelBean by sharedViewModel()


    companion object {
        @JvmField
        val TAG: String = NotificationFragment::class.java.simpleName
        @JvmStatic
        fun newInstance() = NotificationFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance rather than per view, so a recreated view gets a new
        // adapter over the same list object.
        listNotificaciones = arrayListOf()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
            = inflater.inflate(R.layout.fragment_notification, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before getNotificaciones at the end of this method, otherwise the presenter
        // would have no subscribed view to deliver the result to.
        initContractView()
        notificacionAdapter = SelectNotificationAdapter(listNotificaciones)
        notifyRecycler.layoutManager = LinearLayoutManager(context)
        notifyRecycler.adapter = notificacionAdapter
        initListeners()
        showProgress(true)
        notificacionPresenter.getNotificaciones()
    }

    private fun initListeners() {
        notificacionAdapter?.clickListener = object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // The position indexes listNotificaciones directly, which works only because the
                // adapter was built on this same list.
                notificacionViewModel.notificacionEntity = listNotificaciones[position]
                notificacionViewModel.save()
                activity?.apply { replaceFragment(DetailNotificationFragment.newInstance(), R.id.homeFragmentNewContainer, true) }
            }

        }

        notificacionAdapter?.clickLongListener = object : OnItemLongClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Only recomputes the selection bar and delete button from the current selected
                // flags; it does not change any flag itself.
                showDeleteItem()
            }
        }

        notifyBtnCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                notificacionAdapter?.apply {
                    // Clears every selection, redraws all rows, and then hides the selection bar
                    // because the selected count is now zero.
                    listNotificaciones.forEach { it.selected = false }
                    notifyDataSetChanged()
                    showDeleteItem()
                }
            }
        })

        notifyBtnDel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val listSelect: ArrayList<NotificacionEntity> = listNotificaciones.filter { it.selected } as ArrayList<NotificacionEntity>
                // With nothing selected, offer to delete the whole list
                if (listSelect.isEmpty()) {
                    if (!listNotificaciones.isNullOrEmpty()) {
                        val msg: String = getString(R.string.msg_dialog_del_policy)
                        showAlertDialog(msg, object : View.OnClickListener {
                            override fun onClick(view: View?) {
                                showProgress(true)
                                // Passes the shared list itself, not a copy, to the presenter.
                                notificacionPresenter.deleteNotificaciones(listNotificaciones)
                            }
                        }, getString(R.string.msg_dialog_validate_service_title), getString(R.string.msg_dialog_ok), getString(R.string.msg_dialog_cancel), null)

                    }
                } else {
                    val msg: String = getString(R.string.msg_dialog_del_policy_select)
                    showAlertDialog(msg, object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            showProgress(true)
                            notificacionPresenter.deleteNotificaciones(listSelect)
                        }
                    }, getString(R.string.msg_dialog_validate_service_title), getString(R.string.msg_dialog_ok), getString(R.string.msg_dialog_cancel), null)

                }

            }
        })

    }

    private fun initContractView() {
        notificacionContractView = object : NotificacionFragmentContract.View {
            override val presenter: NotificacionFragmentContract.Presenter = notificacionPresenter

            override fun finishGetNotificaciones(result: List<NotificacionEntity>) {
                showProgress(false)
                updateListData(result)
            }

            override fun finishDeleteNotificaciones() {
                // Progress is not hidden here; the reload's finishGetNotificaciones or showError
                // hides it.
                notificacionPresenter.getNotificaciones()
            }

            override fun showError(error: Throwable) {
                showProgress(false)
                showAlertDialog(error.message ?: getString(R.string.msg_dialog_err_unknown), null, getString(R.string.msg_dialog_err))
            }


        }
        // The non-null assertion holds because the field was assigned just above.
        notificacionPresenter.subscribe(notificacionContractView!!)
    }

    /**
     * Clears and refills in place instead of assigning a new list, so the object handed to
     * the SelectNotificationAdapter constructor stays the one that holds the data.
     */
    private fun updateListData(notificaciones: List<NotificacionEntity>) {
        listNotificaciones.clear()
        listNotificaciones.addAll(notificaciones)
        notificacionAdapter?.notifyDataSetChanged()
        showDeleteItem()
    }

    /**
     * For example, with 5 notifications of which 2 are selected, the count shows "2" and both the
     * bar and the delete button are visible. With an empty list, both are hidden. INVISIBLE keeps
     * their layout space, so the list does not shift.
     */
    private fun showDeleteItem() {
        listNotificaciones.filter { it.selected }.apply {
            if (isNullOrEmpty()) {
                notifyContentCancel.visibility = View.INVISIBLE
            } else {
                notifyTxtCount.text = this.size.toString()
                notifyContentCancel.visibility = View.VISIBLE
            }
        }
        listNotificaciones.apply {
            if (isNullOrEmpty()) {
                notifyBtnDel.visibility = View.INVISIBLE
            } else {
                notifyBtnDel.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroyView() {
        // The reference is dropped and the view is unsubscribed before super, so presenter
        // callbacks no longer reach views that are being torn down.
        notificacionContractView = null
        notificacionPresenter.unSubscribe()
        super.onDestroyView()
    }


}
