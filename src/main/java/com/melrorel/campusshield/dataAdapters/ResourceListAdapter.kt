/*
 * Shows one list that mixes category headers and resource entries, and each ResourceModel's type
 * field picks the cell layout. onCreateViewHolder inflates a category cell or an icon cell and
 * stores the parent's context in the shared context field. The click handler and displayFile later
 * use that field to start activities and show toasts. Tapping a resource opens its url, or else
 * builds an address from its file name and opens that with a MIME type chosen by extension.
 * Category headers get a grey tint derived from primaryColor.
 */
package com.melrorel.campusshield.dataAdapters

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.melrorel.campusshield.databinding.CellCategoryBinding
import com.melrorel.campusshield.databinding.CellWithIconBinding
import com.melrorel.shared.helpers.getOffsetGrey
import com.melrorel.shared.models.ResourceModel

import java.util.Locale

class ResourceListAdapter(
    private val myDataset: List<ResourceModel>,
    private val primaryColor: String,
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This field is set in onCreateViewHolder before any bind, so clicks and displayFile read the
     * context of the latest parent.
     */
    lateinit var context: Context

    /**
     * getItemViewType returns each model's type unchanged, so the data must use these two values;
     * any other value makes onCreateViewHolder throw IllegalArgumentException.
     */
    companion object {
        internal const val TYPE_CATEGORY = 0
        internal const val TYPE_RESOURCE = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        val inflater = LayoutInflater.from(context)

        return when (viewType) {
            TYPE_RESOURCE -> {
                val cell = CellWithIconBinding.inflate(inflater, parent, false)
                ResourceViewHolder(cell)
            }
            TYPE_CATEGORY -> {
                val cell = CellCategoryBinding.inflate(inflater, parent, false)
                CategoryViewHolder(cell)
            }
            else -> {
                throw IllegalArgumentException()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return myDataset[position].type
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = myDataset[position]


        when (holder) {

            is ResourceViewHolder -> {
                // A resource row whose resource is null returns early and leaves the cell as it
                // was.
                val resource = item.resource ?: return

                // The address and icon views are hidden on every bind, because resource rows use
                // only the label.
                holder.cell.addressLabel.visibility = View.GONE

                //Set resource label
                holder.cell.cellLabel.text = resource.title.capitalize()

                holder.cell.cellIcon.visibility = View.GONE

                //Tap listener: open the link, or else the uploaded file
                holder.cell.cellContainer.setOnClickListener {
                    // The url takes priority over the file, so a resource with both opens the url.
                    // With neither, the tap does nothing.
                    if (!resource.url.isNullOrBlank()) {
                        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(resource.url))
                        try {
                            // If no app handles the link, startActivity throws
                            // ActivityNotFoundException, and the user sees a short toast instead
                            // of a crash.
                            ContextCompat.startActivity(context, browserIntent, null)
                        } catch (e: ActivityNotFoundException) {
                            Toast.makeText(context, "No app can open this link", Toast.LENGTH_SHORT).show()
                        }
                    } else if (!resource.file.isNullOrBlank()) {
                        // The file name is appended as stored, with no encoding, and the extension
                        // check in displayFile reads it.
                        val url = "https://content.example/user_content/resources/" + resource.file

                        displayFile(url)
                    }
                }
            }

            is CategoryViewHolder -> {
                holder.cell.categoryLabel.text = item.categoryName.capitalize()
                // getOffsetGrey derives the header colour from primaryColor, and a string
                // Color.parseColor rejects throws here.
                holder.cell.cellContainer.setBackgroundColor(getOffsetGrey(Color.parseColor(primaryColor)))
            }
        }
    }

    override fun getItemCount(): Int {
        return myDataset.size
    }

    private fun displayFile(url: String) {
        try {
            // The extension keeps its dot: "report.PDF" gives ".PDF", which is lowercased to
            // ".pdf" below. A name with no extension yields text from an earlier dot in the
            // address, which matches no case.
            val ext = url.substring(url.lastIndexOf("."))

            //Open File, typed by its extension
            val intent = Intent(Intent.ACTION_VIEW)
            // An extension not listed here leaves the intent with no data and no type.
            when (ext.lowercase(Locale.ROOT)) {
                ".pdf" -> intent.setDataAndType(Uri.parse(url), "application/pdf")
                ".jpg", ".png", ".jpeg", ".bitmap" -> intent.setDataAndType(Uri.parse(url), "image/*")
                ".3gp", ".mp4" -> intent.setDataAndType(Uri.parse(url), "video/*")
                ".csv", ".txt", ".xml" -> intent.setDataAndType(Uri.parse(url), "text/*")
                ".doc" -> intent.setDataAndType(Uri.parse(url), "application/msword")
                ".docx" -> intent.setDataAndType(Uri.parse(url), "application/vnd.openxmlformats-officedocument.wordprocessingml.document")
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            ContextCompat.startActivity(context, intent, null)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(context, "No app can open this file", Toast.LENGTH_SHORT).show()
        }
    }

    class ResourceViewHolder(val cell: CellWithIconBinding) : RecyclerView.ViewHolder(cell.root)

    class CategoryViewHolder(val cell: CellCategoryBinding) : RecyclerView.ViewHolder(cell.root)

}
