/*
 * Shows a titled, scrollable list of safety resources fetched from the API, grouped under category
 * header rows, with an optional panic slider above it. onAttach runs first, reading theme colors
 * and requiring the host to implement the close listener. onCreate builds the adapter over a
 * shared mutable list and starts the fetch. onCreateView styles the layout from stored institution
 * settings. When the coroutine finishes, it fills that same list and tells the adapter to refresh,
 * and onDestroy cancels the fetch if it is still running.
 */
package com.melrorel.campusshield.featureOverlays

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.R
import com.melrorel.campusshield.accessories.PanicSliderFragment
import com.melrorel.campusshield.dataAdapters.ResourceListAdapter
import com.melrorel.campusshield.databinding.FragmentResourceOverlayBinding
import com.melrorel.shared.Preferences.Store
import com.melrorel.shared.api.ApiResultHandler
import com.melrorel.shared.api.MelroRelApiService
import com.melrorel.shared.helpers.AppColors
import com.melrorel.shared.helpers.dpToPixels
import com.melrorel.shared.models.ResourceModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * A simple [Fragment] subclass.
 * Use the [ResourceOverlayFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ResourceOverlayFragment : Fragment() {
  private lateinit var binding: FragmentResourceOverlayBinding
  private var listener: OnFragmentInteractionListener? = null
  private var resourceTitle: String = "Safety Resources"
  private lateinit var viewAdapter: RecyclerView.Adapter<*>
  private lateinit var viewManager: RecyclerView.LayoutManager

  private var recyclerView: RecyclerView? = null
  val apiService: MelroRelApiService = MelroRelApiService.melroRelApi
  private var primaryColor: String = "#000000"
  private var emergencyColor: String = "#d0012b"
  private var localAssistColor: String = "#f7ce46"
  /**
   * The adapter holds this same list instance, so rows appended by the fetch coroutine appear
   * after a notify call without swapping adapters.
   */
  private val resourceModel = mutableListOf<ResourceModel>()
  private var resourceJob: Job? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    arguments?.let {
      resourceTitle = it.getString(ARG_RESOURCE_TITLE) ?: "Safety Resources"
    }

    viewManager = LinearLayoutManager(context)
    // primaryColor already holds the AppColors value here, because onAttach runs before onCreate;
    // the black default is only what a caller would see before attachment.
    viewAdapter = ResourceListAdapter(resourceModel, primaryColor)

    // The fetch starts before any view exists; it only writes to resourceModel and the adapter, so
    // it does not matter whether it finishes before or after onCreateView.
    getResourceLists()
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View? {
    // Inflate the layout for this fragment
    binding = FragmentResourceOverlayBinding.inflate(inflater, container, false)
    binding.headerResourceOverlay.setBackgroundColor(Color.parseColor(primaryColor))
    binding.resourceLabel.text = resourceTitle

    val sharedPref = context?.getSharedPreferences(
      getString(R.string.preference_file_key), Context.MODE_PRIVATE)
    val institutionSettings = Store().deserializeInstitutionSettings(
      sharedPref?.getString(getString(R.string.institution_settings), ""))

    // The slider is hidden only when both the emergency slider and local assist types are off. In
    // that case the close button turns white, is raised above other views and the header loses its
    // top margin. In every other case the slider is shown and the header sits 8dp lower.
    if (!institutionSettings.emergencySliderEnabled && !institutionSettings.areLocalAssistIncidentTypesEnabled) {
      binding.emergencySlider.visibility = View.GONE
      binding.closeResourceOverlay.setTextColor(Color.parseColor("#FFFFFF"))
      binding.closeResourceOverlay.bringToFront()
      val overlayHeaderParam = binding.headerResourceOverlay.layoutParams as ConstraintLayout.LayoutParams
      overlayHeaderParam.topMargin = dpToPixels(context, 0f)
      binding.headerResourceOverlay.layoutParams = overlayHeaderParam
    } else {
      binding.emergencySlider.visibility = View.VISIBLE
      val transaction = childFragmentManager.beginTransaction()
      val sliderFrag = PanicSliderFragment.newInstance(
          isTutorial = false,
          emergencySliderEnabled = institutionSettings.emergencySliderEnabled,
          localAssistEnabled = institutionSettings.areLocalAssistIncidentTypesEnabled,
        emergencyColor = emergencyColor,
        backgroundColor = primaryColor,
        localAssistColor = localAssistColor,
        localAssistButtonInverted = institutionSettings.localAssistButtonInverted,
        emergencyButtonsEnabled = institutionSettings.emergencyButtonsEnabled,
        override = false
      )
      // Using childFragmentManager ties the slider fragment's lifecycle to this fragment, inside
      // the emergencySlider container.
      transaction.replace(
        R.id.emergencySlider,
        sliderFrag
      )
      transaction.commit()
      binding.closeResourceOverlay.setTextColor(Color.parseColor(primaryColor))
      val overlayHeaderParam = binding.headerResourceOverlay.layoutParams as ConstraintLayout.LayoutParams
      overlayHeaderParam.topMargin = dpToPixels(context, 8f)
      binding.headerResourceOverlay.layoutParams = overlayHeaderParam
    }

    binding.closeResourceOverlay.setOnClickListener {
      listener?.closeOverlay()
    }

    recyclerView = binding.resourceRecyclerView.apply {
      setHasFixedSize(true)
      // use a linear layout manager
      layoutManager = viewManager
      // specify the adapter
      adapter = viewAdapter
    }

    return binding.root
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)

    val colors = AppColors(context)
    primaryColor = colors.getAppColorPrimary()
    emergencyColor = colors.getAppColorEmergency()
    localAssistColor = colors.getAppColorLocalAssist()

    // Attaching to a host that does not implement the listener throws, so while attached the close
    // button always has a listener to call.
    if (context is OnFragmentInteractionListener) {
      listener = context
    } else {
      throw RuntimeException("$context must implement OnFragmentInteractionListener")
    }
  }

  override fun onDestroy() {
    resourceJob?.cancel()
    resourceJob = null
    super.onDestroy()
  }

  override fun onDetach() {
    super.onDetach()
    // Cleared so the detached host is no longer referenced or called.
    listener = null
  }

  interface OnFragmentInteractionListener {
    fun closeOverlay()
  }

  private fun getResourceLists() {
    // The job is kept so onDestroy can cancel the request if the fragment goes away first.
    resourceJob = GlobalScope.launch(Dispatchers.Main) {
      val resourceCategories = ArrayList<String>()
      val resourceResult = ApiResultHandler().safeApiCall(
          call = { apiService.getResourceListAsync().await() },
          errorMessage = "Error getting institution lists"
      )
      // After the suspending call the fragment may be gone, and getString below needs an attached
      // context, so the coroutine stops here.
      if (!isAdded) return@launch

      // Sorting by category, then title, keeps each category's items together, so one header can
      // precede them. For example, (B,x), (A,z), (A,y) becomes header A, y, z, header B, x. Null
      // categories sort first and all fall under the general resources label.
      val sortedResources = resourceResult?.sortedWith(compareBy({ it.categoryName }, { it.title }))
      if (!sortedResources.isNullOrEmpty()) {
        sortedResources.forEach {
          val categoryName = it.categoryName ?: getString(R.string.general_resources)
          // view type 0: category header row
          val categoryModel = ResourceModel(categoryName, null, ResourceListAdapter.TYPE_CATEGORY)

          // resourceCategories records the names already emitted, so each category gets a header
          // only once.
          if (!resourceCategories.contains(categoryModel.categoryName)) {
            resourceCategories.add(categoryName)
            resourceModel.add(categoryModel)
            viewAdapter.notifyItemInserted(0)
          }

          // view type 1: resource item row
          val resourceRow = ResourceModel(categoryModel.categoryName,
              it, ResourceListAdapter.TYPE_RESOURCE)
          resourceModel.add(resourceRow)
        }
        // A full refresh is issued once after all rows are appended; nothing is notified when the
        // result is null or empty.
        viewAdapter.notifyDataSetChanged()
      }
    }
  }

  companion object {
    private const val ARG_RESOURCE_TITLE = "resourceTitle"

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param resourceTitle Title of resource list.
     * @return A new instance of fragment ResourceOverlayFragment.
     */
    @JvmStatic fun newInstance(resourceTitle: String) =
        ResourceOverlayFragment().apply {
          // Storing the title in arguments lets it survive fragment recreation; onCreate reads it
          // back, falling back to "Safety Resources".
          arguments = Bundle().apply {
            putString(ARG_RESOURCE_TITLE, resourceTitle)
          }
        }
  }
}
