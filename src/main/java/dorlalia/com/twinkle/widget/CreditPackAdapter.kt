/*
 * Lists purchasable credit packs in a plain BaseAdapter, each row showing title, icon, credit
 * count and price per credit. Until setSkuDetails is called the adapter reports no rows, so
 * getView is never asked to read the lateinit list early. That call sorts the packs by
 * Global.creditPackageIndex, remembers the sku with the lowest price per credit, and refreshes the
 * list. getView then marks that one row with the best-price text.
 */
package dorlalia.com.twinkle.widget

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.android.billingclient.api.SkuDetails
import java.text.NumberFormat
import java.util.Locale
import dorlalia.com.twinkle.Global
import dorlalia.com.twinkle.R
import dorlalia.com.twinkle.html.HtmlUtils

class CreditPackAdapter : BaseAdapter() {
    /**
     * Shared between rows: getView resets its fraction and integer digits before every format, so
     * a previous row's settings never carry over.
     */
    private val currencyFormat: NumberFormat = NumberFormat.getCurrencyInstance(Locale.getDefault())
    private var bestValueSku: String? = null
    private lateinit var skuDetails: List<SkuDetails>

    private var loaded: Boolean = false

    /**
     * Returns null before loading; after loading, an out-of-range position throws.
     */
    override fun getItem(position: Int): SkuDetails? = if (loaded) skuDetails[position] else null

    fun setSkuDetails(skuDetails: List<SkuDetails>) {
        loaded = true
        // The sorted copy is what rows show; the parameter below still refers to the unsorted
        // input.
        this.skuDetails = skuDetails.sortedWith(PriceComparator())

        // The package with the lowest price per credit is the best value
        this.bestValueSku = skuDetails.minByOrNull {
            val creditsForPackageName = Global.creditsForPackageName(it.sku)
            val comparatorKey = it.priceAmountMicros.toFloat() / creditsForPackageName
            comparatorKey
        }?.sku

        notifyDataSetChanged()
    }

    override fun getCount(): Int = if (loaded) skuDetails.size else 0

    override fun getItemId(position: Int): Long = if (loaded) position.toLong() else -1

    @SuppressLint("ViewHolder")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new row is inflated on every call instead of reusing convertView.
        val credit = skuDetails[position]
        val convertView = LayoutInflater.from(parent.context).inflate(R.layout.feature_row_item2, parent, false)

        convertView.findViewById<TextView>(R.id.title)!!.text = credit.title


        // Any sku other than these three gets resource id 0.
        convertView.findViewById<ImageView>(R.id.image)!!.setImageResource(when (credit.sku) {
            "creditpkg.sm" -> R.drawable.ic_small_credit
            "creditpkg.md", "creditpkg.lg" -> R.drawable.ic_big_credit
            else -> 0
        })


        convertView.findViewById<TextView>(R.id.description)!!.text = credit.run {
            val value = Global.creditsForPackageName(this.sku)
            parent.context.resources.getQuantityString(R.plurals.credit_semantic_description, value, value)
        }

        convertView.findViewById<TextView>(R.id.price)!!.text = credit.run {
            val creditsForPackageName = Global.creditsForPackageName(this.sku)
            // priceAmountMicros is the price times 1,000,000, so this divisor turns micros into a
            // price per single credit.
            val priceDivider = creditsForPackageName * 1000000
            val fl = this.priceAmountMicros.toFloat()
            val comparatorKey = fl / priceDivider

            // Fewer decimals for larger unit prices. Example: 4,990,000 micros for 10 credits
            // gives 0.499, below 10, so two decimals are shown; a unit price of 250 shows none.
            val p: Int = when {
                comparatorKey < 10 -> 2
                comparatorKey < 100 -> 1
                else -> 0
            }

            currencyFormat.minimumFractionDigits = p
            currencyFormat.maximumFractionDigits = p
            currencyFormat.minimumIntegerDigits = 1

            val unitCurrencyStr = currencyFormat.format((comparatorKey))
            if (this.sku == bestValueSku) {
                HtmlUtils.formatResourceHtml(parent.context, R.string.best_price_option, unitCurrencyStr)
            } else {
                parent.context.getString(R.string.price_per_credit, unitCurrencyStr)
            }
        }
        return convertView
    }

    /**
     * Orders packs by ascending Global.creditPackageIndex, not by price.
     */
    private class PriceComparator : Comparator<SkuDetails> {
        override fun compare(lhs: SkuDetails, rhs: SkuDetails): Int {
            val lhsIndex = Global.creditPackageIndex(lhs.sku)
            val rhsIndex = Global.creditPackageIndex(rhs.sku)

            return lhsIndex.compareTo(rhsIndex)
        }

    }
}
