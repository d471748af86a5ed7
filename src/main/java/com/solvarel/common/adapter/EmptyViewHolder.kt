/*
 * Holder that only wraps a view and has no bind step.
 */
package com.solvarel.common.adapter

import android.support.v7.widget.RecyclerView
import android.view.View

class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
