/*
 * Draws a chat transcript in two bubble styles. getItemViewType sorts each message by its
 * user_type: "appuser" in any letter case becomes TYPE_APPUSER and gets the right-hand cell, and
 * every other value gets the left-hand cell. onCreateViewHolder inflates the matching binding and
 * onBindViewHolder fills it, giving both sides a rounded background and a relative timestamp. Only
 * left-hand messages are parsed as HTML, with tappable links, on the primary colour.
 */
package com.melrorel.campusshield.dataAdapters

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.databinding.CellChatLeftBinding
import com.melrorel.campusshield.databinding.CellChatRightBinding
import com.melrorel.shared.helpers.getRelativeTime
import com.melrorel.shared.models.Chat

class ChatRoomAdapter(
	private val myDataset: List<Chat>,
	private val primaryColor:String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	lateinit var context:Context
	
	class LeftViewHolder(val cell: CellChatLeftBinding) :
		RecyclerView.ViewHolder(cell.root)
	
	class RightViewHolder(val cell: CellChatRightBinding) :
		RecyclerView.ViewHolder(cell.root)
	
	override fun onCreateViewHolder(parent:ViewGroup,
	                                viewType:Int): RecyclerView.ViewHolder {
		context = parent.context
		val inflater = LayoutInflater.from(context)
		/**
		 * getItemViewType returns only the two constants, so the else branch throws only if some
		 * other view type reaches this method.
		 */
		return when (viewType) {
			TYPE_APPUSER -> {
				
				RightViewHolder(CellChatRightBinding.inflate(inflater,parent,false))
			}
			TYPE_OTHER -> {
				
				LeftViewHolder(CellChatLeftBinding.inflate(inflater,parent,false))
			}
			else -> {
				throw IllegalArgumentException()
			}
		}
	}
	
	override fun getItemViewType(position:Int): Int {
		return if (myDataset[position].user_type.lowercase() == "appuser") {
			TYPE_APPUSER
		} else {
			TYPE_OTHER
		}
	}
	
	override fun getItemCount() = myDataset.size
	
	override fun onBindViewHolder(holder:RecyclerView.ViewHolder,position:Int) {
		// Built fresh on each bind so every bubble owns its own background colour; the 25f radius
		// is in pixels.
		val drawable = GradientDrawable()
		drawable.cornerRadius = 25f
		if (holder is LeftViewHolder) {
			drawable.setColor(Color.parseColor(primaryColor))
			// The FROM_HTML_MODE_COMPACT overload needs API 24 (N), so older devices use the
			// single-argument form.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				
				holder.cell.chatText.text =
					Html.fromHtml(myDataset[position].message,Html.FROM_HTML_MODE_COMPACT)
			} else {
				holder.cell.chatText.text = Html.fromHtml(myDataset[position].message)
			}
			holder.cell.chatTimestamp.text = getRelativeTime(context,myDataset[position].created)
			// LinkMovementMethod makes URL spans from the parsed HTML respond to taps.
			holder.cell.chatText.movementMethod = LinkMovementMethod.getInstance()
			holder.cell.chatText.setTextColor(Color.WHITE)
			holder.cell.chatText.background = drawable
		} else if (holder is RightViewHolder) {
			// Right-hand messages are set as raw text, so any markup in them shows literally.
			holder.cell.chatText.text = myDataset[position].message
			drawable.setColor(Color.WHITE)
			holder.cell.chatText.background = drawable
			holder.cell.chatTimestamp.text = getRelativeTime(context,myDataset[position].created)
		}
	}
	
	companion object {
		internal const val TYPE_APPUSER = 0
		internal const val TYPE_OTHER = 1
	}
}
