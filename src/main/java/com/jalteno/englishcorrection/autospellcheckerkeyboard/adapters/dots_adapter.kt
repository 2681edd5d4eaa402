/*
 * Draws a row of size dots, blue at selected_pos and white at every other index. Tapping a dot
 * reports its index through change_position, makes it the selected dot, and redraws all dots.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.jalteno.englishcorrection.autospellcheckerkeyboard.R

class dots_adapter(val size: Int, var selected_pos: Int, val context: Context, val changePosition: change_position):RecyclerView.Adapter<dots_adapter.MyView>() {

    interface change_position{
        fun selected_position(pos:Int)
    }
    class MyView(itemView: View):RecyclerView.ViewHolder(itemView){
        /**
         * Both branches set an image because recycled holders keep their last image.
         */
        fun bindData(selectedPos: Int, position: Int){
            itemView.apply {
                if (selectedPos == position) {
                    findViewById<ImageView>(R.id.dot_img).setImageResource(R.drawable.blue_dot)
                }else{
                    findViewById<ImageView>(R.id.dot_img).setImageResource(R.drawable.white_dot)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyView {
        return MyView(LayoutInflater.from(parent.context).inflate(R.layout.dots_adapter_item, parent, false))
    }

    override fun onBindViewHolder(holder: MyView, position: Int) {
        holder.bindData(selected_pos,position)
        // Example: with dot 0 selected, a tap on dot 2 notifies the callback, stores 2, and
        // rebinds all dots, so dot 0 turns white and dot 2 turns blue.
        holder.itemView.setOnClickListener {
            changePosition.selected_position(position)
            selected_pos = position
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int {
        // The count is fixed at construction and does not change afterwards.
        return size
    }

}
