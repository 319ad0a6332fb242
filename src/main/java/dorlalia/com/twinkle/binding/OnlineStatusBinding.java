/*
 * Concrete binding that shows how long a timed status stays active. An observed LiveData counter
 * holds an end time in seconds. The first text shows either the remaining time with an online icon
 * or a fixed offline string, and the second text shows the description resource of a
 * PremiumFeatureInfo. Setting the counter, profile or resources sets dirty bits 1, 2 and 4, and
 * invalidateAll sets 8. The counter is also observed through local slot 0, so each new LiveData
 * value marks bit 1 and triggers a rebind.
 */
package dorlalia.com.twinkle.binding;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import dorlalia.com.twinkle.GlobalUi;
import dorlalia.com.twinkle.model.PremiumFeatureInfo;

public class OnlineStatusBinding extends StatsBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final RelativeLayout container;
    private long mDirtyFlags = -1L;

    public OnlineStatusBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, sIncludes, sViewsWithIds));
    }

    private OnlineStatusBinding(DataBindingComponent component, View view, Object[] bindings) {
        // The third argument 1 reserves one observed slot, which holds the counter LiveData.
        super(component, view, 1, (TextView) bindings[2], (TextView) bindings[1]);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int i, Object obj, int fieldId) {
        if (i != 0) {
            return false;
        }
        // Slot 0 is the only observed object: the counter registered in setCounter.
        return onTimeChanged((androidx.lifecycle.MutableLiveData) obj, fieldId);
    }

    private boolean onTimeChanged(androidx.lifecycle.MutableLiveData<Long> time, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, Object obj) {
        if (31 == i) {
            setProfile((PremiumFeatureInfo) obj);
        } else if (27 == i) {
            setCounter((androidx.lifecycle.MutableLiveData) obj);
        } else if (96 != i) {
            return false;
        } else {
            setResources((Resources) obj);
        }
        return true;
    }

    @Override // dorlalia.com.twinkle.binding.StatsBindingBase
    public void setCounter(androidx.lifecycle.MutableLiveData<Long> counter) {
        // Registering before storing stops observation of the previous LiveData and starts it on
        // the new one; a null counter just unregisters.
        updateLiveDataRegistration(0, counter);
        this.counter = counter;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(27);
        super.requestRebind();
    }

    @Override // dorlalia.com.twinkle.binding.StatsBindingBase
    public void setProfile(PremiumFeatureInfo premiumFeatureInfo) {
        this.profile = premiumFeatureInfo;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        PremiumFeatureInfo premiumFeatureInfo = this.profile;
        LiveData<Long> liveData = this.counter;
        Resources resources = this.resources;
        // The description is rebound only when the profile changed or on a full invalidation; with
        // no profile, the resource id is 0.
        int descriptionRes = (dirtyFlags & 10) != 0 && premiumFeatureInfo != null ? premiumFeatureInfo.getDescriptionRes() : 0;
        String noText = null;
        long until;
        boolean online;
        Drawable drawable;
        if ((dirtyFlags & 13) != 0) {
            // safeUnbox turns a missing LiveData or a null value into 0, which is never later than
            // the current time in seconds, so that case shows as offline.
            until = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
            // the stored time is in seconds; online while it still lies ahead
            online = until > System.currentTimeMillis() / 1000;
            if ((dirtyFlags & 9) != 0) {
                dirtyFlags |= online ? 32 : 16;
            }
            if ((dirtyFlags & 13) != 0) {
                if (online) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
            // The icon is refreshed only for counter changes or a full invalidation, not when only
            // the resources change.
            drawable = (dirtyFlags & 9) != 0 && online
                    ? AppCompatResources.getDrawable(this.firstText.getContext(), android.R.drawable.presence_online) : null;
        } else {
            until = 0;
            drawable = null;
            online = false;
        }
        String remainingText;
        if ((dirtyFlags & 128) != 0) {
            // Example: with until at 1,000,300 and the clock at 1,000,000 seconds, the difference
            // is 300 seconds. It is formatted by GlobalUi.formatDurationShort with the bound
            // Resources and inserted into a format string.
            String duration = GlobalUi.formatDurationShort(until - System.currentTimeMillis() / 1000, resources);
            remainingText = this.firstText.getResources().getString(2131886696, duration);
        } else {
            remainingText = null;
        }
        long statusDirty = dirtyFlags & 13;
        // When online, the remaining-time text is used; when offline, a fixed string resource. If
        // none of bits 1, 4 or 8 is set, nothing is written.
        String statusText = statusDirty != 0 ? online ? remainingText : this.firstText.getResources().getString(2131886331) : noText;
        if (statusDirty != 0) {
            TextViewBindingAdapter.setText(this.firstText, statusText);
        }
        if ((dirtyFlags & 9) != 0) {
            TextViewBindingAdapter.setDrawableStart(this.firstText, drawable);
        }
        if ((dirtyFlags & 10) != 0) {
            this.secondText.setText(descriptionRes);
        }
    }

    @Override // dorlalia.com.twinkle.binding.StatsBindingBase
    public void setResources(Resources resources) {
        this.resources = resources;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(96);
        super.requestRebind();
    }
}
