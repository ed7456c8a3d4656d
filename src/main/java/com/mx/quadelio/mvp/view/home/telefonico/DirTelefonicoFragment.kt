/*
 * Shows two phone lists, one for each type constant, and opens the dialer for a tapped entry.
 * onViewCreated builds an anonymous contract view, subscribes it to the injected presenter, binds
 * each RecyclerView to an adapter over its backing list, then requests the data. finishGetTels
 * refills those same list instances in place and notifies the adapters. onDestroyView detaches the
 * contract view from the presenter.
 */
package com.mx.quadelio.mvp.view.home.telefonico

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.mx.quadelio.R
import com.mx.quadelio.adapter.SelectTelAdapter
import com.mx.quadelio.constant.TypeTelsConstant
import com.mx.quadelio.db.entity.EmergenciaEntity
import com.mx.quadelio.interfaces.OnItemClickListener
import com.mx.quadelio.mvp.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_dir_telefonico.*
import org.koin.android.ext.android.inject

class DirTelefonicoFragment : BaseFragment() {


    private var dirTelContractView: DirTelefonicoContract.View? = null
    private var adapterEmergencyAna : SelectTelAdapter? = null
    /**
     * Backing list shared with adapterEmergencyAna. It is filled in place and never reassigned, so
     * the adapter keeps seeing current data.
     */
    private lateinit var listTypeAna : ArrayList<EmergenciaEntity>
    private var adapterEmergencyPublic : SelectTelAdapter? = null
    private lateinit var listTypePublic : ArrayList<EmergenciaEntity>

    companion object {
        @JvmField
        val TAG: String = DirTelefonicoFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() = DirTelefonicoFragment()
    }

    /**
     * The lists are created here, before onViewCreated hands them to the adapters. Replacing them
     * later would leave the adapters holding the old instances.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listTypeAna = ArrayList()
        listTypePublic = ArrayList()
    }

    private val dirTelPresenter : DirTelefonicoContract.Presenter by inject()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dir_telefonico, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attaches the contract view to the presenter before getTels starts the load.
        initContractView()
        adapterEmergencyAna = SelectTelAdapter(listTypeAna)
        fragDirTelRecyclerAna.layoutManager = LinearLayoutManager(context)
        fragDirTelRecyclerAna.adapter = adapterEmergencyAna
        adapterEmergencyPublic = SelectTelAdapter(listTypePublic)
        fragDirTelRecyclerPublic.layoutManager = LinearLayoutManager(context)
        fragDirTelRecyclerPublic.adapter = adapterEmergencyPublic

        // Must follow adapter creation: while the adapters are null, the ?. assignments in
        // initListeners do nothing.
        initListeners()
        getTels()
    }


    private fun getTels(){

        showProgress(true)
        dirTelPresenter.getTels()
    }


    private fun initContractView(){

        dirTelContractView = object : DirTelefonicoContract.View{

            override val presenter = dirTelPresenter

            // A key missing from the map leaves that list as it was. For example, a map holding
            // only TEL_TYPE_ANA refreshes the first list and leaves the public list untouched.
            override fun finishGetTels(result: Map<Int, List<EmergenciaEntity>>) {
                showProgress(false)

                result.get(TypeTelsConstant.TEL_TYPE_ANA)?.let {
                    listTypeAna.clear()
                    listTypeAna.addAll(it)
                    adapterEmergencyAna?.notifyDataSetChanged()
                }

                result.get(TypeTelsConstant.TEL_TYPE_PUBLIC)?.let {
                    listTypePublic.clear()
                    listTypePublic.addAll(it)
                    adapterEmergencyPublic?.notifyDataSetChanged()
                }
            }

            // An error only hides the progress indicator, and both lists keep their previous
            // contents.
            override fun showError(error: Throwable) {
                showProgress(false)
            }
        }

        dirTelPresenter.subscribe(dirTelContractView!!)
    }

    private fun initListeners(){

        adapterEmergencyAna?.clickListener = object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // position indexes the same list the adapter displays, so it maps straight to the
                // tapped entry.
                dialNumber(listTypeAna[position].telefono)
            }
        }

        adapterEmergencyPublic?.clickListener = object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {

                dialNumber(listTypePublic[position].telefono)
            }
        }
    }

    /**
     * Null, empty or whitespace-only numbers are ignored. Otherwise ACTION_DIAL opens the dialer
     * prefilled with a tel: URI without placing the call.
     */
    private fun dialNumber(number: String?){

        number?.let {

            if(!number.isBlank()) {

                val callIntent = Intent(Intent.ACTION_DIAL)
                callIntent.data = Uri.parse("tel:$number")
                startActivity(callIntent)
            }
        }
    }


    /**
     * Releases the contract view and detaches it from the presenter before the view hierarchy is
     * torn down.
     */
    override fun onDestroyView() {
        dirTelContractView = null
        dirTelPresenter.unSubscribe()
        super.onDestroyView()
    }


}
