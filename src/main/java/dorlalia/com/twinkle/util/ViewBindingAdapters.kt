/*
 * Data binding adapters that map custom layout attributes onto views. They cover image loading
 * through Universal Image Loader with a display style picked by string, a two-way enum selection
 * on spinners backed by EnumSpinnerAdapter, and two-way slider values. They also set start
 * drawables by name, resource or tint, range slider bounds, top margin, text style and link-styled
 * text. Binding calls each adapter when its expression changes. Inverse adapters pair with
 * change-listener adapters, which fire the InverseBindingListener so binding reads the value back.
 */
package dorlalia.com.twinkle.util

import android.annotation.SuppressLint
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.databinding.BindingAdapter
import androidx.databinding.InverseBindingAdapter
import androidx.databinding.InverseBindingListener
import androidx.databinding.adapters.AdapterViewBindingAdapter
import androidx.databinding.adapters.TextViewBindingAdapter
import com.google.android.material.slider.RangeSlider
import com.google.android.material.slider.Slider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.assist.ImageScaleType
import com.nostra13.universalimageloader.core.DisplayImageOptions
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.TwinkleApplication
import dorlalia.com.twinkle.widget.EnumSpinnerAdapter
import dorlalia.com.twinkle.widget.FadeInCircleDisplayer

object ViewBindingAdapters {

    @JvmStatic
    @BindingAdapter("imageResId")
    fun setImageResourceId(iv: ImageView, resId: Int) {
        iv.setImageResource(resId)
    }


    /**
     * A null bitmap shows the default user icon. Otherwise the corner radius is the bitmap width
     * times a fraction resource. For example, a 200-pixel-wide bitmap with a fraction of 0.5 gets
     * radius 100, a full circle for a square image.
     */
    @JvmStatic
    @BindingAdapter("android:src")
    fun setCircularBitmap(iv: ImageView, bitmap: Bitmap?, res: Resources)
    {
        if(bitmap == null)
            iv.setImageResource(R.drawable.icon_user)
        else {
            val drawable = RoundedBitmapDrawableFactory.create(res, bitmap)
            val scale = res.getFraction(R.fraction.circle_bitmap_radius_scale, 1, 0)
            drawable.cornerRadius = drawable.bitmap!!.width * scale
            iv.setImageDrawable(drawable)
        }
    }

    @JvmStatic
    @BindingAdapter(value = ["selectedEnum", "selectionEnumListener", "selectionEnumChangeListener"],
        requireAll = false)
    /**
     * A spinner without an adapter is left alone, and any adapter other than EnumSpinnerAdapter
     * throws.
     */
    fun <E: Enum<*>> setSelectedEnum(spinner: Spinner, e: E?,
                                     selectedListener: AdapterViewBindingAdapter.OnItemSelected?,
                                     attrChange: InverseBindingListener?) {
        val adapter = spinner.adapter ?: return
        if (adapter is EnumSpinnerAdapter<*>) {
            // Combines the item-selected callback, an ignored nothing-selected callback and the
            // inverse-binding notifier. The listener is removed when neither callback was
            // supplied.
            if(attrChange != null || selectedListener != null)
                spinner.onItemSelectedListener = AdapterViewBindingAdapter.OnItemSelectedComponentListener(
                    selectedListener, noOpSelectionListener, attrChange)
            else
                spinner.onItemSelectedListener = null

            val optional = adapter.isOptional
            // A null value is only allowed for an optional adapter. Before throwing, the enum
            // values and the hosting activity's class are logged to Crashlytics.
            if (!optional && e == null) {
                val vals = adapter.enumValues().joinToString()
                FirebaseCrashlytics.getInstance().log("enum values: $vals")
                FirebaseCrashlytics.getInstance().log("in activity: ${adapter.activity()::class.java.canonicalName}")
                throw IllegalStateException("Can't set a null value for app:selectionEnum, adapter.isOptional is false")
            }

            // Selection is set only when it differs, so writing back the value the user just
            // picked does not trigger another selection round.
            if (spinner.selectedItem != e) {
                // A non-optional adapter is assumed to list the enum values in ordinal order, so
                // the ordinal is used as the position. An optional adapter is asked for the
                // position instead.
                val value = if (optional) adapter.positionOf(e) else e!!.ordinal
                spinner.setSelection(value)
            }
        }
        else
            throw UnsupportedOperationException("app:selectionEnum attribute on Spinner requires EnumAdapter")
    }

    @JvmStatic
    @BindingAdapter("imagePath", "placeholderImage", requireAll = false)
    fun loadImage(iv:ImageView, path: String?, placeholderImage: String?) {
        // The placeholderImage string is passed on as the display style, with the user icon as the
        // loading and failure image.
        loadImageWithOptions(iv, path, placeholderImage, R.drawable.icon_user, null)
    }

    @JvmStatic
    @BindingAdapter(value = ["imagePath", "placeholderImage", "imageResId", "imageLoadListener"],
            requireAll = false)
    fun loadImageWithOptions(iv: ImageView, path: String?, style: String?, placeholderImageResId: Int,
                             listener: ImageLoadListener?) {

       // Fade styles animate over 202 ms; an unknown or null style shows the image without effect.
       val displayer = when (style) {
            "fade-in" -> FadeInBitmapDisplayer(202)
            "fade-in-circle" -> FadeInCircleDisplayer(202)
            "circle" -> CircleBitmapDisplayer()
            else -> SimpleBitmapDisplayer()
        }

        // The app defaults are cloned, so the shared default options are never changed.
        // resetViewBeforeLoading clears any earlier image in a reused view.
        val defaultOptions = TwinkleApplication.instance.defaultDisplayImageOptions
        val opts = DisplayImageOptions.Builder().cloneFrom(defaultOptions)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .displayer(displayer).resetViewBeforeLoading(true)
                .showImageOnFail(if(placeholderImageResId == 0) R.drawable.icon_user else placeholderImageResId)

        if(placeholderImageResId != 0)
            opts.showImageOnLoading(placeholderImageResId)

        ImageLoader.getInstance().displayImage(path, iv, opts.build(), ImageLoadCallbackAdapter(listener))
    }

    /**
     * Binding reads the slider value back whenever the offsetChange listener fires.
     */
    @JvmStatic
    @InverseBindingAdapter(attribute = "offset", event = "offsetChange")
    fun getSliderValue(slider: Slider): Float {
        return slider.value
    }

    @JvmStatic
    @BindingAdapter("drawableName")
    @SuppressLint("RestrictedApi")
    fun setDrawableByName(view: TextView, name: String?) {
        // A null name, or a name getIdentifier can't resolve (it returns 0), removes the start
        // drawable.
        val resId = if (name == null) 0 else view.resources.getIdentifier(name, "drawable", view.context.packageName)
        TextViewBindingAdapter.setDrawableStart(view, if (resId > 0) view.resources.getDrawable(resId) else null)
    }

    @JvmStatic
    @BindingAdapter(value = ["drawable", "drawableTintColor"], requireAll = false)
    @SuppressLint("RestrictedApi")
    fun setDrawableTintColor(view: TextView, drawable: Drawable, color: Int) {
        // Mutating first keeps the tint from spreading to other drawables that share this one's
        // state. The wrapper lets DrawableCompat apply the tint.
        drawable.mutate()
        val wrapped = DrawableCompat.wrap(drawable)
        DrawableCompat.setTint(wrapped, color)
        TextViewBindingAdapter.setDrawableStart(view, wrapped)
    }

    @JvmStatic
    @BindingAdapter(value = ["drawable", "drawableTint"], requireAll = false)
    @SuppressLint("RestrictedApi")
    fun setDrawableTintList(view: TextView, drawable: Drawable, tint: ColorStateList) {
        // Same steps as setDrawableTintColor, but tints with a color state list so the tint can
        // follow the view's state.
        drawable.mutate()
        val wrapped = DrawableCompat.wrap(drawable)
        DrawableCompat.setTintList(wrapped, tint)
        TextViewBindingAdapter.setDrawableStart(view, wrapped)
    }

    @JvmStatic
    @BindingAdapter("drawableRes")
    @SuppressLint("RestrictedApi")
    fun setDrawableResource(view: TextView, resId: Int) {
        // Sets the left drawable, not the start one; resource id 0 removes it.
        TextViewBindingAdapter.setDrawableLeft(view, if (resId != 0) view.resources.getDrawable(resId) else null)
    }

    @JvmStatic
    @BindingAdapter("linkedText")
    fun setLinkedText(view: TextView, resId: Int) {
        val text = view.context.getString(resId)
        // One URLSpan over the whole string makes the entire text render in link style.
        val spannable = SpannableStringBuilder(text)
        spannable.setSpan(URLSpan("#"), 0, spannable.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.setText(spannable, TextView.BufferType.SPANNABLE)
    }


    @JvmStatic
    @BindingAdapter(value = ["rangeMin", "rangeMax"], requireAll = true)
    fun setRangeValues(rangeBar: RangeSlider, start: Int, end: Int) {
        //Keeps the lower value at or above valueFrom and the upper value above the lower one
        val left = maxOf(start.toFloat(), rangeBar.valueFrom)
        // Example: with valueFrom 18, start 10 and end 15, left is 18 and right is max(15, 19) =
        // 19. Neither value is held below valueTo.
        val right = maxOf(end.toFloat(), left + 1 )
        rangeBar.values = listOf(left, right)
    }

    @JvmStatic
    @BindingAdapter("offsetChange")
    fun setSliderChangeListener(slider: Slider, attrChange: InverseBindingListener) {
        // Fires on every value change, whether from the user or from code, since fromUser is
        // ignored.
        slider.addOnChangeListener {slider: Slider, value: Float, fromUser: Boolean ->
            onSliderChanged(attrChange, slider, value, fromUser)
        }
    }

    private fun onSliderChanged(attrChange: InverseBindingListener, slider: Slider,
                                value: Float, fromUser: Boolean) {
        attrChange.onChange()
    }

    @JvmStatic
    @BindingAdapter("layout_marginTop")
    fun setTopMargin(view: View, margin: Float) {
        val layoutParams = view.layoutParams
        // Layout params without margins are left unchanged. The Float is truncated, so 12.7
        // becomes a 12-pixel margin.
        when (layoutParams) {
            is ViewGroup.MarginLayoutParams -> {
                layoutParams.setMargins(layoutParams.leftMargin, margin.toInt(),
                        layoutParams.rightMargin, layoutParams.bottomMargin)
                view.requestLayout()
            }
        }
    }

    @JvmStatic
    @BindingAdapter("android:textStyle")
    fun setTextStyle(view: TextView, style: String) {
        // Keeps the current typeface's family and changes only its style; any other string throws.
        when (style) {
            "normal" -> view.setTypeface(Typeface.create(view.typeface, Typeface.NORMAL))
            "bold-italic" -> view.setTypeface(Typeface.create(view.typeface, Typeface.BOLD_ITALIC))
            "bold" -> view.setTypeface(Typeface.create(view.typeface, Typeface.BOLD))
            "italic" -> view.setTypeface(Typeface.create(view.typeface, Typeface.ITALIC))
            else -> throw IllegalArgumentException("Invalid textStyle")
        }
    }

    private fun ignoreSelection(parent: AdapterView<*>) {}
    /**
     * Passed as the nothing-selected part of the spinner listener, where that event is ignored.
     */
    private val noOpSelectionListener = AdapterViewBindingAdapter.OnNothingSelected { ignoreSelection(it) }

}
