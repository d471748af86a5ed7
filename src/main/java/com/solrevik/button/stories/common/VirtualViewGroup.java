/*
 * Groups views that share no parent so one call sets their visibility or checked state. setChecked
 * and isAllChecked act only on CompoundButton members and ignore any other view. Views keep the
 * order they were added in, and the same view may appear more than once.
 */
package com.solrevik.button.stories.common;

import android.view.View;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

public class VirtualViewGroup {

    private final List<View> viewList = new ArrayList<>();

    public VirtualViewGroup(){

    }

    /**
     * Adds the given views in argument order.
     */
    public VirtualViewGroup(View... args){
        for (View view: args){
            addView(view);
        }
    }

    @SuppressWarnings("unused")
    public void setVisibility(int visibility){
        for (View view: viewList){
            view.setVisibility(visibility);
        }
    }

    public void setChecked(boolean checked){
        for (View view: viewList){
            if (view instanceof CompoundButton){
                ((CompoundButton)view).setChecked(checked);
            }
        }
    }

    @SuppressWarnings("unused")
    public boolean isAllChecked(){
        for (View view: viewList){
            if (view instanceof CompoundButton){
                if (!((CompoundButton)view).isChecked()){
                    return false;
                }
            }
        }
        return true;
    }

    public void addView(View view){
        viewList.add(view);
    }

    public void clear(){
        viewList.clear();
    }
}
