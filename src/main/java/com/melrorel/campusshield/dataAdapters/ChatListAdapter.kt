/*
 * Lists chats as preview rows. Each row's title comes from the chat's type, its body from the
 * message, and its icon is tinted with the primary colour string. Tapping a row starts
 * ChatRoomActivity with the chat's session id and type as extras.
 */
package com.melrorel.campusshield.dataAdapters

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melrorel.campusshield.R
import com.melrorel.campusshield.databinding.CellTitleMessagePreviewBinding
import com.melrorel.campusshield.features.ChatRoomActivity
import com.melrorel.shared.models.Chat

class ChatListAdapter(private val myDataset: List<Chat>, private val primaryColor:String) :
	RecyclerView.Adapter<ChatListAdapter.MyViewHolder>() {
	
	/**
	 * Set from the parent in onCreateViewHolder. RecyclerView creates a holder before binding it,
	 * so onBindViewHolder can read it.
	 */
	lateinit var context:Context
	class MyViewHolder(val cell: CellTitleMessagePreviewBinding) :
		RecyclerView.ViewHolder(cell.root)
	
	override fun onCreateViewHolder(parent: ViewGroup,
	                                viewType: Int): MyViewHolder {
		context = parent.context
		val binding:CellTitleMessagePreviewBinding =
			CellTitleMessagePreviewBinding.inflate(LayoutInflater.from(
				context),parent,false)
		return MyViewHolder(binding)
	}
	
	override fun getItemCount() = myDataset.size
	
	override fun onBindViewHolder(holder:MyViewHolder,position:Int) {
		// The type match is exact and case-sensitive. Any type other than the two known ones shows
		// the literal "Contact".
		holder.cell.labelTitle.text = if (myDataset[position].type == "nonEmergency")
			context.getString(R.string.non_emergency_contact_text)
		else if (myDataset[position].type == "emergency")
			context.getString(R.string.emergency_contact_text)
		else
			"Contact"
		
		holder.cell.labelMessage.text = myDataset[position].message
		// parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on a
		// string it cannot parse.
		holder.cell.previewIcon.setTextColor(Color.parseColor(primaryColor))
		holder.cell.cellBackground.setBackgroundColor(Color.WHITE)
		
		
		holder.cell.cellBackground.setOnClickListener { view->
			val intent = Intent(view.context,ChatRoomActivity::class.java)
			intent.putExtra("sessionId",myDataset[position].sessionId)
			intent.putExtra("chatType",myDataset[position].type)
			view.context.startActivity(intent)
		}
	}
}
