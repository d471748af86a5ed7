/*
 * Contract for a RecyclerView delegate that creates view holders for a parent and binds them at a
 * position with payloads.
 */
package com.solvarel.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

public interface AdapterDelegate {
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<? extends Object> payloads);
}
