/*
 * Shares product images, a product promotion message with a short link, a feed post image, or a
 * PDF of several products, depending on which extra the static launchers put in the Intent.
 * onCreate picks the flow from the extras. Before sharing, it checks the Fresco disk cache. If an
 * image is missing, a chain of PrefetchSubscriber callbacks downloads the remaining images one by
 * one, using downloadImageCount as a shared cursor, and then resumes the flow. Cached files are
 * decoded, stored again under calretec_andy_ names and exposed through FileProvider.
 * onActivityResult runs after each share and either sends the pending text or finishes.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfWriter;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.modelobjects.ecommObjects.EcommProductDetails;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.permissions.PermissionsManager;
import com.calretec.android.permissions.PermissionsResult;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.uiTypes.ecommShowCardProducts.ecommShowProducts.EcommShowProductsViewModel;
import com.calretec.android.util.DebugLog;
import com.calretec.android.util.Calretec;
import com.calretec.android.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import rx.functions.Action1;

/**
 * This Activity Fetch the Images from the Fresco and copy them in another location 
 * such that it can be shared without problem
 */
public class SpShareOldActivity extends BaseActivity {

	/**
	 * Stays -1 while no download has started; otherwise it holds the index being prefetched, and
	 * onNewResultImpl advances it after each success.
	 */
	private int downloadImageCount = -1;
	/**
	 * SHARE limits the target to the WhatsApp package. PROMOTE takes the promotion-link path in
	 * onCreate. Any other value uses a plain chooser.
	 */
	public enum Purpose {SHARE, DOWNLOAD, PROMOTE};
	/**
	 * Intent extra keys. onCreate tests PRODUCT, then PRODUCTS, then FEED_POST, and only the first
	 * one present is used.
	 */
	private static String PRODUCT = "product";
	private static String PRODUCTID = "productid";
	private static String PRODUCTS = "products";
	private static String FEED_POST = "feed_post";
	private static String TEXT = "text";
	private static String PURPOSE = "purpose";
	
	/**
	 * Holds either a Product or an EcommProductDetails; onCreate reads its images, id, title and
	 * price from whichever type it is.
	 */
	private Object product;
	private ArrayList<EcommShowProductsViewModel> productsList;
	private FeedPost feedPost;
	/**
	 * Set by convertToPdf to the file name only, without the folder.
	 */
	private String pdfFilePath = "";
	private String productId;
	private String text;
	private String title;
	private String price;
	private Purpose purpose;
	private ArrayList<String> imageList;
	/**
	 * Set after the text share, so the next onActivityResult finishes instead of sharing the text
	 * again.
	 */
	private boolean textShared = false;
	private CustomTextView imageShareText, textShareText;
	private ProgressBar progressbar;


	/**
	 * The product is added only when it is a Product or an EcommProductDetails. Any other type
	 * adds no PRODUCT extra, so onCreate takes none of its branches. The Purpose enum travels as a
	 * Serializable extra.
	 */
	public static void newActivity(Activity context, Object product, String text, Purpose purpose){
		Intent intent = new Intent(context, SpShareOldActivity.class);
		if(product instanceof Product) {
			intent.putExtra(PRODUCT, (Product)product);
		} else if (product instanceof EcommProductDetails) {
			intent.putExtra(PRODUCT, (EcommProductDetails)product);
		}
		intent.putExtra(TEXT, text);
		intent.putExtra(PURPOSE, purpose);
		context.startActivity(intent);
	}

	/**
	 * Adds only FEED_POST, so purpose stays null and text stays null for this flow.
	 */
	public static void sharePost(Context context, FeedPost feedPost){
		Intent intent = new Intent(context, SpShareOldActivity.class);
		intent.putExtra(FEED_POST, feedPost);
		context.startActivity(intent);
	}

	/**
	 * Copies the view models into a new list for putParcelableArrayListExtra; each element must
	 * therefore be Parcelable.
	 */
	public static void shareAsPDF(Activity context, ArrayList<EcommShowProductsViewModel> items){
		Intent intent = new Intent(context, SpShareOldActivity.class);
		ArrayList ecommProducts = new ArrayList<>();
		for(EcommShowProductsViewModel productsViewModel : items){
			ecommProducts.add(productsViewModel);
		}
		intent.putParcelableArrayListExtra(PRODUCTS, ecommProducts);
		context.startActivity(intent);
	}
	
	/**
	 * Chooses the share flow from the Intent extras and either shares at once or starts a prefetch
	 * chain that resumes the flow later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_sp_share);
		imageShareText = (CustomTextView) findViewById(R.id.images_sharing_text);
		textShareText = (CustomTextView) findViewById(R.id.text_sharing_text);

		if (getIntent().hasExtra(PRODUCT)) {
			product = getIntent().getExtras().getParcelable(PRODUCT);

			if (product instanceof Product) {
				imageList = ((Product) product).getImageUrls();
				productId = ((Product) product).getId()+"";
				title = ((Product) product).getTitle();
				// Reads the offer price of the first stock entry, so the stock list needs at least
				// one entry.
				price = ((Product) product).getStockInfo().get(0).getOfferPrice()+"";
			} else if (product instanceof EcommProductDetails) {
				imageList = ((EcommProductDetails) product).getImagesArray();
				productId = ((EcommProductDetails) product).getId()+"";
				title = ((EcommProductDetails) product).getTitle();
				price = ((EcommProductDetails) product).getOfferPrice()+"";
			}

			text = getIntent().getExtras().getString(TEXT);
			purpose = (Purpose) getIntent().getExtras().getSerializable(PURPOSE);

			progressbar = (ProgressBar) findViewById(R.id.progressbar);

			// Shows the second step label only when there is text to share after the images.
			if(purpose != Purpose.PROMOTE) {
				if (text != null && !text.isEmpty()) {
					textShareText.setVisibility(View.VISIBLE);
				} else {
					textShareText.setVisibility(View.GONE);
				}

				// Stops at the first uncached image. Every image before it is already on disk, and
				// the prefetch chain fetches it and each later index, whether or not those are
				// cached.
				for (int i = 0; i < imageList.size(); i++) {
					Uri imageUri = Uri.parse(imageList.get(i));
					File cachedImage = Utility.getCachedImageOnDiskFromFresco(imageUri);
					if (cachedImage == null) {
						downloadImageCount = i;
						downloadNewImages(imageList.get(i));
						break;
					}
				}
				
				// Share at once only if the scan started no download, which leaves the counter at -1.
				// Otherwise the PrefetchSubscriber chain downloads from that index to the end and
				// then calls getImagesAndShare.
				if(downloadImageCount == -1){
					getImagesAndShare();
				}
				
				// Returns so the promotion code below runs only for PROMOTE.
				return;
			}
			
			// Builds the promotion text from the user's first name, title, price and a fixed code
			// line. The short link is appended later, in shortenLink, before sharing.
			try {
				textShareText.setVisibility(View.GONE);
				imageShareText.setText("Sharing ...");
				// A null user means nobody is logged in. The activity then shows a toast and
				// shares nothing.
				if(((Calretec)getApplication()).getUser_2() != null) {
					StringBuilder promoteText = new StringBuilder(((Calretec) getApplication()).getUser_2().getFirstName() + " recommends you to purchase this item on Shopapp.\n").append(title).append("\n");
					promoteText.append(getResources().getString(R.string.rupee_symbol) + price).append("\n");
					promoteText.append("Get additional 10% off. Use code - GET10").append("\n");
					promoteText.append("Click below to purchase now:").append("\n");

					final StringBuilder dynamicLink = new StringBuilder();
					dynamicLink.append("http://www.shop.example/promote/?productId=" + productId + "&userId=" + ((Calretec) getApplication()).getUser_2().getId());

					Uri deepLink = Uri.parse(dynamicLink.toString());
					buildDeepLink(deepLink, 0, promoteText);
				}
				else{
					showToast("You must login");
				}
			} catch (Exception e) {}
		} else if (getIntent().hasExtra(PRODUCTS)){
			// checkForImagesBeforePDF may start a download and set the counter. The PDF is built
			// here only when every image is already cached; otherwise the prefetch chain builds
			// it.
			productsList = getIntent().getParcelableArrayListExtra(PRODUCTS);
			if(productsList != null && !productsList.isEmpty()){
				checkForImagesBeforePDF(productsList);
				if(downloadImageCount == -1){
					convertToPdf(productsList);
				}
			}
		} else if (getIntent().hasExtra(FEED_POST)){
			// When permission set 5 is granted, the post is shared. When a rationale is due, the
			// app settings screen opens and nothing is shared. Otherwise permission is requested,
			// and the post is shared once it is granted.
			textShareText.setVisibility(View.GONE);
			imageShareText.setText("Sharing post...");
			feedPost = (FeedPost) getIntent().getParcelableExtra(FEED_POST);
			if(PermissionsManager.get().areMultiplePermissionsGranted(5)){
				sharingPost();
			} else if(PermissionsManager.get().shouldShowRequestRationaleForMultiplePermissions(this, 5)){
				showToast("Switch on Storage Permission to share pictures");
				PermissionsManager.get().intentToAppSettings(this);
			} else{
				PermissionsManager.get().requestMultiplePermissions(5).subscribe(new Action1<PermissionsResult>() {
					@Override
					public void call(PermissionsResult permissionsResult) {
						if(permissionsResult.isGranted()){
							sharingPost();
						} else{
							showToast("Switch on Storage Permission to share pictures");
						}
					}
				});
			}
		}
	}

	/**
	 * Sends every image URI to the WhatsApp package with no chooser. If no activity matches,
	 * startActivityForResult throws ActivityNotFoundException, which is logged. Request code 222
	 * brings control back to onActivityResult.
	 */
	public void shareWhatsappImages( ArrayList<Uri> alluri) {
		dismissProgressDialog();
		try {
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND_MULTIPLE);
			share.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
					alluri);
			share.setPackage("com.whatsapp");
			share.setType("image/*");
			startActivityForResult(share, 222);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The FileProvider authority must match a provider declared for the app. getUriForFile throws
	 * IllegalArgumentException for files outside that provider's configured paths.
	 */
	public void sharePdf( File pdfFile) {
		dismissProgressDialog();
		try {
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			Uri uri = FileProvider.getUriForFile(SpShareOldActivity.this, "com.calretec.android.activities.provider", pdfFile);
			share.putExtra(Intent.EXTRA_STREAM, uri);
			share.setType("application/pdf");
			startActivityForResult(Intent.createChooser(share, "Send to:"), 222);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called from onActivityResult after the images. It is limited to WhatsApp only for SHARE, and
	 * it still goes through a chooser.
	 */
	public void shareText( String content) {
		dismissProgressDialog();
		try {
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.putExtra(Intent.EXTRA_TEXT, content);
			if (purpose == Purpose.SHARE)
				share.setPackage("com.whatsapp");
			share.setType("text/plain");
			startActivityForResult(Intent.createChooser(share, "Send to:"), 222);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sharePromoteProduct(String content) {
		dismissProgressDialog();
		try {
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.putExtra(Intent.EXTRA_TEXT, content);

			// Only the first image is attached. The name has no index, as in calretec_andy_42_.jpg.
			// If that image is not cached, the share falls back to plain text.
			File cachedImage = Utility.getCachedImageOnDiskFromFresco(Uri.parse(imageList.get(0)));
			if (cachedImage != null) {
				Bitmap bitmap = null;
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				try {
					bitmap = decodeCachedFile(cachedImage, options);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				// Stores the decoded bitmap as a separate file so FileProvider can grant the
				// receiving app a content URI for it.
				String imagePath = Utility.storeImage(bitmap,
						"calretec_andy_" + productId + "_" + ".jpg");
				File imgFile = new File(imagePath);
				Uri uri = FileProvider.getUriForFile(SpShareOldActivity.this, "com.calretec.android.activities.provider", imgFile);
				share.putExtra(Intent.EXTRA_STREAM, uri);
				share.setType("image/*");
			} else {
				share.setType("text/plain");
			}
			if (purpose == Purpose.SHARE)
				share.setPackage("com.whatsapp");
			// When this share returns, onActivityResult still shares the extra text if there is
			// any.
			startActivityForResult(Intent.createChooser(share, "Send to:"), 222);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On a cache miss, sets the counter to 1 and prefetches. onNewResultImpl then raises it to 2.
	 * Because imageList and productsList are null in this flow, control falls through to the
	 * FEED_POST branch, and sharingPost runs again with the image now on disk.
	 */
	public void sharingPost(){
		try {
			File cachedImage = Utility.getCachedImageOnDiskFromFresco(Uri.parse(feedPost.getPostImage()));
			if (cachedImage == null) {
				downloadImageCount = 1;
				downloadNewImages(feedPost.getPostImage());
			} else {
				String postText = "http://www.shop.example/mobile/feedpost/?id=" + feedPost.getId();
				// productId is never set in this flow, so the copy is named
				// calretec_andy_null_0.jpg.
				Uri uri = getImageUri(feedPost.getPostImage(),0) ;
				sharPost(uri, "Hey checkout this post\n" + postText);
			}
		} catch (Exception e){
			e.printStackTrace();
			showToast("Could not share post");
		}
	}
	
	/**
	 * Each call starts one disk-cache prefetch with a new subscriber. The immediate UI-thread
	 * executor runs the callbacks on the main thread, so they can update views and start
	 * activities.
	 */
	public void downloadNewImages(String imageUrl) {
		Uri imageUri = Uri.parse(imageUrl);
		PrefetchSubscriber dataSubscriber = new PrefetchSubscriber();
		DataSource<Void> dataSource = Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(imageUri), null);
		dataSource.subscribe(dataSubscriber, UiThreadImmediateExecutorService.getInstance());
	}
	
	/**
	 * Builds one URI per image in list order. An image that is still not cached gives a null
	 * entry. The share is sent after a fixed 1500 ms delay on the main-thread Handler.
	 */
	public void getImagesAndShare() {
		final ArrayList<Uri> sharingUriList = new ArrayList<Uri>();
		
		for (int i = 0; i < imageList.size(); i++) {
			Uri uri = getImageUri(imageList.get(i),i);
			sharingUriList.add(uri);
		}
		

		final Handler mHAndler = new Handler();
		mHAndler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// SHARE goes straight to WhatsApp; any other purpose shows a toast and opens a
				// general chooser.
				if (purpose == Purpose.SHARE) {
					shareWhatsappImages(sharingUriList);
				} else {
					showToast("Images Downloaded");
					sharenormal(sharingUriList);
				}
			}
		}, 1500);
	}

	/**
	 * Returns null when Fresco has no disk copy. Otherwise it decodes the cached file, writes an
	 * indexed copy and returns its content URI.
	 */
	public Uri getImageUri(String imageUrl, int i) {
		Uri uri = null;
		// Looks up the cached image by its URL, as the other copy helpers do.
		File cachedImage = Utility.getCachedImageOnDiskFromFresco(Uri.parse(imageUrl));
		if (cachedImage != null) {
			Bitmap bitmap = null;
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			try {
				bitmap = decodeCachedFile(cachedImage, options);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
			// Copy name is calretec_andy_<productId>_<i>.jpg, so product 42 gives
			// calretec_andy_42_0.jpg, calretec_andy_42_1.jpg and so on. A repeat share of the same
			// product reuses these names.
			String imagePath = Utility.storeImage(bitmap,
					"calretec_andy_" + productId + "_" +i
							+ ".jpg");
			File imgFile = new File(imagePath);
			uri = FileProvider.getUriForFile(SpShareOldActivity.this, "com.calretec.android.activities.provider", imgFile);
		}
		
		return uri;
	}

	/**
	 * Ignores the request and result codes. After the first share returns with non-empty text
	 * still unsent, the labels are updated and the text is shared 1500 ms later. The next return,
	 * or any return with null or empty text, finishes the activity.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (text != null) {
			if (!text.isEmpty() && !textShared) {
				
				imageShareText.setTextColor(getResources().getColor(R.color.light_black));
				imageShareText.setText("1) Images Shared.");
				textShareText.setText("2) Sharing Text ...");
				textShareText.setTextColor(getResources().getColor(R.color.black));
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						shareText(text);
						textShared = true;
					}
				}, 1500);
			} else {
				finish();
			}
		} else {
			finish();
		}
	}

	/**
	 * Advances the shared cursor after each successful prefetch, then either fetches the next
	 * image or resumes the flow that is waiting. Example with three product images where index 1
	 * was missing: the counter goes to 2, so index 2 is fetched. It then goes to 3, which is not
	 * below the size, so getImagesAndShare runs.
	 */
	private class PrefetchSubscriber extends BaseDataSubscriber<Void> {

		@Override
		protected void onNewResultImpl(DataSource<Void> dataSource) {

			downloadImageCount++;
			// imageList is set only in the PRODUCT flow, so this branch serves products. In the
			// PRODUCTS flow the next branch walks the product view models instead.
			if (imageList != null && downloadImageCount < imageList.size()) {
				if(getIntent().hasExtra(PRODUCT)) {
					downloadNewImages(imageList.get(downloadImageCount));
				}
			} else if(productsList != null && downloadImageCount < productsList.size()){
				downloadNewImages(productsList.get(downloadImageCount).getEcommChildCard().getEcommProduct().getImage());
			} else if(getIntent().hasExtra(PRODUCT)) {
				getImagesAndShare();
			} else if(getIntent().hasExtra(PRODUCTS)){
				convertToPdf(productsList);
			} else if (getIntent().hasExtra(FEED_POST)){
				sharingPost();
			}
		}

		@Override
		protected void onFailureImpl(DataSource<Void> dataSource) {
			// Stops the flow with a message instead of requesting the image again.
			dismissProgressDialog();
			showToast("Could not download images");
			finish();
		}
	}

	/**
	 * Like shareWhatsappImages but with no package, so the chooser lists every app that accepts
	 * several images.
	 */
	public void sharenormal(ArrayList<Uri> alluri) {
		dismissProgressDialog();
		try {
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND_MULTIPLE);
			share.putParcelableArrayListExtra(Intent.EXTRA_STREAM,
					alluri);

			share.setType("image/*");
			startActivityForResult(
					Intent.createChooser(share, "Send to:"), 222);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends one image with the post text and link in a single ACTION_SEND through a chooser.
	 */
	public void sharPost( Uri uri, String content) {
		dismissProgressDialog();
		try {
			Intent share = new Intent();
			share.setAction(Intent.ACTION_SEND);
			share.putExtra(Intent.EXTRA_STREAM, uri);
			share.putExtra(Intent.EXTRA_TEXT, content);
			share.setType("image/*");
			startActivityForResult(Intent.createChooser(share, "Send to:"), 222);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes one A4 page per product with id, title, brand, a blank line and the image, then hands
	 * the file to sharePdf. On any exception it closes the document and stream and returns false.
	 * Its callers ignore the result.
	 */
	private boolean convertToPdf(ArrayList<EcommShowProductsViewModel> ecommProducts){
		Document document = new Document(PageSize.A4);
		FileOutputStream outputStream = null;
		try {
			// mkdir creates only this last folder, under the external storage root.
			String path = Environment.getExternalStorageDirectory().toString()+"/Calretec";
			File file = new File(path);
			if(!file.exists()){
				file.mkdir();
			}
			// The millisecond timestamp gives each export its own file name inside the Calretec
			// folder on external storage.
			pdfFilePath = "calretec_andy_"+System.currentTimeMillis()+".pdf";
			file = new File(file, pdfFilePath);

			if(!file.exists()){
				file.createNewFile();
			}

			outputStream = new FileOutputStream(file);
			PdfWriter.getInstance(document, outputStream);
			document.open();
			for(EcommShowProductsViewModel viewModel : ecommProducts){
				DebugLog.e(document.getPageNumber()+"::pagenumber");
				EcommProduct product = viewModel.getEcommChildCard().getEcommProduct();
				// The copy is named by product id, as in calretec_andy_42_.jpg. A null result makes
				// the following line throw, and the outer catch then returns false.
				File imageFile = getFileForCachedImage(product.getImage(), product.getId());
				Image image = Image.getInstance(imageFile.getAbsolutePath());
				// A4 in iText is 595 by 842 points, and the default margins are 36. An image wider
				// or taller than the page is scaled to fit 523 by 643.7 points, which is 842 minus
				// 72 minus 126.3, leaving 15 percent of the height for the text lines. Smaller
				// images keep their size.
				if(PageSize.A4.getWidth() - image.getWidth() < 0){
					image.scaleToFit(PageSize.A4.getWidth() - document.leftMargin() - document.rightMargin(), PageSize.A4.getHeight() - document.topMargin() - document.bottomMargin() - (15 * PageSize.A4.getHeight()/100));
				} else if(PageSize.A4.getHeight() - image.getHeight() < 0){
					
					image.scaleToFit(PageSize.A4.getWidth() - document.leftMargin() - document.rightMargin(), PageSize.A4.getHeight() - document.topMargin() - document.bottomMargin() - (15 * PageSize.A4.getHeight()/100));
				}
				image.setAbsolutePosition(0, 0);
				// iText ignores newPage on an empty page, so the first product starts on page one.
				document.newPage();
				document.add(new Paragraph(product.getId()));
				document.add(new Paragraph(product.getTitle()));
				document.add(new Paragraph(product.getBrand()));
				
				document.add(new Chunk(Chunk.NEWLINE));
				// An inline image Chunk with changeLeading set to true makes the line height
				// follow the image height.
				Paragraph paragraph = new Paragraph(new Chunk(image, 0, 0, true));
				
				document.add(paragraph);
			}
			// Closing the document flushes the PDF and closes the underlying stream, so the file
			// is complete before it is shared.
			document.close();
			sharePdf(file);
		} catch (Exception e){
			e.printStackTrace();
			if(document.isOpen()){
				try {
					document.close();
				} catch (Exception closeException) {
					closeException.printStackTrace();
				}
			}
			if(outputStream != null){
				try {
					outputStream.close();
				} catch (IOException closeException) {
					closeException.printStackTrace();
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * Returns null when the image is not cached. Otherwise it writes a copy named after the
	 * product id and recycles the decoded bitmap, which is no longer needed once stored.
	 */
	public File getFileForCachedImage(String imageUrl, long id) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		File cachedImage = Utility.getCachedImageOnDiskFromFresco(Uri.parse(imageUrl));
		File imageFile = null;
		if (cachedImage != null) {
			Bitmap bitmap = null;
			try {
				bitmap = decodeCachedFile(cachedImage, options);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			String imagePath = Utility.storeImage(bitmap, "calretec_andy_" + id+"_"+ ".jpg");
			imageFile = new File(imagePath);
			if(!bitmap.isRecycled()){
				bitmap.recycle();
			}
		}
		return imageFile;
	}
	
	
	/**
	 * Opens the file, decodes it with the given options and closes the stream in finally. A
	 * missing file raises FileNotFoundException to the caller. decodeStream returns null for data
	 * it cannot decode.
	 */
	private static Bitmap decodeCachedFile(File file, BitmapFactory.Options options) throws FileNotFoundException {
		FileInputStream inputStream = new FileInputStream(file);
		try {
			return BitmapFactory.decodeStream(inputStream, null, options);
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Leaves the counter at -1 when every product image is cached, which onCreate checks.
	 * Otherwise it records the first missing index and starts the chain there.
	 */
	public void checkForImagesBeforePDF(ArrayList<EcommShowProductsViewModel> ecommProducts){
		for (int i = 0; i < ecommProducts.size(); i++) {
			String url = ecommProducts.get(i).getEcommChildCard().getEcommProduct().getImage();
			Uri imageUri = Uri.parse(url);
			File cachedImage = Utility.getCachedImageOnDiskFromFresco(imageUri);
			if (cachedImage == null) {
				downloadImageCount = i;
				downloadNewImages(url);
				break;
			}
		}
	}
	
	/**
     * Build the dynamic link for the deep link and shorten it.
     * @param deepLink the deep link that you want the short URL to point to.
     */
    public void buildDeepLink(Uri deepLink, int minVersion, StringBuilder promoteText) {


        // Set dynamic link parameters:
        //  * Domain
        //  * Android Parameters
        //  * iOS Parameters
        //  * Deep link
        DynamicLink.Builder builder = FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setDynamicLinkDomain("links.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder()
                        .setMinimumVersion(minVersion)
                        .build())
                .setIosParameters(new DynamicLink.IosParameters.Builder("YOUR_IOS_BUNDLE_ID")
                        .setAppStoreId("YOUR_APP_STORE_ID")
                        .setFallbackUrl(Uri.parse("https://itunes.apple.com/WebObjects/MZStore.woa/wa/viewSoftware?id=YOUR_APP_STORE_ID&mt=8"))
                        .build())
                .setLink(deepLink);

        // Builds the long link locally, from the given parameters; no network request is made yet.
        Uri dynamicLinkUrl = builder.buildDynamicLink().getUri();

        // The shortening runs asynchronously, so the promotion share happens inside its callback.
        shortenLink(dynamicLinkUrl, promoteText);
    }

    /**
     * Asks Firebase Dynamic Links for a short link. The listener is tied to this activity and is
     * removed when the activity stops. A failed task leaves the screen as it is, with nothing
     * shared.
     */
    private void shortenLink(Uri deepLink, StringBuilder promoteText) {

        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLongLink(deepLink)
                .buildShortDynamicLink()
                .addOnCompleteListener(this, new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {

                            // Short link created
                            final Uri shortLink = task.getResult().getShortLink();
                            // The preview link is only logged.
                            Uri flowChartLink = task.getResult().getPreviewLink();

                            DebugLog.e("shortLink::" + shortLink.toString());
                            DebugLog.e("flowChartLink::" + flowChartLink.toString());

                            // Appends the short link after the "Click below to purchase now:" line
                            // built in onCreate.
                            promoteText.append(shortLink);

                            sharePromoteProduct(promoteText.toString());

                        }
                    }
                });
    }

	@Override
	public void onProgressBarCancelled() {

	}
}
