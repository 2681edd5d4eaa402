/*
 * Renders a list of Meanings with one row per meaning, filling part of speech, definitions,
 * examples and synonyms from each entry's definition list. Tapping a row's example or definition
 * heading sends that field's current text to OnDictionaryClickListener, with the characters *, ^,
 * ! and ~ removed. A null list gives zero rows, so binding never runs.
 */
package com.jalteno.englishcorrection.autospellcheckerkeyboard.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.example.dictionary.model.Meanings
import com.jalteno.englishcorrection.autospellcheckerkeyboard.R

class DictionaryAdapter(
    val datalist: List<Meanings>?,
    val context: Context,
    val onDictionaryClickListener: OnDictionaryClickListener
) :
    RecyclerView.Adapter<DictionaryAdapter.MyView>() {

    class MyView(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(meaning: Meanings) {

            val view = itemView
            // The fields below are filled with append, and holders are recycled, so clearing them
            // first stops text from an earlier meaning from piling up.
            view.findViewById<TextView>(R.id.definition).text = ""
            view.findViewById<TextView>(R.id.example).text = ""
            view.findViewById<TextView>(R.id.left_syno).text = ""
            view.findViewById<TextView>(R.id.right_syno).text = ""

            view.findViewById<TextView>(R.id.part_of_speech).text =
                meaning.partOfSpeech

            // With a null definition list the row shows only the part of speech, because every
            // other field stays cleared.
            meaning.definationlist?.let { list ->
                // synonyms alternate between the left and right columns
                var flag = true
                list.forEach {

                    // Each non-null definition and example adds its own line, so a meaning with
                    // three definitions gives three lines, each ending in a newline.
                    it.defination?.let { definition ->
                        view.findViewById<TextView>(R.id.definition)
                            .append("$definition\n")
                    }
                    it.examples?.let { example ->
                        view.findViewById<TextView>(R.id.example)
                            .append("$example\n")
                    }
                    it.synonyms?.let { synonyms ->
                        synonyms.forEach {
                            when {
                                // flag is declared outside the definition loop, so the alternation
                                // carries on across definitions: synonyms x, y, z from one
                                // definition and w from the next give x, z on the left and y, w on
                                // the right.
                                flag -> {
                                    flag = false
                                    view.findViewById<TextView>(R.id.left_syno)
                                        .append("$it\n")
                                }
                                else -> {
                                    flag = true
                                    view.findViewById<TextView>(R.id.right_syno)
                                        .append("$it\n")
                                }
                            }

                        }

                    }

                }
            }


        }
    }

    /**
     * Receives the cleaned heading text when the example or definition heading in a row is tapped.
     */
    interface OnDictionaryClickListener {
        fun onDictionaryHeadingClick(text: String)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyView {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.dictionary_adapter_item, parent, false)
        return MyView(v)
    }

    override fun onBindViewHolder(holder: MyView, position: Int) {
        // getItemCount bounds position, so get is only called with a valid index.
        datalist?.get(position)?.let {
            holder.bindData(it)
        }
        // The text is read when the heading is tapped, not when the row is bound, so it includes
        // the trailing newlines from bindData. For example, "a *big* dog\n" is sent as "a big
        // dog\n". Setting the listener on every bind replaces the previous one on a recycled view.
        holder.itemView.findViewById<TextView>(R.id.example_heading).setOnClickListener {
            onDictionaryClickListener.onDictionaryHeadingClick(
                holder.itemView.findViewById<TextView>(R.id.example).text.toString()
                    .replace("*", "")
                    .replace("^", "")
                    .replace("!", "")
                    .replace("~", "")
            )
        }
        holder.itemView.findViewById<TextView>(R.id.definition_heading).setOnClickListener {
            onDictionaryClickListener.onDictionaryHeadingClick(
                holder.itemView.findViewById<TextView>(R.id.definition).text.toString()
                    .replace("*", "")
                    .replace("^", "")
                    .replace("!", "")
                    .replace("~", "")
            )
        }
    }

    override fun getItemCount(): Int {
        return datalist?.size ?: 0
    }
}
