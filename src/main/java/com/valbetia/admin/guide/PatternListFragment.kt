/*
 * Shows a vertical list of pattern cards built from items passed in its arguments. newInstance
 * stores the list in a bundle under one key. onViewCreated reads it back and hands it to a
 * PatternAdapter.
 */
package com.valbetia.admin.guide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbetia.admin.R

class PatternListFragment : Fragment() {

    companion object {
        private const val ARG_PATTERNS = "patterns"
        
        /**
         * Passing the list through arguments lets the framework restore it when it recreates the
         * fragment.
         */
        fun newInstance(patterns: ArrayList<PatternItem>) :PatternListFragment {
            val fragment = PatternListFragment()
            val args = Bundle()
            args.putParcelableArrayList(ARG_PATTERNS, patterns)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pattern_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Missing arguments or a missing key give an empty list, so the screen shows no cards
        // instead of crashing.
        val patterns = arguments?.getParcelableArrayList<PatternItem>(ARG_PATTERNS) ?: emptyList()
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = PatternAdapter(patterns)
    }
}
