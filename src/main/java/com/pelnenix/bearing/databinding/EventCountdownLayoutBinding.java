/*
 * Binds a countdown view model to a layout of four included unit views for days, hours, minutes
 * and seconds. Setting the model or receiving a change notification sets bits in mDirtyFlags and
 * requests a rebind. executeBindings then snapshots and clears those bits under the lock, reads
 * only the model values whose bits are set, and pushes values, visibility and labels into the unit
 * bindings before running their own pending bindings. Bit 0x200 is set only by invalidateAll and
 * forces a full pass that also writes the label strings. The unit bindings are contained bindings,
 * so their pending state counts toward hasPendingBindings.
 */
package com.pelnenix.bearing.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;

import com.pelnenix.bearing.BR;
import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.eventguide.guide.viewmodel.CountdownViewModel;

public class EventCountdownLayoutBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Five binding slots in total. The root at index 0 includes four copies of the unit
        // layout, and their bindings land in slots 1 to 4 in days, hours, minutes, seconds order.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"event_countdown_unit", "event_countdown_unit", "event_countdown_unit", "event_countdown_unit"},
            new int[] {1, 2, 3, 4},
            new int[] {R.layout.event_countdown_unit, R.layout.event_countdown_unit, R.layout.event_countdown_unit, R.layout.event_countdown_unit});
        // No other views with ids need to be looked up beyond the root and the includes.
        sViewsWithIds = null;
    }
    // views
    public final EventCountdownUnitBinding countdownDays;
    public final EventCountdownUnitBinding countdownHours;
    public final EventCountdownUnitBinding countdownMinutes;
    public final EventCountdownUnitBinding countdownSeconds;
    public final ConstraintLayout eventCountdownLayout;
    // variables
    private CountdownViewModel mViewModel;

    public EventCountdownLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 is the number of observable local field ids: ids 0 to 3 are the unit bindings and
        // id 4 is the view model, matching the cases in onFieldChange.
        super(bindingComponent, root, 5);
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.countdownDays = (EventCountdownUnitBinding) bindings[1];
        setContainedBinding(this.countdownDays);
        this.countdownHours = (EventCountdownUnitBinding) bindings[2];
        setContainedBinding(this.countdownHours);
        this.countdownMinutes = (EventCountdownUnitBinding) bindings[3];
        setContainedBinding(this.countdownMinutes);
        this.countdownSeconds = (EventCountdownUnitBinding) bindings[4];
        setContainedBinding(this.countdownSeconds);
        this.eventCountdownLayout = (ConstraintLayout) bindings[0];
        this.eventCountdownLayout.setTag(null);
        setRootTag(root);
        // Sets the full-pass bit so that the first executeBindings writes every value, visibility
        // and label.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x200 alone, which is part of every mask tested in executeBindings,
     * and invalidates the four units too, so the next pass rebinds everything.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // An assignment rather than an OR is enough here, because 0x200 already selects
                // every branch that any other bit could.
                mDirtyFlags = 0x200L;
        }
        countdownDays.invalidateAll();
        countdownHours.invalidateAll();
        countdownMinutes.invalidateAll();
        countdownSeconds.invalidateAll();
        requestRebind();
    }

    /**
     * Own flags are checked under the lock; the child units are then asked outside it, in days,
     * hours, minutes, seconds order.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (countdownDays.hasPendingBindings()) {
            return true;
        }
        if (countdownHours.hasPendingBindings()) {
            return true;
        }
        if (countdownMinutes.hasPendingBindings()) {
            return true;
        }
        if (countdownSeconds.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any other id returns false and changes nothing.
        if (BR.viewModel == variableId) {
            // A value of the wrong type throws ClassCastException here instead of returning false.
            setViewModel((CountdownViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(CountdownViewModel ViewModel) {
        // Registering at local id 4 routes the model's property notifications to onFieldChange
        // case 4 and drops the listener on any previous model.
        updateRegistration(4, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x10 on its own re-reads every model value, because each read mask in
            // executeBindings includes 0x10; it does not rewrite the labels, which need 0x200.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot; per the flag mapping, 0 to 3 are days, seconds,
        // hours and minutes, in that order, and 4 is the model.
        switch (localFieldId) {
            case 0 :
                return onChangeCountdownDays((EventCountdownUnitBinding) object, fieldId);
            case 1 :
                return onChangeCountdownSeconds((EventCountdownUnitBinding) object, fieldId);
            case 2 :
                return onChangeCountdownHours((EventCountdownUnitBinding) object, fieldId);
            case 3 :
                return onChangeCountdownMinutes((EventCountdownUnitBinding) object, fieldId);
            case 4 :
                return onChangeViewModel((CountdownViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only whole-object changes (fieldId 0) are handled. The unit bits 0x1 to 0x8 are in none of
     * the masks in executeBindings, so they only make hasPendingBindings true and schedule a pass.
     */
    private boolean onChangeCountdownDays(EventCountdownUnitBinding CountdownDays, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCountdownSeconds(EventCountdownUnitBinding CountdownSeconds, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCountdownHours(EventCountdownUnitBinding CountdownHours, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCountdownMinutes(EventCountdownUnitBinding CountdownMinutes, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(CountdownViewModel ViewModel, int fieldId) {
        // fieldId 0 marks the whole model (0x10), each unit its own flag, per the flag mapping.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.days) {
            // Days alone maps to 0x20, so only the 0x230 mask matches: days is re-read and its
            // unit's value set, while visibility and the other units are left untouched.
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.hours) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == BR.minutes) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == BR.seconds) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Example: after setViewModel the flags are 0x10, every read mask matches, and all values and
     * visibilities are refreshed but not the labels. After a seconds notification the flags are
     * 0x100, only 0x310 matches, and only the seconds value is read and set.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int countdownDaysVisibility = 0;
        int countdownHoursVisibility = 0;
        int countdownMinutesVisibility = 0;
        int countdownSecondsVisibility = 0;
        // The model is read outside the lock. If it is null, the strings stay null and the
        // visibility booleans stay false, so all four units receive null values and are set to
        // GONE.
        CountdownViewModel viewModel = mViewModel;
        String viewModelDays = null;
        String viewModelHours = null;
        String viewModelMinutes = null;
        String viewModelSeconds = null;

        synchronized(this) {
            // Clearing under the same lock the setters use means a notification arriving mid-pass
            // sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            if ((dirtyFlags & 0x3f0L) != 0) {

                if ((dirtyFlags & 0x310L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.seconds
                            viewModelSeconds = viewModel.getSeconds();
                        }
                }
                if ((dirtyFlags & 0x210L) != 0) {
                        boolean viewModelGetVisibility0 = false;
                        boolean viewModelGetVisibility1 = false;
                        boolean viewModelGetVisibility2 = false;
                        boolean viewModelGetVisibility3 = false;

                        // getVisibility indices are not in screen order: 0 is days, 1 is minutes,
                        // 2 is hours and 3 is seconds, as the assignments below show. Visibility
                        // is re-read only on a whole-model change or a full pass, never on a
                        // single-field notification.
                        if (viewModel != null) {
                            // read viewModel.getVisibility(0..3)
                            viewModelGetVisibility0 = viewModel.getVisibility(0);
                            viewModelGetVisibility1 = viewModel.getVisibility(1);
                            viewModelGetVisibility2 = viewModel.getVisibility(2);
                            viewModelGetVisibility3 = viewModel.getVisibility(3);
                        }

                        if((dirtyFlags & 0x210L) != 0) {
                            if(viewModelGetVisibility0) {
                                    dirtyFlags |= 0x8000L;
                            }
                            else {
                                    dirtyFlags |= 0x4000L;
                            }
                        }

                        if((dirtyFlags & 0x210L) != 0) {
                            if(viewModelGetVisibility1) {
                                    dirtyFlags |= 0x2000L;
                            }
                            else {
                                    dirtyFlags |= 0x1000L;
                            }
                        }

                        if((dirtyFlags & 0x210L) != 0) {
                            if(viewModelGetVisibility2) {
                                    dirtyFlags |= 0x20000L;
                            }
                            else {
                                    dirtyFlags |= 0x10000L;
                            }
                        }

                        if((dirtyFlags & 0x210L) != 0) {
                            if(viewModelGetVisibility3) {
                                    dirtyFlags |= 0x800L;
                            }
                            else {
                                    dirtyFlags |= 0x400L;
                            }
                        }

                    // Any false value hides the unit with GONE rather than INVISIBLE, so it takes
                    // no space in the constraint layout.
                    countdownMinutesVisibility = ((viewModelGetVisibility1) ? (View.VISIBLE) : (View.GONE));
                    countdownDaysVisibility = ((viewModelGetVisibility0) ? (View.VISIBLE) : (View.GONE));
                    countdownSecondsVisibility = ((viewModelGetVisibility3) ? (View.VISIBLE) : (View.GONE));
                    countdownHoursVisibility = ((viewModelGetVisibility2) ? (View.VISIBLE) : (View.GONE));
                }
                if ((dirtyFlags & 0x230L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.days
                            viewModelDays = viewModel.getDays();
                        }
                }
                if ((dirtyFlags & 0x250L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.hours
                            viewModelHours = viewModel.getHours();
                        }
                }
                if ((dirtyFlags & 0x290L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.minutes
                            viewModelMinutes = viewModel.getMinutes();
                        }
                }
        }
        // Mask 0x210 matches only a whole-model change or a full pass.
        if ((dirtyFlags & 0x210L) != 0) {

            this.countdownDays.getRoot().setVisibility(countdownDaysVisibility);
            this.countdownHours.getRoot().setVisibility(countdownHoursVisibility);
            this.countdownMinutes.getRoot().setVisibility(countdownMinutesVisibility);
            this.countdownSeconds.getRoot().setVisibility(countdownSecondsVisibility);
        }
        if ((dirtyFlags & 0x230L) != 0) {

            this.countdownDays.setValue(viewModelDays);
        }
        // Labels come from the root's resources and are written only on the full pass set by
        // invalidateAll, never after setViewModel or field changes.
        if ((dirtyFlags & 0x200L) != 0) {

            this.countdownDays.setLabel(getRoot().getResources().getString(R.string.universal_timestamp_days));
            this.countdownHours.setLabel(getRoot().getResources().getString(R.string.universal_timestamp_hours));
            this.countdownMinutes.setLabel(getRoot().getResources().getString(R.string.universal_timestamp_minutes));
            this.countdownSeconds.setLabel(getRoot().getResources().getString(R.string.universal_timestamp_seconds));
        }
        if ((dirtyFlags & 0x250L) != 0) {

            this.countdownHours.setValue(viewModelHours);
        }
        if ((dirtyFlags & 0x290L) != 0) {

            this.countdownMinutes.setValue(viewModelMinutes);
        }
        if ((dirtyFlags & 0x310L) != 0) {

            this.countdownSeconds.setValue(viewModelSeconds);
        }
        // The children run after their value, label and visibility have been pushed, so each unit
        // shows the new data in this same pass.
        executeBindingsOn(countdownDays);
        executeBindingsOn(countdownHours);
        executeBindingsOn(countdownMinutes);
        executeBindingsOn(countdownSeconds);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): countdownDays
        flag 1 (0x2L): countdownSeconds
        flag 2 (0x4L): countdownHours
        flag 3 (0x8L): countdownMinutes
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): viewModel.days
        flag 6 (0x40L): viewModel.hours
        flag 7 (0x80L): viewModel.minutes
        flag 8 (0x100L): viewModel.seconds
        flag 9 (0x200L): null
        flag 10 (0x400L): viewModel.getVisibility(3) ? View.VISIBLE : View.GONE == false
        flag 11 (0x800L): viewModel.getVisibility(3) ? View.VISIBLE : View.GONE == true
        flag 12 (0x1000L): viewModel.getVisibility(1) ? View.VISIBLE : View.GONE == false
        flag 13 (0x2000L): viewModel.getVisibility(1) ? View.VISIBLE : View.GONE == true
        flag 14 (0x4000L): viewModel.getVisibility(0) ? View.VISIBLE : View.GONE == false
        flag 15 (0x8000L): viewModel.getVisibility(0) ? View.VISIBLE : View.GONE == true
        flag 16 (0x10000L): viewModel.getVisibility(2) ? View.VISIBLE : View.GONE == false
        flag 17 (0x20000L): viewModel.getVisibility(2) ? View.VISIBLE : View.GONE == true
    flag mapping end*/
    //end
}
