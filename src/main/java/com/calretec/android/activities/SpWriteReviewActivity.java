/*
 * Shows the product of an order line passed in by newActivity and collects review images picked
 * through SpImagePickerActivity. Picked paths come back in onActivityResult and go through
 * setImage, while deletions arrive through the renderer listener; both edit the adapter's item
 * list in place and then refresh it. The list keeps an empty model with a null image URL at its
 * end as the add-image slot, but only while it holds fewer than MAX_PROD_TO_SELECT entries. The
 * list starts empty, so the first image is picked by tapping the image layout.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toolbar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.calretec.android.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.listeners.SpSingleClickListener;
import com.calretec.android.modelobjects.resellObjects.OrderLine;
import com.calretec.android.uiTypes.ecommReviewImage.EcommReviewImageRender;
import com.calretec.android.uiTypes.ecommReviewImage.EcommReviewImageViewModel;
import com.calretec.android.util.DisplayUtils;
import com.calretec.android.util.SpScreensTypes;
import com.calretec.android.util.StringUtils;
import com.calretec.android.util.Utility;
import com.calretec.renderrecyclerviewadapter.RendererRecyclerViewAdapter;
import com.calretec.renderrecyclerviewadapter.ViewRenderer;

public class SpWriteReviewActivity extends AppCompatActivity  {

    /**
     * Request code for the picker launch in selectImage; onActivityResult only reads results that
     * carry this code.
     */
    private static final int IMAGE_EDIT_REQ_CODE = 3;
    private SimpleDraweeView productImage;
    private CustomTextView productTitle, productPrice;
    private OrderLine orderLine;
    private LinearLayout imageLayout;
    private RecyclerView reviewImagesRecyclerView;
    /**
     * Shared by setImage and the delete listener; both cast its items to EcommReviewImageViewModel
     * when reading them.
     */
    RendererRecyclerViewAdapter rendererProductsAdapter = new RendererRecyclerViewAdapter();
    /**
     * Cap on list entries with the empty slot counted: three images plus the slot make four, and a
     * fourth image takes the slot's place.
     */
    private int MAX_PROD_TO_SELECT = 4;

    /**
     * The key "orderline" must match the one onCreate reads with getParcelable, so the OrderLine
     * travels as a Parcelable.
     */
    public static void newActivity(Activity in, OrderLine orderLine) {
        Intent intent = new Intent(in, SpWriteReviewActivity.class);
        intent.putExtra("orderline", orderLine);
        in.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_write_review);
        productImage = (SimpleDraweeView) findViewById(R.id.img_order_product);
        productTitle = (CustomTextView) findViewById(R.id.cv_product_title);
        productPrice = (CustomTextView) findViewById(R.id.cv_product_price);
        imageLayout = (LinearLayout) findViewById(R.id.ll_image);
        reviewImagesRecyclerView = (RecyclerView) findViewById(R.id.rv_review_images);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_default);
        // android.widget.Toolbar is the framework widget, so it is installed with setActionBar and
        // read back with getActionBar rather than setSupportActionBar.
        setActionBar(toolbar);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Without this extra, orderLine stays null and setOrderDetails returns before touching the
        // header views.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("orderline")) {
            orderLine = getIntent().getExtras().getParcelable("orderline");
        }

        setOrderDetails(orderLine);
        imageLayout.setOnClickListener(new SpSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                selectImage();
            }
        });

        rendererProductsAdapter.registerRenderer(createProductsRender());
        reviewImagesRecyclerView.setAdapter(rendererProductsAdapter);
    }

    private ViewRenderer createProductsRender() {
        // The source string "source_write_reviews" is passed to the renderer as is; item clicks do
        // nothing here, while the delete and add-image callbacks edit the list or open the picker.
        return new EcommReviewImageRender(SpWriteReviewActivity.this, "source_write_reviews", new EcommReviewImageRender.Listener() {
            @Override
            public void onImageItemClicked(EcommReviewImageViewModel model, int position) {

            }

            @Override
            public void onImageDeleted(EcommReviewImageViewModel model, int position) {
                // Removes by adapter position and then restores the slot: deleting B from [A, B,
                // C, D] leaves [A, C, D]; size 3 is under 4 and D has a URL, so an empty slot is
                // appended.
                rendererProductsAdapter.getTotalmItems().remove(position);
                rendererProductsAdapter.notifyItemRemoved(position);
                // Re-add the empty "add image" slot if there is room and it is not already last
                if (rendererProductsAdapter.getTotalmItems().size() < MAX_PROD_TO_SELECT) {
                    if (((EcommReviewImageViewModel) rendererProductsAdapter.getTotalmItems().get(rendererProductsAdapter.getTotalmItems().size() - 1)).getImageUrl() != null) {
                        rendererProductsAdapter.getTotalmItems().add(new EcommReviewImageViewModel());
                    }
                }
                // A full refresh follows notifyItemRemoved because appending the slot changes the
                // list without its own notification.
                rendererProductsAdapter.notifyDataSetChanged();

            }

            @Override
            public void onAddImageClicked() {
                selectImage();
            }
        });
    }

    public void selectImage() {
        Intent imagePickerIntent = new Intent(SpWriteReviewActivity.this, SpImagePickerActivity.class);
        imagePickerIntent.putExtra("sellStepperPage", SpScreensTypes.EDIT_PROFILE.ordinal());
        this.startActivityForResult(imagePickerIntent, IMAGE_EDIT_REQ_CODE);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        String path = "";
        // resultCode is not checked, so any returned data under this request code is read. A
        // single "path" takes precedence over "paths", and from a list only the first entry is
        // used, so each pick adds one image.
        if (requestCode == IMAGE_EDIT_REQ_CODE && data != null) {
            if (data.getExtras().containsKey("path")) {
                path = data.getExtras().getString("path");
                Log.d("FRESCO__", path);
                setImage(path);
            } else if (data.getExtras().containsKey("paths")) {
                path = data.getExtras().getStringArrayList("paths").get(0);
                Log.d("FRESCO__", path);
                setImage(path);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setImage(String path) {
        EcommReviewImageViewModel ecommReviewImageViewModel = new EcommReviewImageViewModel();
        ecommReviewImageViewModel.setImageUrl(path);

        // Drop the trailing empty "add image" slot before appending the new image
        if (rendererProductsAdapter.getTotalmItems().size() > 0) {
            if (((EcommReviewImageViewModel) rendererProductsAdapter.getTotalmItems().get(rendererProductsAdapter.getTotalmItems().size() - 1)).getImageUrl() == null) {
                rendererProductsAdapter.getTotalmItems().remove(rendererProductsAdapter.getTotalmItems().size() - 1);
            }
        }
        rendererProductsAdapter.addItem(ecommReviewImageViewModel);
        // Example: [A, slot] becomes [A], then [A, B]; 2 is under 4 and B has a URL, so a new slot
        // gives [A, B, slot]. Starting from [A, B, C, slot], the result is [A, B, C, D] with no
        // slot.
        if (rendererProductsAdapter.getTotalmItems().size() < MAX_PROD_TO_SELECT) {
            if (((EcommReviewImageViewModel) rendererProductsAdapter.getTotalmItems().get(rendererProductsAdapter.getTotalmItems().size() - 1)).getImageUrl() != null) {
                rendererProductsAdapter.getTotalmItems().add(new EcommReviewImageViewModel());
            }
        }
        rendererProductsAdapter.notifyDataSetChanged();
    }

    private void setOrderDetails(OrderLine orderLine) {
        if (orderLine == null)
            return;
        if (orderLine.getOrderProduct() == null)
            return;
        // Only the first product image URL is shown, and only if StringUtils.isString accepts it;
        // otherwise the drawee keeps its layout setup.
        boolean hasImageUrl = !orderLine.getOrderProduct().getImageUrls().isEmpty();
        String imgUrl = hasImageUrl ? orderLine.getOrderProduct().getImageUrls().get(0) : null;
        if (hasImageUrl && StringUtils.isString(imgUrl)) {
            // Requests a square image at half the screen width, e.g. 540 by 540 on a screen 1080
            // pixels wide; FIT_XY then stretches it to the view's bounds.
            int imageSize = DisplayUtils.getScreenWidth(SpWriteReviewActivity.this) / 2;
            DraweeController controller = Utility.setEcommImageUri(imgUrl, null, imageSize, imageSize, productImage, this);
            GenericDraweeHierarchy hier2 = new GenericDraweeHierarchyBuilder(getResources())
                    .setPlaceholderImage(new ColorDrawable(ResourcesCompat.getColor(this.getResources(), R.color.place_holder_calretec_red, null)))
                    .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                    .build();
            productImage.setHierarchy(hier2);
            productImage.setController(controller);
            productImage.setBackgroundColor(Color.WHITE);
        }
        productTitle.setText(orderLine.getOrderProduct().getTitle());
        String symbol = getResources().getString(R.string.rupee_symbol);
        // The price is the rupee symbol resource followed directly by the text of getCostPrice,
        // with no number formatting.
        productPrice.setText(symbol + orderLine.getOrderProduct().getCostPrice());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow reports android.R.id.home and is handled as a back press.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
