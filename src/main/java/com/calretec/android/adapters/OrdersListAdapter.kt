/*
 * Shows each order line of a purchase as a row in a RecyclerView, with its title, size, quantity,
 * status, price, dispatch date and a rounded product picture loaded through Fresco.
 * onCreateViewHolder inflates the row layout and recomputes the shared image size, and
 * onBindViewHolder reads that size when it builds the image requests. It therefore relies on a
 * holder having been created before any bind. Tapping a row opens OrderItemDetailsActivity with
 * the line's id, its order id and the row position as extras.
 */
package com.calretec.android.adapters

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.calretec.android.activities.OrderItemDetailsActivity
import com.calretec.android.activities.R
import com.calretec.android.customviews.CustomTextView
import com.calretec.android.modelobjects.completeOrderDetails.OrderLines
import com.calretec.android.util.ColorGenerator

class OrdersListAdapter(
    val items: List<OrderLines>, val context: Context
) : RecyclerView.Adapter<OrdersListAdapter.OrderViewHolder>() {

    /**
     * Square pixel size for both image requests; it stays 0 until the first onCreateViewHolder
     * call sets it.
     */
    internal var productSmallImageSize = 0
    /**
     * Source of the random solid colour shown as a placeholder while a product image loads.
     */
    internal var mColorGenerator: ColorGenerator = ColorGenerator.MATERIAL
    internal var mDarkColorGenerator: ColorGenerator? = ColorGenerator.DARK_MATERIAL

    /**
     * Looks up every child view once per inflated row so binding does not search the tree again;
     * the fields are nullable because findViewById returns null when the layout lacks an id.
     */
    class OrderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val views: View

        val productImage: SimpleDraweeView?

        val productTitle: CustomTextView?

        val brandName: CustomTextView?

        val productSizes: CustomTextView?

        val productQty: CustomTextView?

        val price: CustomTextView?

        val totalRefundText: CustomTextView?

        val productItemRefundDetails: CustomTextView?

        val productDeliveryStatus: CustomTextView?

        val orderStatusDate: CustomTextView?

        val returnAcceptedTv: CustomTextView?

        val totalLayout: LinearLayout?

        init {
            this.views = view
            this.productImage = view.findViewById(R.id.img_itemimage)
            this.productTitle = view.findViewById(R.id.tv_order_itemname)
            this.brandName = view.findViewById(R.id.tv_order_brandName)
            this.productSizes = view.findViewById(R.id.tv_size)
            this.productQty = view.findViewById(R.id.tv_quantity)
            this.price = view.findViewById(R.id.tv_order_price)
            this.totalRefundText = view.findViewById(R.id.tv_order_item_non_refunable)
            this.productItemRefundDetails = view.findViewById(R.id.tv_order_item_non_refunable)
            this.productDeliveryStatus = view.findViewById(R.id.tv_order_status)
            this.orderStatusDate = view.findViewById(R.id.tv_order_status_date)
            this.returnAcceptedTv = view.findViewById(R.id.tv_order_item_non_refunable)
            this.totalLayout = view.findViewById(R.id.details_layout)
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): OrderViewHolder {
        val metrics =
            context.resources.displayMetrics
        // Scales the dimension resource by the screen density, so a value of 60 on a density 2.0
        // screen gives 120 pixels.
        productSmallImageSize = dpToPx(
            context.resources.getDimension(R.dimen.orders_product_image_size), metrics
        ).toInt()
        // Inflated against the parent for layout params but not attached, since RecyclerView
        // attaches rows itself.
        val itemView = LayoutInflater.from(context).inflate(
            R.layout.order_details_item_content,
            parent,
            false
        )
        return OrderViewHolder(
            itemView
        )
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
        val orderInfoObject = items[position]

        if (orderInfoObject is OrderLines) {
            holder.productTitle?.setText("" + orderInfoObject.title)
            // Size text falls back in order: first the name of the first size attribute value,
            // then sizes_in_set if it is non-null and its text is non-empty, and otherwise N/A.
            if (!orderInfoObject.product.sizes.attributes_values.isEmpty()) {
                holder.productSizes?.setText(orderInfoObject.product.sizes.attributes_values[0].name)
            } else if (orderInfoObject.product.sizes_in_set != null
                && orderInfoObject.product.sizes_in_set
                    .toString().length > 0
            ) {
                holder.productSizes?.setText(orderInfoObject.product.sizes_in_set)
            } else {
                holder.productSizes?.setText("N/A")
            }
            // Only the exact selling type LOOSE counts as single pieces, so a quantity of 3 shows
            // as 3 pc; any other type gets the set suffix.
            if (orderInfoObject.product.product_selling_type.contentEquals("LOOSE")) {
                holder.productQty?.setText(orderInfoObject.quantity.toString() + " pc")
            } else {
                holder.productQty?.setText(orderInfoObject.quantity.toString() + "set")
            }
            holder.productDeliveryStatus?.setText(orderInfoObject.status)
            // The price string resource supplies the format pattern and price_incl_tax fills its
            // placeholder.
            holder.price?.setText(
                String.format(
                    context.resources
                        .getString(R.string.price_details_price),
                    orderInfoObject.price_incl_tax
                )
            )
            holder.orderStatusDate?.setText("(" + orderInfoObject.est_dispatch_date + " )")

            // Thumbnail variant of the product image, loaded first as a low-res preview
            val image = orderInfoObject.product.images
                .replace("products", "products/thumbnail")
            // Full-size URI taken from the unchanged image path, while the thumbnail URI comes
            // from the rewritten path.
            val imageLargeUri = Uri.parse(
                orderInfoObject.product.images
            )
            val imageSmallUri = Uri.parse(image)

            // Both requests are downscaled to productSmallImageSize square, so decoded bitmaps
            // stay near the on-screen size.
            val request = ImageRequestBuilder
                .newBuilderWithSource(imageLargeUri)
                .setResizeOptions(
                    ResizeOptions(
                        productSmallImageSize,
                        productSmallImageSize
                    )
                )
                .build()
            val lowResRequest = ImageRequestBuilder
                .newBuilderWithSource(imageSmallUri)
                .setResizeOptions(
                    ResizeOptions(
                        productSmallImageSize,
                        productSmallImageSize
                    )
                )
                .build()
            // The controller shows the thumbnail request first and replaces it with the full image
            // once that finishes loading.
            val controller = Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(lowResRequest)
                .setImageRequest(request)
                .build()
            val roundingParams = RoundingParams.fromCornersRadius(7f)

            // A new hierarchy is built on every bind, so each binding picks a fresh random
            // placeholder colour.
            val hierarchy = GenericDraweeHierarchyBuilder(
                context.resources
            )
                .setPlaceholderImage(
                    ColorDrawable(
                        mColorGenerator
                            .getRandomColor()
                    )
                )
                .setRoundingParams(roundingParams)
                .build()
            holder.productImage!!.hierarchy = hierarchy
            holder.productImage!!.controller = controller
            // Scale type is set after the hierarchy is attached, so it changes the hierarchy the
            // view now uses.
            holder.productImage!!.hierarchy
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
            // The order line id is stored on the image view as its tag.
            holder.productImage!!.tag = orderInfoObject.id

            // The return label is hidden for lines whose return was accepted and shown for all
            // others.
            if (orderInfoObject.return_accepted) {
                holder.returnAcceptedTv!!.visibility = View.GONE
            } else {
                holder.returnAcceptedTv!!.visibility = View.VISIBLE
            }

        }

        holder.views.isClickable = true
        // The listener captures the order line and the position from this bind, and both are sent
        // as extras when the row is tapped.
        holder.views.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val i = Intent(
                    context,
                    OrderItemDetailsActivity::class.java
                )
                // Ids are passed as strings and the position as an int.
                i.putExtra("type", "buying")
                i.putExtra("order_line_id", "" + orderInfoObject.id)
                i.putExtra("position", position)
                i.putExtra("order_id", "" + orderInfoObject.order)
                context.startActivity(i)
            }
        })

    }

    private fun dpToPx(
        dp: Float,
        displayMetrics: DisplayMetrics
    ): Float {
        return dp * displayMetrics.density
    }

}
