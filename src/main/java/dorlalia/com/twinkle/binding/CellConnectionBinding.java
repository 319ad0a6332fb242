/*
 * Binds one conversation row from a Match. It fills an avatar image, a message line with a leading
 * drawable and an italic or normal style, and a display-name line drawn at lower alpha for
 * unmatched matches. A star icon shows only while the match's starred ObservableBoolean is true.
 * Setters and the observable callback only OR bits into mDirtyFlags and request a rebind;
 * executeBindings later takes and clears those bits under the lock and writes only the views whose
 * inputs changed. Row clicks and long clicks go through indexed listeners back to this object,
 * which forwards them to the ConnectionsActivity together with the current match.
 */
package dorlalia.com.twinkle.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.emoji.widget.EmojiTextView;
import androidx.percentlayout.widget.PercentRelativeLayout;

import dorlalia.com.twinkle.ConnectionsActivity;
import dorlalia.com.twinkle.GlobalUi;
import dorlalia.com.twinkle.listener.IndexedClickListener;
import dorlalia.com.twinkle.listener.IndexedLongClickListener;
import dorlalia.com.twinkle.model.Match;
import dorlalia.com.twinkle.model.MatchState;
import dorlalia.com.twinkle.model.MessageDirection;
import dorlalia.com.twinkle.model.PhotoMedia;
import dorlalia.com.twinkle.util.ViewBindingAdapters;
import dorlalia.com.twinkle.widget.BetterForegroundImageView;

/**
 * Implements both indexed handler interfaces so the listeners built in the constructor call back
 * into this binding, which then looks up the current connection and activity.
 */
public class CellConnectionBinding extends ConnectionItemBinding implements IndexedClickListener.ClickHandler, IndexedLongClickListener.LongClickHandler {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    private final PercentRelativeLayout mRoot;
    private final View.OnClickListener mClickListener;
    private final View.OnLongClickListener mLongClickListener;

    public CellConnectionBinding(DataBindingComponent bindingComponent, View root) {
        // Five bound views are mapped: slot 0 is the root layout and slots 1 to 4 are handed to
        // the superclass as the row's image, icon and two text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private CellConnectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable slots; slot 0 is used for the starred flag.
        super(bindingComponent, root, 1
            , (BetterForegroundImageView) bindings[1]
            , (ImageView) bindings[4]
            , (EmojiTextView) bindings[3]
            , (TextView) bindings[2]
            );
        // mapBindings has already located each view, so their tags are cleared here.
        this.avatarImage.setTag(null);
        this.statusIcon.setTag(null);
        this.mRoot = (PercentRelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        this.nameText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Listeners are built once with fixed indices 1 and 2; both handlers ignore the index.
        mClickListener = new IndexedClickListener(this, 1);
        mLongClickListener = new IndexedLongClickListener(this, 2);
        // Leaves only the full-rebind bit set, so the first executeBindings fills every view and
        // attaches the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing, since the full-rebind bit already brings in every
                // other update and pending bits can be dropped.
                mDirtyFlags = 0x8L;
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

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // An unknown variable id changes nothing and returns false, so the caller can tell that
        // this layout has no such variable.
        if (54 == variableId) {
            setConnection((Match) variable);
        }
        else if (9 == variableId) {
            setActivity((ConnectionsActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActivity(ConnectionsActivity Activity) {
        this.activity = Activity;
        synchronized(this) {
            // Bit 0x4 lies outside every mask that executeBindings tests, so this rebind writes no
            // view; the click handlers read the activity field only when a click happens.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    @Override
    public void setConnection(Match Connection) {
        this.connection = Connection;
        synchronized(this) {
            // Bit 0x2 falls inside masks 0xb and 0xa, so a new connection redoes every text, the
            // image and the star icon.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(54);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 holds the starred observable registered in executeBindings.
                return onObservableBooleanChange((ObservableBoolean) object, fieldId);
        }
        return false;
    }
    private boolean onObservableBooleanChange(ObservableBoolean starred, int fieldId) {
        switch (fieldId) {
            // Only field id 0 marks the star as changed; any other id returns false and sets no
            // bit.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared in one locked step, so a change arriving during binding
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Match connection = this.connection;
        boolean messageMissing = false;
        float subtitleAlpha = 0.0f;
        boolean directionNowhere = false;
        String connectionMediaUri = null;
        String connectionMatchMessage = null;
        MessageDirection connectionMsgDirection = null;
        String statusIconDescription = null;
        String avatarImageDescription = null;
        int statusIconVisibility = 0;
        String connectionDisplayName = null;
        Drawable avatarForeground = null;

        // Mask 0xb covers starred, connection and full rebind. Example: a starred-only change,
        // dirtyFlags 0x1, enters here but skips the 0xa block below, so only the star icon's
        // visibility is recomputed and applied.
        if ((dirtyFlags & 0xbL) != 0) {
            if ((dirtyFlags & 0xaL) != 0) {
                PhotoMedia connectionMedia = null;
                String connectionFirstName = null;
                MatchState connectionState = null;
                boolean connectionUnread = false;

                // With a null connection every source value stays null or false, so the message
                // counts as missing and its direction is null.
                if (connection != null) {
                    connectionMatchMessage = connection.getMessage();
                    connectionMedia = connection.getPhoto();
                    connectionFirstName = connection.getFirstName();
                    connectionMsgDirection = connection.getMsgDirection();
                    connectionState = connection.getMatchState();
                    connectionUnread = connection.getUnread();
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    // Bits above 0x8 exist only in this local copy; they record which branch each
                    // derived value took, and later blocks test them instead of re-checking the
                    // conditions.
                    dirtyFlags |= connectionUnread ? 0x2000L : 0x1000L;
                }
                connectionDisplayName = GlobalUi.displayNameOf(connection);
                messageMissing = connectionMatchMessage == null;
                avatarImageDescription = avatarImage.getResources().getString(2131886709, connectionFirstName);
                statusIconDescription = statusIcon.getResources().getString(2131886522, connectionFirstName);
                directionNowhere = connectionMsgDirection == MessageDirection.Nowhere;
                boolean unmatched = connectionState == MatchState.Unmatched;
                // A null drawable clears any overlay left from an earlier unread state.
                avatarForeground = connectionUnread ? AppCompatResources.getDrawable(avatarImage.getContext(), 2131231018) : null;
                if ((dirtyFlags & 0x10aL) != 0) {
                    // Here 0x800 means the match has no message and 0x400 that it has one; 0x80000
                    // and 0x40000 repeat that split, and 0x20 or 0x10 record whether the direction
                    // is Nowhere or not.
                    dirtyFlags |= messageMissing ? 0x800L : 0x400L;
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    dirtyFlags |= messageMissing ? 0x80000L : 0x40000L;
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    dirtyFlags |= directionNowhere ? 0x20L : 0x10L;
                }
                if ((dirtyFlags & 0xaL) != 0) {
                    dirtyFlags |= unmatched ? 0x80L : 0x40L;
                }
                connectionMediaUri = connectionMedia != null ? connectionMedia.getUri() : null;
                // unmatched connections are shown faded
                subtitleAlpha = unmatched ? 0.58f : 1.0f;
            }
            ObservableBoolean connectionStarred = null;
            if (connection != null) {
                connectionStarred = connection.getStarred();
            }
            // Registering on every pass points slot 0 at the current match's starred flag, so a
            // later change to it arrives through onFieldChange.
            updateRegistration(0, connectionStarred);
            boolean connectionStarredGet = false;
            if (connectionStarred != null) {
                connectionStarredGet = connectionStarred.get();
            }
            // A null observable counts as not starred, so the icon is GONE.
            statusIconVisibility = connectionStarredGet ? View.VISIBLE : View.GONE;
            if ((dirtyFlags & 0xbL) != 0) {
                dirtyFlags |= connectionStarredGet ? 0x800000L : 0x400000L;
            }
        }

        boolean italicMessage = false;
        boolean useDirectionHint = false;
        Drawable messageDrawable = null;
        // Mask 0x40810 enters when the message is present (0x40000), missing (0x800) or the
        // direction is not Nowhere (0x10).
        if ((dirtyFlags & 0x40810L) != 0) {
            if (connection != null) {
                connectionMsgDirection = connection.getMsgDirection();
            }
            // A present message is italic only when its direction is System; a missing message is
            // made italic further down.
            italicMessage = (dirtyFlags & 0x40000L) != 0 && connectionMsgDirection == MessageDirection.System;
            if ((dirtyFlags & 0x10L) != 0) {
                boolean directionOut = connectionMsgDirection == MessageDirection.Out;
                if ((dirtyFlags & 0x10L) != 0) {
                    dirtyFlags |= directionOut ? 0x200000L : 0x100000L;
                }
                if (directionOut) {
                    messageDrawable = AppCompatResources.getDrawable(nameText.getContext(), 2131231128);
                }
            }
            // Example: a null message with direction Out sets 0x800 and 0x10, so the Out drawable
            // is picked and useDirectionHint becomes true. A null message with direction Nowhere
            // skips the 0x10 branch and leaves the hint off. A null direction, as with no
            // connection, counts as not Nowhere and turns the hint on.
            useDirectionHint = (dirtyFlags & 0x800L) != 0 && connectionMsgDirection != MessageDirection.Nowhere;
        }

        String messageStyle = null;
        if ((dirtyFlags & 0xaL) != 0) {
            // The Nowhere drawable never meets the Out drawable, because the Out branch ran only
            // when 0x10 was set.
            if (directionNowhere) {
                messageDrawable = AppCompatResources.getDrawable(nameText.getContext(), 2131230949);
            }
            if (!messageMissing) {
                useDirectionHint = false;
            }
            if (messageMissing) {
                italicMessage = true;
            }
            if ((dirtyFlags & 0x10aL) != 0) {
                dirtyFlags |= useDirectionHint ? 0x20000L : 0x10000L;
            }
            if ((dirtyFlags & 0xaL) != 0) {
                dirtyFlags |= italicMessage ? 0x8000L : 0x4000L;
            }
            messageStyle = italicMessage ? "italic" : "normal";
        }
        else {
            // These values go unused here, since every view write that reads them is also gated on
            // 0xa.
            useDirectionHint = false;
            messageDrawable = null;
        }

        // 0x10000 marks that the hint is off, so the real message is read again; with the hint on,
        // the text comes from a string resource instead.
        if ((dirtyFlags & 0x10000L) != 0 && connection != null) {
            connectionMatchMessage = connection.getMessage();
        }
        boolean messageStillMissing = false;
        if ((dirtyFlags & 0xaL) != 0) {
            if (useDirectionHint) {
                connectionMatchMessage = nameText.getResources().getString(2131886564);
            }
            // Example: a null message with direction Nowhere gets no hint, reloads as null, and so
            // takes the fallback resource below; a message "hi" keeps "hi" as its text.
            messageStillMissing = connectionMatchMessage == null;
            if ((dirtyFlags & 0xaL) != 0) {
                dirtyFlags |= messageStillMissing ? 0x200L : 0x100L;
            }
        }
        else {
            connectionMatchMessage = null;
        }
        if ((dirtyFlags & 0xaL) != 0) {
            if (messageStillMissing) {
                connectionMatchMessage = nameText.getResources().getString(2131886650);
            }
        }
        else {
            connectionMatchMessage = null;
        }

        if ((dirtyFlags & 0xaL) != 0) {
            this.avatarImage.setFourground(avatarForeground);
            // The URI is null when the match has no photo or there is no connection.
            ViewBindingAdapters.loadImageWithOptions(this.avatarImage, connectionMediaUri, "fade-in-circle", 0, null);
            // The message line is written into nameText and the display name into subtitleText,
            // and subtitleText also receives the alpha.
            TextViewBindingAdapter.setText(this.nameText, connectionMatchMessage);
            TextViewBindingAdapter.setDrawableStart(this.nameText, messageDrawable);
            ViewBindingAdapters.setTextStyle(this.nameText, messageStyle);
            TextViewBindingAdapter.setText(this.subtitleText, connectionDisplayName);
            // Content descriptions are set only when the build SDK is 4 or higher, and alpha only
            // when it is 11 or higher.
            if (getBuildSdkInt() >= 4) {
                this.avatarImage.setContentDescription(avatarImageDescription);
                this.statusIcon.setContentDescription(statusIconDescription);
            }
            if (getBuildSdkInt() >= 11) {
                this.subtitleText.setAlpha(subtitleAlpha);
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            this.statusIcon.setVisibility(statusIconVisibility);
        }
        // The listeners never change, so they are attached only on a full rebind; the handlers
        // read the connection and activity when the click happens.
        if ((dirtyFlags & 0x8L) != 0) {
            this.mRoot.setOnClickListener(mClickListener);
            this.mRoot.setOnLongClickListener(mLongClickListener);
        }
    }
    @Override
    public final boolean onIndexedLongClick(int index, View view) {
        Match connection = this.connection;
        ConnectionsActivity activity = this.activity;
        // Without an activity this returns false, so the long click is not consumed; otherwise the
        // activity's result decides.
        return activity != null ? activity.onConversationLongClick(view, connection) : false;
    }
    @Override
    public final void onIndexedClick(int index, View view) {
        Match connection = this.connection;
        ConnectionsActivity activity = this.activity;
        // A click is dropped when no activity is set; a null connection is passed on unchanged.
        if (activity != null) {
            activity.onConversationClick(view, connection);
        }
    }
    // bit 0: starred changed, bit 1: connection set, bit 2: activity set, bit 3: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
