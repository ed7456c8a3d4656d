/*
 * Shows a map screen that fixes the user's position once, plots nearby places or directory
 * providers as markers, and starts service requests for a chosen policy. When the view is created,
 * the fragment wires three presenter contract views and adds a map. When the map is ready, the
 * chain runs requestPermission, then resultRequestPermission, locationEnabled and getLastLocation,
 * and ends in moveMyLocation and initSearchService. Button taps call the home presenter, whose
 * finish callbacks open a selection dialog; the picked item leads to dialing, a directory search
 * or RequestServiceActivity. The shared sessionBean carries location, request type and policy
 * across steps, and the red user marker is re-added after each map clear.
 */
package com.mx.quadelio.mvp.view.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.cardview.widget.CardView
import androidx.core.text.HtmlCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.mx.quadelio.R
import com.mx.quadelio.bean.ConsultaDirectorioRequest
import com.mx.quadelio.bean.ConsultaDirectorioResponse
import com.mx.quadelio.bean.ConsultaUbicacionSinResponse
import com.mx.quadelio.bean.ContentLocationBean
import com.mx.quadelio.bean.PlacesRequestBean
import com.mx.quadelio.bean.PlacesResponseBean
import com.mx.quadelio.bean.RegistraSolicitudRequestBean
import com.mx.quadelio.bean.RegistraSolicitudResponseBean
import com.mx.quadelio.bean.SessionBean
import com.mx.quadelio.db.entity.DirectorioEntity
import com.mx.quadelio.db.entity.EmergenciaEntity
import com.mx.quadelio.db.entity.PolizaEntity
import com.mx.quadelio.domain.ext.addAlertFragment
import com.mx.quadelio.domain.ext.goToActivityForResult
import com.mx.quadelio.domain.ext.replaceFragment
import com.mx.quadelio.exception.SeguimientoException
import com.mx.quadelio.fragments.DialogAlertConfirmDaniosFragment
import com.mx.quadelio.fragments.DialogAlertConfirmServiceFragment
import com.mx.quadelio.fragments.DialogAlertSelectPolicyFragment
import com.mx.quadelio.interfaces.ItemGenericDataInterface
import com.mx.quadelio.interfaces.OnItemClickListener
import com.mx.quadelio.mvp.base.BaseFragment
import com.mx.quadelio.mvp.view.home.request.RequestServiceActivity
import com.mx.quadelio.mvp.view.home.request.RequestServiceFragment
import com.mx.quadelio.mvp.view.home.request.RequestServiceFragmentContract
import com.mx.quadelio.permission.RequestPermissionContract
import com.mx.quadelio.util.CommonUtils

import io.nlopez.smartlocation.OnLocationUpdatedListener
import io.nlopez.smartlocation.SmartLocation
import io.nlopez.smartlocation.location.config.LocationAccuracy
import io.nlopez.smartlocation.location.config.LocationParams
import io.nlopez.smartlocation.location.providers.LocationManagerProvider

import java.util.Locale

import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

/**
 * Presenter wiring follows the view's lifetime: contract views are built and subscribed in
 * onViewCreated, then nulled and unsubscribed in onDestroyView.
 */
class HomeMapFragment : BaseFragment() {

    /**
     * Child map fragment, created once by addMapFragment while no map has been delivered yet.
     */
    private var mMapFragment: SupportMapFragment? = null
    /**
     * Stays null until onMapReady runs. Most calls use ?. and do nothing before then, but
     * moveMyLocation and the onMapReady setup dereference it with !!.
     */
    var mMapGoogle: GoogleMap? = null
    /**
     * Built in onCreate; getLastLocation reads it with !!, so a location fix must not be requested
     * before onCreate has run.
     */
    private var mLocParams: LocationParams? = null
    /**
     * Resolved from Koin when the fragment is constructed. Every change that must outlive this
     * screen is followed by save().
     */
    val sessionBean: SessionBean = get()
    /**
     * The red marker for the user's position. moveMyLocation replaces it, addMylocationMarker
     * recreates it after clear(), and the camera-move listener drags it. Info-window taps on it
     * are ignored.
     */
    var mylocation: Marker? = null

    private var requestPermissionContractView: RequestPermissionContract.View? = null
    /**
     * Injected lazily with the current context as a parameter, so first access (in
     * requestPermission or onDestroyView) needs the fragment attached.
     */
    private val requestPermissionPresenter by inject<RequestPermissionContract.Presenter> { parametersOf(context) }
    private var homeMapContractView: HomeMapContract.View? = null
    private val homeMapPresenter by inject<HomeMapContract.Presenter>()
    private var requestServiceView: RequestServiceFragmentContract.View? = null
    private val requestServicePresenter by inject<RequestServiceFragmentContract.Presenter>()
    /**
     * Service key sent by startRequestService. initMsgRequestService sets it from
     * typeServiceRequest: vial assistance gives 4, crystals 6, tires 7, minor damage 8, and
     * anything else 1.
     */
    private var mCveServicio = 1
    /**
     * Upper-cased service description set by initMsgRequestService. It is inserted into the
     * confirmation and success messages.
     */
    var msgDesc: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Medium accuracy is the only setting passed to the one-shot fix in getLastLocation.
        mLocParams = LocationParams.Builder().setAccuracy(LocationAccuracy.MEDIUM).build()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_home_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initContractView must run before addMapFragment. onMapReady calls requestPermission,
        // which dereferences requestPermissionContractView with !!.
        initContractView()
        addMapFragment()
        initListeners()
        iniContractViewRequestService()
        // A saved request with key 1 and a non-blank report makes the screen fetch the adjuster's
        // position. The result arrives in finishConsultaUbicacion and is drawn by
        // addMarkerAjustador.
        if(sessionBean.solicitaServicio != null) {
            if(sessionBean.solicitaServicio?.cveServicio == 1 && sessionBean.solicitaServicio?.datos?.reporte.isNullOrBlank().not()) {
                homeMapPresenter.callConsultaUbicacion()
            }
        }
    }


    private fun initListeners(){
        // This button just leaves the screen through the activity's back handling.
        view?.findViewById<AppCompatImageView>(R.id.homeFragMapBtnSiniestro)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                activity?.onBackPressed()
            }

        })
        // Shows progress while policies load. finishGetPolizas or showError hides it, and the list
        // opens in the selection dialog.
        view?.findViewById<AppCompatImageView>(R.id.homeFragMapBtnRequest)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showProgress(true)
                homeMapPresenter.getPolizas()
            }
        })

        // Loads emergency numbers. Picking one in the dialog hands its phone number to dialNumber.
        view?.findViewById<AppCompatImageView>(R.id.homeFragMapBtnCall)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showProgress(true)
                homeMapPresenter.getTels()
            }

        })

        // Loads directory categories. Picking one runs searchDirectory with the saved location.
        view?.findViewById<AppCompatImageView>(R.id.homeFragMapBtnDir)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showProgress(true)
                homeMapPresenter.getDirs()
            }

        })

        // Tapping the info text switches a search mode to its request mode, e.g. CRYSTALS_SEARCH
        // becomes CRYSTALS. showServiceType then swaps the panels and re-requests location. Other
        // types ignore the tap.
        view?.findViewById<AppCompatTextView>(R.id.homeFragTxtInfoProcess)?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(sessionBean.typeServiceRequest == HomeFragment.SERVICE_REQUEST_CRYSTALS_SEARCH) {
                    sessionBean.typeServiceRequest = HomeFragment.SERVICE_REQUEST_CRYSTALS
                    sessionBean.save()
                    showServiceType()
                } else if(sessionBean.typeServiceRequest == HomeFragment.SERVICE_REQUEST_TIRES_SEARCH) {
                    sessionBean.typeServiceRequest = HomeFragment.SERVICE_REQUEST_TIRES
                    sessionBean.save()
                    showServiceType()
                }
            }

        })
    }


    /**
     * One dialog serves three kinds of list. The picked item's runtime type decides the action,
     * and items of any other type do nothing.
     */
    private fun showAlertGenericDataAlert(list: List<ItemGenericDataInterface>, title: String) {
        val dialog = DialogAlertSelectPolicyFragment.newInstance(title)
        dialog.listData.addAll(list)
        dialog.onClickItemListener = object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Reads from the dialog's own listData, which holds the items appended just above.
                val itemGeneric = dialog.listData[position]
                if(itemGeneric is EmergenciaEntity) {
                    dialNumber(itemGeneric.telefono)
                } else if(itemGeneric is DirectorioEntity) {
                    searchDirectory(itemGeneric)
                } else if(itemGeneric is PolizaEntity) {
                    // Minor-damage and adjuster requests first go through a confirmation dialog
                    // that can also let the user correct the location. Every other type stores the
                    // policy and opens RequestServiceActivity directly.
                    if(sessionBean.typeServiceRequest == HomeFragment.SERVICE_REQUEST_MINOR_DAMAGE) {
                        clickItemConfirmService(itemGeneric,
                            getString(R.string.msg_confirm_danios_dialog,itemGeneric.polizaK, itemGeneric.aliasK))
                        return
                    }
                    if(sessionBean.typeServiceRequest == HomeFragment.SERVICE_REQUEST_ADJUSTER) {
                        clickItemConfirmService(itemGeneric,
                            getString(R.string.msg_confirm_ajustador_dialog,itemGeneric.polizaK, itemGeneric.aliasK))
                        return
                    }
                    // The stored policy is read with !! later by startRequestService and
                    // finishRequestService.
                    sessionBean.polizaEntity = itemGeneric
                    sessionBean.save()
                    // The result comes back to onActivityResult under REQUEST_SERVICE.
                    goToActivityForResult(
                        RequestServiceActivity::class.java,
                        RequestServiceFragment.REQUEST_SERVICE
                    )
                }
            }
        }
        addAlertFragment(dialog, DialogAlertSelectPolicyFragment.TAG)

    }


    /**
     * Opens a confirmation dialog whose three buttons decide whether map panning edits the saved
     * location. Edit location attaches the camera listeners. OK and Cancel detach them, so later
     * panning no longer changes sessionBean.location.
     */
    private fun clickItemConfirmService(poliza: PolizaEntity, title: String) {
        val dialog = DialogAlertConfirmDaniosFragment.newInstance(title)
        dialog.onClickOk = object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Listeners are detached before leaving, so camera moves after confirmation cannot
                // overwrite the location already saved for the request.
                mMapGoogle?.setOnCameraMoveListener(null)
                mMapGoogle?.setOnCameraIdleListener(null)
                sessionBean.polizaEntity = poliza
                sessionBean.save()
                goToActivityForResult(
                    RequestServiceActivity::class.java,
                    RequestServiceFragment.REQUEST_SERVICE
                )
            }
        }

        dialog.onClickEditLocation = object : View.OnClickListener{
            override fun onClick(v: View?) {
                mMapGoogle?.setOnCameraMoveListener(listenerCameraMove)
                mMapGoogle?.setOnCameraIdleListener(listenerCameraIdle)
            }

        }
        dialog.onClickCancel = object : View.OnClickListener {
            override fun onClick(v: View?) {
                mMapGoogle?.setOnCameraMoveListener(null)
                mMapGoogle?.setOnCameraIdleListener(null)
            }
        }
        addAlertFragment(dialog, DialogAlertConfirmDaniosFragment.TAG)
    }

    /**
     * While the camera moves, the user marker follows the map centre, so it shows the point that
     * will be saved.
     */
    private var listenerCameraMove = object : GoogleMap.OnCameraMoveListener{
        override fun onCameraMove() {
            val latLng = mMapGoogle?.cameraPosition?.target
            latLng?.let {
                if(mylocation != null)
                    mylocation?.position = latLng
            }
        }
    }

    /**
     * When the camera settles, its centre becomes the session location and is persisted. For
     * example, panning to stop at 19.43,-99.13 stores those two values.
     */
    private var listenerCameraIdle = object : GoogleMap.OnCameraIdleListener{
        override fun onCameraIdle() {
            val latLng = mMapGoogle?.cameraPosition?.target
            latLng?.let {
                sessionBean.location = ContentLocationBean(it.latitude, it.longitude)
                sessionBean.save()
            }
        }

    }

    /**
     * Providers of type 1, 2 or 3 are looked up through the directory service. Any other type,
     * including 0, goes to a place search keyed by queryGoogle. A null descripcion, typeIco or
     * queryGoogle on the chosen branch throws at the !!.
     */
    private fun searchDirectory(itemGeneric: DirectorioEntity) {
        showProgress(true)
        if (itemGeneric.tipoProveedor != 1 &&
            itemGeneric.tipoProveedor != 2 &&
            itemGeneric.tipoProveedor != 3
        ) {
            val placesRequest = PlacesRequestBean(
                itemGeneric.id, itemGeneric.descripcion!!,
                "${sessionBean.location.lat},${sessionBean.location.lng}",
                itemGeneric.typeIco!!,
                itemGeneric.queryGoogle!!

            )
            homeMapPresenter.callSearchPlace(placesRequest)
        } else {
            val request = ConsultaDirectorioRequest()
            request.type = itemGeneric.descripcion!!
            request.ico = itemGeneric.typeIco!!
            // The numeric provider type is sent as text, e.g. 2 becomes "2".
            request.tipoProveedor = itemGeneric.tipoProveedor.toString()
            request.latitud = sessionBean.location.lat.toString()
            request.longitud = sessionBean.location.lng.toString()
            homeMapPresenter.callSearchDirectory(request)
        }
    }

    /**
     * Skipped once a map exists. The map arrives asynchronously, so everything that needs it is
     * started from onMapReady.
     */
    private fun addMapFragment() {
        if (mMapGoogle == null) {
            mMapFragment = SupportMapFragment.newInstance()
            replaceFragment(
                mMapFragment!!,
                R.id.homeFragContainerMap,
                false
            )
            mMapFragment!!.getMapAsync(object : OnMapReadyCallback {
                override fun onMapReady(map: GoogleMap?) {
                    mMapGoogle = map
                    // Bottom padding of 110 dp, converted to pixels, moves the map's effective
                    // centre and controls up, away from the bottom of the screen.
                    mMapGoogle!!.setPadding(
                        0,
                        0,
                        0,
                        CommonUtils.dpToPx(context!!, 110)
                    )
                    // Toolbar and zoom buttons are turned off, so the map shows only markers and
                    // the screen's own controls.
                    mMapGoogle!!.uiSettings.isMapToolbarEnabled = false
                    mMapGoogle!!.uiSettings.isZoomControlsEnabled = false
                    mMapGoogle!!.setOnInfoWindowClickListener(object : GoogleMap.OnInfoWindowClickListener {
                        override fun onInfoWindowClick(marker: Marker) {
                            // Open the tapped place in an external maps app
                            if(marker == mylocation) return
                            // %f renders six decimal places per coordinate, with a dot in any locale.
                            val gmmIntentUri = Uri.parse(
                                String.format(
                                    Locale.US,
                                    "geo:%f,%f",
                                    marker.position.latitude,
                                    marker.position.longitude
                                )
                            )
                            // The geo URI goes to whatever app handles ACTION_VIEW. If the
                            // fragment is already detached, context is null and nothing starts.
                            val mapIntent =
                                Intent(Intent.ACTION_VIEW, gmmIntentUri)
                            context?.let {
                                it.startActivity(mapIntent)
                            }
                        }

                    })
                    // Permission is requested only once the map exists, because the chain it
                    // starts ends in moveMyLocation, which uses mMapGoogle with !!.
                    requestPermission()
                }
            })
        }
    }



    /**
     * When a saved request has key 1 or 8 and a stored location that is not exactly 0.0,0.0, that
     * location is reused instead of asking for a new fix. A 0.0,0.0 pair counts as unset and
     * triggers a fix.
     */
    private fun getLastLocation() {
        if(sessionBean.solicitaServicio != null && (sessionBean.solicitaServicio!!.cveServicio == 1 || sessionBean.solicitaServicio!!.cveServicio == 8)
            && (sessionBean.location.lat != 0.0 || sessionBean.location.lng != 0.0)) {
            moveMyLocation()
            initSearchService()
            return
        }
        Log.d(TAG, "getLastLocation start")
        // Requests a single fix from the LocationManager provider. A null fix leaves the saved
        // location untouched, but initSearchService still runs with whatever location is stored.
        SmartLocation.with(context).location(LocationManagerProvider())
            .config(mLocParams!!).oneFix().start(object : OnLocationUpdatedListener {
                override fun onLocationUpdated(location: Location?) {
                    location?.let {
                        sessionBean.location = ContentLocationBean(it.latitude, it.longitude)
                        sessionBean.save()
                        moveMyLocation()
                    }
                    initSearchService()
                }
            })
    }

    /**
     * Centres the camera at zoom 14 on the saved location. The old marker is removed before the
     * new one is added, so only one red user marker exists.
     */
    private fun moveMyLocation() {
        mMapGoogle!!.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                LatLng(sessionBean.location.lat,sessionBean.location.lng),
                14F
            )
        )
        mylocation?.remove()
        val markerOption =
            MarkerOptions()
                .position(
                    LatLng(
                        sessionBean.location.lat,
                        sessionBean.location.lng
                    )
                )
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
        mylocation = mMapGoogle!!.addMarker(markerOption)
    }

    /**
     * Search modes start their lookup as soon as a location is known. Crystal search queries the
     * directory with provider type 2, tire search with type 3, and services search runs a
     * gas-station place search. Other types start nothing. request.ico reads typeIco with !!, so
     * these entities must carry an icon.
     */
    private fun initSearchService() {
        if(sessionBean.typeServiceRequest == HomeFragment.SERVICE_REQUEST_CRYSTALS_SEARCH) {
            val itemGeneric = DirectorioEntity(21)
            itemGeneric.descripcion = getString(R.string.msg_dir_cristal)
            val request = ConsultaDirectorioRequest()
            request.type = itemGeneric.descripcion!!
            request.ico = itemGeneric.typeIco!!
            request.tipoProveedor = 2.toString()
            request.latitud = sessionBean.location.lat.toString()
            request.longitud = sessionBean.location.lng.toString()
            homeMapPresenter.callSearchDirectory(request)
        } else if(sessionBean.typeServiceRequest == HomeFragment.SERVICE_REQUEST_TIRES_SEARCH) {
            val itemGeneric = DirectorioEntity(22)
            itemGeneric.descripcion = getString(R.string.msg_dir_llanta)
            val request = ConsultaDirectorioRequest()
            request.type = itemGeneric.descripcion!!
            request.ico = itemGeneric.typeIco!!
            request.tipoProveedor = 3.toString()
            request.latitud = sessionBean.location.lat.toString()
            request.longitud = sessionBean.location.lng.toString()
            homeMapPresenter.callSearchDirectory(request)
        } else if(sessionBean.typeServiceRequest == HomeFragment.SERVICE_REQUEST_SERVICES) {
            // Provider type 0 sends this entity down searchDirectory's place-search branch, with
            // queryGoogle "gas_station".
            val itemGeneric = DirectorioEntity(1)
            itemGeneric.descripcion = "GASOLINERAS"
            itemGeneric.estatus = 1
            itemGeneric.marcador = "g"
            itemGeneric.queryGoogle = "gas_station"
            itemGeneric.tipoProveedor = 0
            searchDirectory(itemGeneric)
        }
    }

    /**
     * Fills msgDesc and mCveServicio for the current request type. The final else covers the
     * adjuster type and any unlisted type, giving key 1.
     */
    private fun initMsgRequestService() {
        if (sessionBean.typeServiceRequest == HomeFragment.SERVICE_REQUEST_VIAL_ASSITENCE) {
            msgDesc =
                getString(R.string.msg_map_request_vial_assitence_service).toUpperCase()
            mCveServicio = 4
        } else if (sessionBean.typeServiceRequest == HomeFragment.SERVICE_REQUEST_CRYSTALS) {
            msgDesc = getString(R.string.msg_home_crystals).toUpperCase()
            mCveServicio = 6
        } else if (sessionBean.typeServiceRequest == HomeFragment.SERVICE_REQUEST_TIRES) {
            msgDesc = getString(R.string.msg_home_tires).toUpperCase()
            mCveServicio = 7
        } else if (sessionBean.typeServiceRequest == HomeFragment.SERVICE_REQUEST_MINOR_DAMAGE) {
            msgDesc = getString(R.string.msg_home_minor_damage).toUpperCase()
            mCveServicio = 8
        } else {
            msgDesc = getString(R.string.msg_home_request_adjuster).toUpperCase()
            mCveServicio = 1
        }
    }

    private fun iniContractViewRequestService() {
        // Forwards the request-service presenter's results into this fragment's dialogs and
        // progress indicator.
        requestServiceView = object : RequestServiceFragmentContract.View {
            override val presenter: RequestServiceFragmentContract.Presenter =
                requestServicePresenter

            // Builds the success text from the stored policy and the report number. A missing
            // policy, datos or reporte throws at the !!.
            override fun finishRequestService(response: RegistraSolicitudResponseBean) {
                showProgress(false)
                val title = getString(R.string.msg_dialog_validate_service_title)
                val msg = getString(
                    R.string.msg_map_request_sucess_title, msgDesc,
                    sessionBean.polizaEntity!!.polizaK, sessionBean.polizaEntity!!.aliasK,
                    response.datos!!.reporte!!
                )
                val dialog = DialogAlertConfirmServiceFragment.newInstance(title, msg)
                dialog.onClickOk = object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Confirming the success dialog decides whether to leave the screen or
                        // open a conference link.
                        validateRequestServiceResponse(response)
                    }
                }
                addAlertFragment(
                    dialog,
                    DialogAlertConfirmServiceFragment.TAG
                )
            }

            // A blank error message is replaced by the generic unknown-error text.
            override fun showError(error: Throwable) {
                showProgress(false)
                if (error.message.isNullOrBlank()) {
                    showAlertDialog(
                        getString(R.string.msg_dialog_err_unknown), null,
                        getString(R.string.msg_dialog_err)
                    )
                } else {
                    showAlertDialog(
                        error.message!!,
                        null,
                        getString(R.string.msg_dialog_err)
                    )
                }
            }
        }
        // Subscribed on every view creation and unsubscribed in onDestroyView, so each view
        // instance has one subscription.
        requestServicePresenter.subscribe(requestServiceView!!)
    }

    /**
     * Adjuster and vial-assistance requests return right away. Other types leave only after
     * opening a non-blank URLConference; without one the user stays on the map.
     */
    fun validateRequestServiceResponse(response: RegistraSolicitudResponseBean) {
        if(sessionBean.typeServiceRequest == HomeFragment.SERVICE_REQUEST_ADJUSTER ||
            sessionBean.typeServiceRequest == HomeFragment.SERVICE_REQUEST_VIAL_ASSITENCE) {
            activity?.onBackPressed()
            return
        }
        if(response.datos?.URLConference.isNullOrBlank().not()) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(response.datos!!.URLConference)
            startActivity(intent)
            activity?.onBackPressed()
        }
    }


    /**
     * Refreshes msgDesc and mCveServicio first, so the request and message match the current type.
     * The call is sent only after the user presses OK.
     */
    private fun startRequestService() {
        initMsgRequestService()
        val request = RegistraSolicitudRequestBean()
        request.idDispositivoNtf = sessionBean.fcmToken
        // Needs a stored policy and user data; either one missing throws here.
        request.idPoliza = sessionBean.polizaEntity!!.id
        request.cveUsuario = sessionBean.dataUsr!!.clave
        request.idDispositivo = sessionBean.dataUsr!!.dispositivo
        request.cveServicio = mCveServicio
        // Coordinates are sent as Double.toString text of the saved location.
        request.latitud = sessionBean.location.lat.toString()
        request.longitud = sessionBean.location.lng.toString()
        val title = getString(R.string.msg_dialog_validate_service_title)
        val msg =
            getString(
                R.string.msg_map_request_service_msg_temp,
                msgDesc, sessionBean.polizaEntity?.polizaK.toString()
            )
        val msgBtnOk = getString(R.string.msg_dialog_ok)
        val msgBtnCancel = getString(R.string.msg_dialog_cancel)
        showAlertDialog(msg, object : View.OnClickListener {
            override fun onClick(v: View?) {
                showProgress(true)
                requestServicePresenter.callRequestService(request)
            }

        }, title, msgBtnOk, msgBtnCancel)
    }

    /**
     * Every permission result, granted or not, goes on to locationEnabled. Only an error shows the
     * permission warning.
     */
    private fun initContractView() {
        requestPermissionContractView =
            object : RequestPermissionContract.View {
                override val presenter: RequestPermissionContract.Presenter =
                    requestPermissionPresenter

                override fun resultRequestPermission(enabled: Boolean) {
                    locationEnabled()
                }

                override fun showError(error: Throwable) {
                    showAlertDialog(
                        getString(R.string.msg_permission_request), null,
                        getString(R.string.msg_dialog_warning)
                    )
                }
            }
        homeMapContractView = object : HomeMapContract.View {
            override val presenter: HomeMapContract.Presenter = homeMapPresenter

            // Progress is not hidden here, since this lookup is started without showing it.
            override fun finishConsultaUbicacion(response: ConsultaUbicacionSinResponse) {
               addMarkerAjustador(response)
            }

            // Each finish callback hides the progress shown by the matching button, then lists the
            // results in the shared selection dialog.
            override fun finishGetTels(result: List<EmergenciaEntity>) {
                showProgress(false)
                showAlertGenericDataAlert(result, getString(R.string.msg_map_request_call_title_dialog))
            }

            override fun finishGetDirs(result: List<DirectorioEntity>) {
                showProgress(false)
                showAlertGenericDataAlert(result, getString(R.string.msg_map_request_directorio_title_dialog))
            }

            override fun finishGetPolizas(result: List<PolizaEntity>) {
                showProgress(false)
                showAlertGenericDataAlert(result, getString(R.string.msg_map_request_policy_title_dialog))
            }

            // Place-search results replace the markers on the map and fill the results panel.
            override fun finishSearchPlaces(
                request: PlacesRequestBean,
                result: PlacesResponseBean
            ) {
                showProgress(false)
                addMarkes(request, result)
            }

            override fun finishSearchDirectory(
                request: ConsultaDirectorioRequest,
                result: ConsultaDirectorioResponse
            ) {
                showProgress(false)
                addMarkesDirectory(request, result)
            }

            // A SeguimientoException ends quietly, with no alert and with the markers kept. Any
            // other error clears the map, restores the user marker, and shows the message or the
            // generic text.
            override fun showError(error: Throwable) {
                showProgress(false)
                if(error is SeguimientoException) {
                    return
                }
                mMapGoogle?.clear()
                addMylocationMarker()
                if (error.message.isNullOrBlank()) {
                    showAlertDialog(
                        getString(R.string.msg_dialog_err_unknown), null,
                        getString(R.string.msg_dialog_err)
                    )
                } else {
                    showAlertDialog(
                        error.message!!,
                        null,
                        getString(R.string.msg_dialog_err)
                    )
                }
            }

        }
        homeMapPresenter.subscribe(homeMapContractView!!)
    }

    /**
     * Clears the map, shows the results panel with a count, fits the camera to the user plus every
     * result, and then restores the user marker. With no results the panel is hidden and the
     * camera does not move.
     */
    private fun addMarkes(requestBean: PlacesRequestBean, responseBean: PlacesResponseBean) {
        mMapGoogle?.let {
            it.clear()
            if (responseBean.results.isNullOrEmpty()) {
                view!!.findViewById<LinearLayoutCompat>(R.id.homeFragMapContentDetailDir).visibility =
                    View.INVISIBLE
            } else {
                val icon = BitmapDescriptorFactory.fromResource(requestBean.ico)
                view!!.findViewById<LinearLayoutCompat>(R.id.homeFragMapContentDetailDir).visibility =
                    View.VISIBLE
                view!!.findViewById<AppCompatImageView>(R.id.homeFragMapPinDir)
                    .setImageResource(requestBean.ico)

                // For example, type "grúas" with 3 results passes "GRÚAS" and "3" into the results
                // string.
                val title = getString(
                    R.string.msg_dir_txt_results,
                    requestBean.type.toUpperCase(),
                    responseBean.results!!.size.toString()
                )
                view!!.findViewById<AppCompatTextView>(R.id.homeFragTxtDir).text = title

                val builder = LatLngBounds.Builder()
                // The user's position is always included, so the bounds are never empty even when
                // no result has coordinates.
                builder.include(LatLng(sessionBean.location.lat,sessionBean.location.lng))
                // Results without geometry or location get no marker but still count toward the
                // number shown in the title.
                responseBean.results!!.forEach { result ->
                    result.geometry?.let { geometry ->
                        geometry.location?.let { locations ->
                            val markerOptions = MarkerOptions()
                            markerOptions.position(LatLng(locations.lat, locations.lng))
                            markerOptions.title(result.name)
                            markerOptions.icon(icon)
                            mMapGoogle?.let {
                                it.addMarker(markerOptions)
                            }
                            builder.include(markerOptions.position)
                        }
                    }
                }
                // Padding 0 lets markers sit on the edge of the padded map area.
                it.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),0));
            }
            // Runs whether or not results came back, because clear() above also removed the user
            // marker.
            addMylocationMarker()
        }
    }


    /**
     * Redraws the user marker at the last known marker position and points the field at the new
     * Marker. Nothing happens before moveMyLocation has placed one.
     */
    private fun addMylocationMarker() {
        if(mMapGoogle != null && mylocation != null) {
            val markerOptions =  MarkerOptions()
                .position(mylocation!!.position)
                .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
            mylocation = mMapGoogle!!.addMarker(markerOptions)
        }
    }


    /**
     * Like addMarkes, but the coordinates arrive as strings and the camera is not moved to fit
     * them. A missing or non-numeric lat or lng throws when parsed.
     */
    private fun addMarkesDirectory(
        requestBean: ConsultaDirectorioRequest,
        responseBean: ConsultaDirectorioResponse
    ) {
        mMapGoogle?.let {
            it.clear()
            if (responseBean.datos.isNullOrEmpty()) {
                view!!.findViewById<LinearLayoutCompat>(R.id.homeFragMapContentDetailDir).visibility =
                    View.INVISIBLE
            } else {
                view!!.findViewById<LinearLayoutCompat>(R.id.homeFragMapContentDetailDir).visibility =
                    View.VISIBLE
                view!!.findViewById<AppCompatImageView>(R.id.homeFragMapPinDir)
                    .setImageResource(requestBean.ico)
                val title = getString(
                    R.string.msg_dir_txt_results,
                    requestBean.type.toUpperCase(),
                    responseBean.datos!!.size.toString()
                )
                view!!.findViewById<AppCompatTextView>(R.id.homeFragTxtDir).text = title
                // Every directory marker uses the icon resource chosen for the request.
                val icon = BitmapDescriptorFactory.fromResource(requestBean.ico)
                responseBean.datos!!.forEach { result ->
                    val latLng = LatLng(result.lat!!.toDouble(), result.lng!!.toDouble())
                    val markerOptions = MarkerOptions()
                    markerOptions.position(latLng)
                    markerOptions.title(result.name)
                    markerOptions.icon(icon)
                    mMapGoogle?.addMarker(markerOptions)
                }
            }
            addMylocationMarker()
        }
    }

    /**
     * Draws the adjuster from a "lat,lng" string, e.g. "19.4,-99.1" splits into 19.4 and -99.1.
     * The title defaults to "Ajustador" and gains the phone number on a second line when one is
     * present. The camera then fits both points with 40 px padding.
     */
    private fun addMarkerAjustador(response: ConsultaUbicacionSinResponse) {
        mMapGoogle?.let {
            it.clear()
            response.datos?.let {
                // A blank or missing location leaves the map cleared except for the user marker.
                if(it.location.isNullOrBlank().not()) {
                    val builder = LatLngBounds.Builder()
                    builder.include(LatLng(sessionBean.location.lat,sessionBean.location.lng))
                    val list = it.location!!.split(",")
                    val markerOptions: MarkerOptions
                    val icon = BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_oficinas)
                    var title = it.adjuster?: "Ajustador"
                    if (it.phoneNumber.isNullOrBlank().not()) {
                        title += "\n${response.datos!!.phoneNumber}"
                    }
                    markerOptions = MarkerOptions()
                    markerOptions.position(LatLng(list[0].toDouble(), list[1].toDouble()))
                    markerOptions.title(title)
                    markerOptions.icon(icon)
                    mMapGoogle?.addMarker(markerOptions)
                    builder.include(markerOptions.position)
                    mMapGoogle?.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(),40));
                }
            }
            addMylocationMarker()
        }
    }

    /**
     * Unsubscribing first keeps one subscription even though showServiceType calls this again for
     * every type change.
     */
    fun requestPermission() {
        requestPermissionPresenter.unSubscribe()
        requestPermissionPresenter.subscribe(requestPermissionContractView!!)
        requestPermissionPresenter.requestPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    }


    /**
     * The built-in my-location layer is switched off because the fragment draws its own red
     * marker.
     */
    fun locationEnabled() {
        mMapGoogle?.let {
            it.isMyLocationEnabled = false
        }
        getLastLocation()
    }

    /**
     * Hides every panel, then shows the one for the current type. Each known type re-requests
     * permission, which restarts the location fix and any automatic search. Search types also show
     * progress, which their search result hides.
     */
    fun showServiceType() {
        hideServiceViews()
        if (sessionBean.typeServiceRequest == HomeFragment.SERVICE_REQUEST_VIAL_ASSITENCE) {
            view?.findViewById<LinearLayoutCompat>(R.id.homeFragViewsRequest)?.visibility =
                View.VISIBLE
            view?.findViewById<AppCompatTextView>(R.id.homeFragTxtTypeService)?.setText(R.string.msg_map_request_vial_assitence)
            requestPermission()
        } else if (sessionBean.typeServiceRequest == HomeFragment.SERVICE_REQUEST_CRYSTALS) {
            view?.findViewById<LinearLayoutCompat>(R.id.homeFragViewsRequest)?.visibility =
                View.VISIBLE
            view?.findViewById<AppCompatTextView>(R.id.homeFragTxtTypeService)?.setText(R.string.msg_map_request_cristales)
            requestPermission()
        } else if (sessionBean.typeServiceRequest == HomeFragment.SERVICE_REQUEST_CRYSTALS_SEARCH) {
            view?.findViewById<LinearLayoutCompat>(R.id.homeFragViewsDir)?.visibility =
                View.VISIBLE
            showProgress(true)
            showInfoViewProcess()
            requestPermission()
        } else if(sessionBean.typeServiceRequest == HomeFragment.SERVICE_REQUEST_TIRES_SEARCH) {
            view?.findViewById<LinearLayoutCompat>(R.id.homeFragViewsDir)?.visibility =
                View.VISIBLE
            showProgress(true)
            showInfoViewProcess()
            requestPermission()
        } else if (sessionBean.typeServiceRequest == HomeFragment.SERVICE_REQUEST_TIRES) {
            view?.findViewById<LinearLayoutCompat>(R.id.homeFragViewsRequest)?.visibility =
                View.VISIBLE
            view?.findViewById<AppCompatTextView>(R.id.homeFragTxtTypeService)?.setText(R.string.msg_map_request_tires)
            requestPermission()
        } else if (sessionBean.typeServiceRequest == HomeFragment.SERVICE_REQUEST_MINOR_DAMAGE) {
            view?.findViewById<LinearLayoutCompat>(R.id.homeFragViewsRequest)?.visibility =
                View.VISIBLE
            view?.findViewById<AppCompatTextView>(R.id.homeFragTxtTypeService)?.setText(R.string.msg_map_request_minor_damage)
            requestPermission()
        } else if(sessionBean.typeServiceRequest == HomeFragment.SERVICE_REQUEST_ADJUSTER) {
            view?.findViewById<LinearLayoutCompat>(R.id.homeFragViewsRequest)?.visibility =
                View.VISIBLE
            view?.findViewById<AppCompatTextView>(R.id.homeFragTxtTypeService)?.setText(R.string.msg_map_request_adjuster)
            requestPermission()
        } else if (sessionBean.typeServiceRequest == HomeFragment.SERVICE_REQUEST_SERVICES) {
            view?.findViewById<LinearLayoutCompat>(R.id.homeFragViewsDir)?.visibility =
                View.VISIBLE
            requestPermission()
        } else {
            // An unknown type only hides panels again, and requests no location.
            hideServiceViews()
        }
    }

    /**
     * By default the message pairs the llantera label with the crystals name. Crystal search swaps
     * in the cristalera label with the tires name. The text is parsed as legacy HTML.
     */
    private fun showInfoViewProcess() {
        var msg = getString(R.string.msg_map_validate_service_desc,
            getString(R.string.msg_dialog_validate_service_llantera),
            getString(R.string.msg_home_crystals).toLowerCase())
        if(sessionBean.typeServiceRequest == HomeFragment.SERVICE_REQUEST_CRYSTALS_SEARCH) {
             msg = getString(R.string.msg_map_validate_service_desc,
                getString(R.string.msg_dialog_validate_service_cristalera),
                getString(R.string.msg_home_tires).toLowerCase())
        }
        view?.findViewById<CardView>(R.id.homeFragContainerInfoProcess)?.visibility = View.VISIBLE
        view?.findViewById<AppCompatTextView>(R.id.homeFragTxtInfoProcess)?.text =
            HtmlCompat.fromHtml(msg, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /**
     * The results panel is set to INVISIBLE and keeps its layout space, while the other panels are
     * removed with GONE. Clearing the map also drops result markers, so the user marker is
     * redrawn.
     */
    fun hideServiceViews() {
        view?.findViewById<CardView>(R.id.homeFragContainerInfoProcess)?.visibility = View.GONE
        view?.findViewById<LinearLayoutCompat>(R.id.homeFragViewsRequest)?.visibility = View.GONE
        view?.findViewById<LinearLayoutCompat>(R.id.homeFragViewsDir)?.visibility = View.GONE
        view?.findViewById<LinearLayoutCompat>(R.id.homeFragMapContentDetailDir)?.visibility =
            View.INVISIBLE
        mMapGoogle?.clear()
        addMylocationMarker()
    }


    override fun onDestroyView() {
        // Views are released and presenters unsubscribed, so late network results do not reach a
        // destroyed view.
        requestPermissionContractView = null
        requestPermissionPresenter.unSubscribe()
        homeMapContractView = null
        homeMapPresenter.unSubscribe()
        requestServiceView = null
        requestServicePresenter.unSubscribe()
        // A fix still pending would reach a map and a fragment that are gone.
        SmartLocation.with(context).location(LocationManagerProvider()).stop()
        super.onDestroyView()
    }

    /**
     * Blank or null numbers are ignored. ACTION_DIAL opens the dialer with the number and does not
     * place the call.
     */
    private fun dialNumber(number: String?) {
        if (number.isNullOrBlank().not()) {
            val intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse("tel:" + number)
            startActivity(intent)
        }
    }

    /**
     * TAG is the class's simple name, used here for log output.
     */
    companion object{
        @JvmStatic
        fun newInstance() = HomeMapFragment()

        @JvmField
        val TAG: String = HomeMapFragment::class.java.simpleName
    }


    /**
     * Reacts only to a successful return from RequestServiceActivity. Key 1 with a report fetches
     * the adjuster's position, key 4 leaves the screen, and any other key with a conference URL
     * opens it and then leaves.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == RequestServiceFragment.REQUEST_SERVICE) {
                if(sessionBean.solicitaServicio?.cveServicio == 1) {
                    if(sessionBean.solicitaServicio?.datos?.reporte.isNullOrBlank().not()) {
                        homeMapPresenter.callConsultaUbicacion()
                    }
                } else if(sessionBean.solicitaServicio?.cveServicio == 4) {
                    activity?.onBackPressed()
                } else if(sessionBean.solicitaServicio?.datos?.URLConference.isNullOrBlank().not()) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(sessionBean.solicitaServicio!!.datos!!.URLConference)
                    startActivity(intent)
                    activity?.onBackPressed()
                }
            }
        }
    }



}
