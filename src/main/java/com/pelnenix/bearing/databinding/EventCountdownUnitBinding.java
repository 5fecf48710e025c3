/*
 * Keeps a countdown unit's value and label strings and writes them into two text views. Setters
 * store the string, mark a dirty bit and request a rebind; executeBindings later takes and clears
 * the bits under the lock and sets only the texts whose bit, or the all bit 0x4, is set.
 */
package com.pelnenix.bearing.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnenix.bearing.BR;

/**
 * Binds one countdown unit: its value and its label.
 */
public class EventCountdownUnitBinding extends ViewDataBinding  {

    /**
     * Both null: the layout has no included layouts and no views found only by ID.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout mboundView0;
    public final TextView countdownUnitLabel;
    public final TextView countdownUnitValue;
    // variables
    private String mValue;
    private String mLabel;

    public EventCountdownUnitBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three bound views: the root at 0, the value text at 1 and the label text at 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.countdownUnitValue = (TextView) bindings[1];
        this.countdownUnitValue.setTag(null);
        this.countdownUnitLabel = (TextView) bindings[2];
        this.countdownUnitLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies in both masks tested in executeBindings, so the next pass sets both
                // texts.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any variable id other than value or label.
     */
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.value == variableId) {
            setValue((String) variable);
        }
        else if (BR.label == variableId) {
            setLabel((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setValue(String Value) {
        this.mValue = Value;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.value);
        super.requestRebind();
    }
    public void setLabel(String Label) {
        this.mLabel = Label;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.label);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields, so field changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String value = mValue;
        String label = mLabel;

        // Taking and clearing the flags under the lock means a setter that runs afterward marks a
        // new bit for another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Example: after setValue alone the flags are 0x1; 0x1 & 0x5 is nonzero so the value is
        // set, and 0x1 & 0x6 is zero so the label is left.
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.countdownUnitValue, value);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            TextViewBindingAdapter.setText(this.countdownUnitLabel, label);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): value
        flag 1 (0x2L): label
        flag 2 (0x4L): null
    flag mapping end*/
    //end
}
