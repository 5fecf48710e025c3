/*
 * Binds the social post screen to its view model and to a handlers object. The view model supplies
 * the remaining-character count and its colour, the share button's colours and enabled state, and
 * the text in the edit box. Setters and model notifications set bits in mDirtyFlags, and
 * executeBindings snapshots and clears them, reading only the values whose bits are set. Bit 0x80
 * is the full-pass bit from invalidateAll, and only that pass attaches the click listener. A click
 * travels through mCallback1 to _internalCallbackOnClick, which calls the handlers set at that
 * moment.
 */
package com.pelnenix.bearing.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnenix.bearing.BR;
import com.pelnenix.bearing.R;
import com.pelnenix.bearing.client.socialsharing.views.SocialPostActivity;
import com.pelnenix.bearing.client.socialsharing.views.SocialPostActivityViewModel;
import com.pelnenix.bearing.client.util.DataBindingAdapters;
import com.pelnenix.view.StyledMaterialButton;

public class SocialPostActivityBinding extends ViewDataBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The character count bar has an id but no binding expression; it is mapped to slot 4 so
        // its field gets filled in.
        sViewsWithIds.put(R.id.character_count_bar, 4);
    }
    // views
    public final LinearLayout characterCountBar;
    private final LinearLayout mboundView0;
    public final TextView socialPostCharacterCount;
    public final EditText socialPostEditBox;
    public final StyledMaterialButton socialPostShareButton;
    // variables
    private SocialPostActivity mHandlers;
    private SocialPostActivityViewModel mViewModel;
    // listeners
    private final View.OnClickListener mCallback1;


    public SocialPostActivityBinding(DataBindingComponent bindingComponent, View root) {
        // Only one observable local field, the view model at id 0; the handlers object is never
        // registered for notifications.
        super(bindingComponent, root, 1);
        // Five slots: the root at 0, count text at 1, share button at 2, edit box at 3 and the bar
        // at 4.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.characterCountBar = (LinearLayout) bindings[4];
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.socialPostCharacterCount = (TextView) bindings[1];
        this.socialPostCharacterCount.setTag(null);
        this.socialPostEditBox = (EditText) bindings[3];
        this.socialPostEditBox.setTag(null);
        this.socialPostShareButton = (StyledMaterialButton) bindings[2];
        this.socialPostShareButton.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is part of every mask tested in executeBindings, so this selects every read
                // and write, including attaching the listener.
                mDirtyFlags = 0x80L;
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

    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any other id returns false.
        if (BR.handlers == variableId) {
            setHandlers((SocialPostActivity) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((SocialPostActivityViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * No mask in executeBindings tests 0x2, so setting handlers only schedules a pass. A click
     * reads mHandlers at the time it happens, so a new handler takes effect without any rebinding.
     */
    public void setHandlers(SocialPostActivity Handlers) {
        this.mHandlers = Handlers;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.handlers);
        super.requestRebind();
    }
    public void setViewModel(SocialPostActivityViewModel ViewModel) {
        // Slot 0 routes the model's notifications to onChangeViewModel; switching models drops the
        // listener on the previous one.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((SocialPostActivityViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * The model's text has no flag of its own, so a change to it is picked up only through a
     * whole-object notification (fieldId 0) or a new model.
     */
    private boolean onChangeViewModel(SocialPostActivityViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.charCount) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.charCountTextColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.submitButtonTextColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.submitButtonBackgroundColor) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.submitButtonEnabled) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int viewModelCharCountTextColor = 0;
        int viewModelSubmitButtonBackgroundColor = 0;
        int viewModelSubmitButtonTextColor = 0;
        String socialPostCharacterCountAndroidStringCharactersRemainingViewModelCharCount = null;
        boolean viewModelSubmitButtonEnabled = false;
        int viewModelCharCount = 0;
        SocialPostActivity handlers = mHandlers;
        SocialPostActivityViewModel viewModel = mViewModel;
        String viewModelText = null;

        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
            // 0xfd covers every bit except handlers (0x2), so a handlers-only change reads
            // nothing.
            if ((dirtyFlags & 0xfdL) != 0) {
                if ((dirtyFlags & 0x89L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.charCountTextColor
                            viewModelCharCountTextColor = viewModel.getCharCountTextColor();
                        }
                }
                if ((dirtyFlags & 0xc1L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.submitButtonEnabled
                            viewModelSubmitButtonEnabled = viewModel.isSubmitButtonEnabled();
                        }
                }
                // The count picks the plural form and is also the format argument, for example 1
                // versus 5 remaining. With a null model the count stays 0, and the text is still
                // formatted for 0.
                if ((dirtyFlags & 0x85L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.charCount
                            viewModelCharCount = viewModel.getCharCount();
                        }
                    // read socialPostCharacterCount.resources.getQuantityString(R.plurals.characters_remaining, viewModel.charCount, viewModel.charCount)
                    socialPostCharacterCountAndroidStringCharactersRemainingViewModelCharCount = socialPostCharacterCount.getResources().getQuantityString(R.plurals.characters_remaining, viewModelCharCount, Integer.valueOf(viewModelCharCount));
                }
                if ((dirtyFlags & 0x91L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.submitButtonTextColor
                            viewModelSubmitButtonTextColor = viewModel.getSubmitButtonTextColor();
                        }
                }
                if ((dirtyFlags & 0xa1L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.submitButtonBackgroundColor
                            viewModelSubmitButtonBackgroundColor = viewModel.getSubmitButtonBackgroundColor();
                        }
                }
                // Text is pushed back into the edit box only on a whole-model change or a full
                // pass, not on count or colour changes.
                if ((dirtyFlags & 0x81L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.text
                            viewModelText = viewModel.getText();
                        }
                }
            }
        if ((dirtyFlags & 0x85L) != 0) {

            TextViewBindingAdapter.setText(this.socialPostCharacterCount, socialPostCharacterCountAndroidStringCharactersRemainingViewModelCharCount);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            DataBindingAdapters.setTextViewTextColor(this.socialPostCharacterCount, viewModelCharCountTextColor);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            TextViewBindingAdapter.setText(this.socialPostEditBox, viewModelText);
        }
        // The listener never changes, so it is attached only on the full pass.
        if ((dirtyFlags & 0x80L) != 0) {

            this.socialPostShareButton.setOnClickListener(mCallback1);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            DataBindingAdapters.setTextViewTextColor(this.socialPostShareButton, viewModelSubmitButtonTextColor);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            DataBindingAdapters.setTextViewBackgroundColor(this.socialPostShareButton, viewModelSubmitButtonBackgroundColor);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            DataBindingAdapters.setButtonEnabled(this.socialPostShareButton, viewModelSubmitButtonEnabled);
        }
    }
    /**
     * sourceId is not checked because only one callback, id 1, exists; with no handlers set, a
     * click does nothing.
     */
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // localize variables for thread safety
        // handlers
        SocialPostActivity handlers = mHandlers;
        // handlers != null
        boolean handlersJavaLangObjectNull = false;



        handlersJavaLangObjectNull = (handlers) != (null);
        if (handlersJavaLangObjectNull) {


            handlers.onShareButtonClicked();
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): handlers
        flag 2 (0x4L): viewModel.charCount
        flag 3 (0x8L): viewModel.charCountTextColor
        flag 4 (0x10L): viewModel.submitButtonTextColor
        flag 5 (0x20L): viewModel.submitButtonBackgroundColor
        flag 6 (0x40L): viewModel.submitButtonEnabled
        flag 7 (0x80L): null
    flag mapping end*/
    //end
}
