/*
 * Shares one item, or a list of products, through the system chooser, then closes. Static
 * launchers put the item, a Purpose and optional text, target or package name into extras, and
 * onCreate reads them back and branches on the Purpose. Most branches start an asynchronous
 * DeepLinkHelper call, which reports back through onPreFetchSuccess, onPreFetchFailure or
 * onShortUrlSuccess. For SHARE_PDF the activity first makes sure each product image is on disk,
 * one download at a time, then requests one short dynamic link per product, writes an A4 PDF with
 * iText and shares it. Any result from the chooser finishes the activity through onActivityResult.
 */
package com.calretec.android.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.itextpdf.text.Anchor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.pdf.PdfWriter;
import com.calretec.android.R;
import com.calretec.android.customviews.CustomTextView;
import com.calretec.android.helper.DeepLinkHelper;
import com.calretec.android.modelobjects.ecommObjects.EcommProduct;
import com.calretec.android.modelobjects.ecommObjects.EcommProductDetails;
import com.calretec.android.modelobjects.resellObjects.Product;
import com.calretec.android.modelobjects.resellObjects.UserInfo;
import com.calretec.android.posts.modelObjects.FeedPost;
import com.calretec.android.posts.modelObjects.PostDetails;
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

/**
 * Implements the helper's callback so the helper can report image prefetch results and finished
 * short links back to this screen.
 */
public class SpShareActivity extends BaseActivity implements DeepLinkHelper.PreFetchSubscriberCallback {
    /**
     * Extra keys shared by every launcher and onCreate; both sides must use the same names or the
     * hand-off silently loses values.
     */
    private static String OBJECT = "object";
    private static String PURPOSE = "purpose";
    private static String PACKAGE_NAME = "packagename";
    private static String TEXT = "text";
    private static String SHARE_TO = "shareto";
    private CustomTextView imageShareText, textShareText;
    private ProgressBar progressbar;
    private DeepLinkHelper deepLinkHelper;
    /**
     * Item read from the OBJECT extra. Its runtime type decides which helper call and which image
     * URL are used. For SHARE_PDF the OBJECT extra holds a list, which onCreate and
     * onPreFetchSuccess read separately with getParcelableArrayListExtra.
     */
    private Object product;
    /**
     * Holds only the file name of the last generated PDF; convertToPdf joins it with the
     * directory.
     */
    private String pdfFilePath = "";
    private Purpose purpose;
    private UserInfo myUserInfo;
    /**
     * Starts as All and is replaced in onCreate by the SHARE_TO extra, or by the package name rule
     * when a package name was passed.
     */
    private ShareTo shareto = ShareTo.All;
    /**
     * Stays null unless a launcher passed one; it is forwarded to the helper in onShortUrlSuccess.
     */
    private String packageName = null;

    /**
     * Only the five listed model types are stored under OBJECT; any other object leaves OBJECT
     * out. A null packageName adds no extra, so shareto keeps its default or the SHARE_TO value.
     */
    public static void newActivity(Activity context, Object object, Purpose purpose, String packageName) {
        Intent intent = new Intent(context, SpShareActivity.class);
        if (object instanceof Product) {
            intent.putExtra(OBJECT, (Product) object);
        } else if (object instanceof EcommProductDetails) {
            intent.putExtra(OBJECT, (EcommProductDetails) object);
        } else if (object instanceof FeedPost) {
            intent.putExtra(OBJECT, (FeedPost) object);
        } else if (object instanceof PostDetails) {
            intent.putExtra(OBJECT, (PostDetails) object);
        } else if (object instanceof UserInfo) {
            intent.putExtra(OBJECT, (UserInfo) object);
        }
        intent.putExtra(PURPOSE, purpose);
        if (packageName != null) {
            intent.putExtra(PACKAGE_NAME, packageName);
        }
        context.startActivity(intent);
    }

    /**
     * Overload without a package name. PostDetails is not among the types it stores. For SHARE_PDF
     * the object must be an ArrayList of EcommShowProductsViewModel, which matches none of the
     * checks above, so OBJECT is written only once, as a parcelable list.
     */
    public static void newActivity(Activity context, Object object, Purpose purpose) {
        Intent intent = new Intent(context, SpShareActivity.class);
        if (object instanceof Product) {
            intent.putExtra(OBJECT, (Product) object);
        } else if (object instanceof EcommProductDetails) {
            intent.putExtra(OBJECT, (EcommProductDetails) object);
        } else if (object instanceof FeedPost) {
            intent.putExtra(OBJECT, (FeedPost) object);
        } else if (object instanceof UserInfo) {
            intent.putExtra(OBJECT, (UserInfo) object);
        }
        intent.putExtra(PURPOSE, purpose);
        if (purpose == Purpose.SHARE_PDF) {
            ArrayList<EcommShowProductsViewModel> tempList = new ArrayList<>();
            // An object that is not a list, launched with SHARE_PDF, throws ClassCastException
            // here before the activity starts.
            final ArrayList<EcommShowProductsViewModel> allProducts = (ArrayList<EcommShowProductsViewModel>) object;
            for (EcommShowProductsViewModel data : allProducts) {
                tempList.add(data);
            }
            intent.putParcelableArrayListExtra(OBJECT, tempList);
        }

        context.startActivity(intent);
    }

    /**
     * The caller chooses the purpose. The text goes under TEXT, and onCreate reads it back for the
     * helper's invite call.
     */
    public static void inviteGamifiedFriend(Activity context, Object object, Purpose purpose, String sharableText) {
        Intent intent = new Intent(context, SpShareActivity.class);
        if (object instanceof Product) {
            intent.putExtra(OBJECT, (Product) object);
        } else if (object instanceof EcommProductDetails) {
            intent.putExtra(OBJECT, (EcommProductDetails) object);
        }
        intent.putExtra(TEXT, sharableText);
        intent.putExtra(PURPOSE, purpose);
        context.startActivity(intent);
    }

    /**
     * Fixes the purpose to USER_REFERRAL and passes an explicit ShareTo. No package name is set,
     * so onCreate keeps that ShareTo.
     */
    public static void initiateReferral(Activity context, UserInfo object, String text, ShareTo to) {
        Intent intent = new Intent(context, SpShareActivity.class);
        intent.putExtra(OBJECT, object);
        intent.putExtra(TEXT, text);
        intent.putExtra(PURPOSE, Purpose.USER_REFERRAL);
        intent.putExtra(SHARE_TO, to);
        context.startActivity(intent);
    }

    /**
     * Carries no object. onCreate shares a fixed string resource without building a deep link.
     */
    public static void noDeeplinkActivity(Activity context) {
        Intent intent = new Intent(context, SpShareActivity.class);
        intent.putExtra(PURPOSE, Purpose.SHARE_NO_DEEPLINK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_share);
        imageShareText = (CustomTextView) findViewById(R.id.images_sharing_text);
        textShareText = (CustomTextView) findViewById(R.id.text_sharing_text);
        deepLinkHelper = new DeepLinkHelper();
        deepLinkHelper.setPreFetchSubscriberCallback(this);

        // Relies on a non-null extras bundle; every launcher in this class puts at least PURPOSE,
        // so a launch through them always has one.
        if (getIntent().getExtras().containsKey(OBJECT)) {
            product = getIntent().getExtras().getParcelable(OBJECT);
        }
        // When PURPOSE is absent, purpose stays null, no branch below matches, and the screen
        // stays idle.
        if (getIntent().getExtras().containsKey(PURPOSE))
            purpose = (Purpose) getIntent().getExtras().getSerializable(PURPOSE);


        if (getIntent().getExtras().containsKey(SHARE_TO)) {
            shareto = (ShareTo) getIntent().getExtras().getSerializable(SHARE_TO);
        }

        // A package name overrides any SHARE_TO extra. Two marker values select COPY_LINK or All;
        // any other name means sharing straight to that package with PACKAGE_NAME.
        if (getIntent().getExtras().containsKey(PACKAGE_NAME)) {
            packageName = getIntent().getExtras().getString(PACKAGE_NAME);
            if (packageName.equalsIgnoreCase("com.copy.link")) {
                    shareto = ShareTo.COPY_LINK;
            } else if (packageName.equalsIgnoreCase("com.more.apps")) {
                shareto = ShareTo.All;
            } else{
                shareto = ShareTo.PACKAGE_NAME;
            }
        }
        // The user may be null. PROMOTE checks for that in sharingForPromote, and
        // GAMIFIED_BUYING_INVITE checks before reading the user's referral code.
        myUserInfo = ((Calretec) getApplication()).getUser_2();
        // Most branches only start a helper call. The share itself happens later, in
        // onShortUrlSuccess or after onPreFetchSuccess.
        if (purpose == Purpose.PROMOTE) {
            progressbar = (ProgressBar) findViewById(R.id.progressbar);
            sharingForPromote();
        } else if (purpose == Purpose.SHARE_PDF) {
            // A missing or empty list returns here and leaves the screen open.
            final ArrayList<EcommShowProductsViewModel> allProducts = getIntent().getParcelableArrayListExtra(OBJECT);
            if (allProducts == null || allProducts.isEmpty()) {
                return;
            }
            // When every image is already cached, link building starts at once. Otherwise a
            // download was started and onPreFetchSuccess carries the flow on.
            if (!checkForImagesBeforePDF(allProducts)) {
                addingLinkInPDF(allProducts);
            }

        } else if (purpose == Purpose.SHARE_POST) {
            textShareText.setVisibility(View.GONE);
            imageShareText.setText("Sharing post...");
            // PostDetails and FeedPost go to different helper methods; any other type starts
            // nothing.
            if (product instanceof PostDetails) {
                deepLinkHelper.sharingPost(getApplicationContext(), (PostDetails) product, myUserInfo);
            } else if (product instanceof FeedPost) {
                deepLinkHelper.sharingImageVideoPost(getApplicationContext(), (FeedPost) product, myUserInfo);
            }
        } else if (purpose == Purpose.SHARE_PRODUCT) {
            textShareText.setVisibility(View.GONE);
            imageShareText.setText("Sharing product...");
            deepLinkHelper.sharingProduct(getApplicationContext(), product, myUserInfo);
        } else if (purpose == Purpose.SHARE_PROFILE) {
            textShareText.setVisibility(View.GONE);
            imageShareText.setText("Sharing profile...");
            // Passes the activity rather than the application context. The cast requires the
            // OBJECT extra to be a UserInfo.
            deepLinkHelper.sharingProfile(SpShareActivity.this, (UserInfo) product, myUserInfo);
        } else if (purpose == Purpose.GAMIFIED_BUYING_INVITE) {
            textShareText.setVisibility(View.GONE);
            imageShareText.setText("Share this with your friends & get them to signup");
            if (myUserInfo == null) {
                showToast(getString(R.string.login_msg));
                return;
            }
            // Reads the user's own referral code, which the helper receives together with the
            // product and the invite text.
            String refCode = (((Calretec) getApplication()).getUser_2()).getReferralInfo().getMy_referral();
            String sharableText = getIntent().getExtras().getString(TEXT);
            deepLinkHelper.gamifiedBuyingInvite(getApplicationContext(), myUserInfo, (EcommProductDetails) product, refCode, sharableText);
        } else if (purpose == Purpose.SHARE_VIDEO_IMAGE_POST) {
            textShareText.setVisibility(View.GONE);
            imageShareText.setText("Sharing post...");
            if (product instanceof PostDetails) {
                deepLinkHelper.sharingPost(getApplicationContext(), (PostDetails) product, myUserInfo);
            } else if (product instanceof FeedPost) {
                deepLinkHelper.sharingImageVideoPost(getApplicationContext(), (FeedPost) product, myUserInfo);
            }
        } else if (purpose == Purpose.USER_REFERRAL) {
            textShareText.setVisibility(View.GONE);
            imageShareText.setText("Referring a friend...");
            deepLinkHelper.inviteUserReferral(getApplicationContext(), (UserInfo) product, getIntent().getExtras().getString(TEXT));
        } else if (purpose == Purpose.SHARE_NO_DEEPLINK) {
            // Wraps the string resource in a StringBuilder for the helper; no object or user is
            // involved.
            deepLinkHelper.noDeeplinkShare(getApplicationContext(), new StringBuilder().append(getString(R.string.no_deeplink_share_text)));
        }
    }

    /**
     * Exposes the file through FileProvider under the app's provider authority, so the receiving
     * app gets a content URI rather than a file path. Because of request code 222 the result
     * reaches onActivityResult, which finishes. An exception is printed and the activity stays
     * open.
     */
    public void sharePdf(File file) {
        dismissProgressDialog();
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            Uri uri = FileProvider.getUriForFile(
                    SpShareActivity.this,
                    "com.calretec.android.activities.provider",file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.setType("application/pdf");
            intent = Intent.createChooser(intent, "Send to:");
            startActivityForResult(intent, 222);
        } catch (Exception ae) {
            ae.printStackTrace();
        }
    }

    public void shareImageAndText(Object product, String imageUrl, String text) {
        dismissProgressDialog();
        try {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // A null or empty URL skips the cache lookup. A null result from the lookup also falls
            // through to the branch below.
            final File imageFile = (imageUrl != null && !imageUrl.isEmpty())
                    ? Utility.getFileForCachedImage(imageUrl) : null;
            if (imageFile != null) {
                final Uri uri = FileProvider.getUriForFile(
                        SpShareActivity.this,
                        "com.calretec.android.activities.provider",imageFile);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/*");
            } else{
                // This fallback casts product to FeedPost, so SHARE_VIDEO_IMAGE_POST reaches it
                // only with a FeedPost.
                if (purpose == Purpose.SHARE_VIDEO_IMAGE_POST) {
                    String mediaLink = ((FeedPost) product).getPost().getMediaLink();
                    // The media type check ignores case. Any type other than image shares text
                    // only.
                    if (((FeedPost) product).getPost().getMediaType().equalsIgnoreCase("image")) {
                        final Uri uri = FileProvider.getUriForFile(
                                SpShareActivity.this,
                                "com.calretec.android.activities.provider",Utility.getFileForCachedImage(mediaLink));
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        intent.setType("image/*");
                    } else {
                        intent.setType("text/plain");
                    }
                } else {
                    intent.setType("text/plain");
                }
            }
            intent = Intent.createChooser(intent, "Send to:");
            startActivityForResult(intent, 222);
        } catch (Exception ae) {
            ae.printStackTrace();
            finish();
        }
    }

    /**
     * Finishes after the chooser returns, whatever the request or result code, so control never
     * comes back to this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    private void addingLinkInPDF(ArrayList<EcommShowProductsViewModel> allProducts) {
        final ArrayList<String> linksList = new ArrayList<>();
        // Single-element arrays let the anonymous listener update shared counters. Listeners
        // registered with an activity run on the main thread, so the increments are not
        // concurrent.
        final int[] completedCount = {0};
        final boolean[] anyFailed = {false};
        // Pre-fills one null per product so that set(index, ...) in the listener works in any
        // completion order.
        for (int i = 0; i < allProducts.size(); i++) {
            linksList.add(null);
        }
        for (int i = 0; i < allProducts.size(); i++) {
            final int index = i;
            //products deep link
            final DynamicLink dynamicLink = buildDynamicBuilder(Uri.parse("https://www.shop.example/mobile/product/?id=" + allProducts.get(i).getEcommChildCard().getEcommProduct().getId()), 0);
            // Each short link is created asynchronously and stored at its product's index, so
            // links stay paired with products whatever order the tasks complete in. The PDF is
            // built once every task has completed; if any task failed, it is built without
            // links. Registering the listener with the activity scopes it to the
            // activity's lifecycle.
            FirebaseDynamicLinks.getInstance().createDynamicLink().setLongLink(dynamicLink.getUri()).buildShortDynamicLink().addOnCompleteListener(SpShareActivity.this,
                    new OnCompleteListener<ShortDynamicLink>() {
                        @Override
                        public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                            // Counted before the success check, so a failed task still advances
                            // the join below.
                            completedCount[0]++;
                            if (task.isSuccessful()) {
                                Uri shortLink = task.getResult().getShortLink();
                                Uri flowchartLink = task.getResult().getPreviewLink();
                                DebugLog.e("shortLink::" + shortLink.toString());
                                DebugLog.e("flowChartLink::" + flowchartLink.toString());
                                // Each entry pairs a promotional sentence with the short link.
                                // convertToPdf uses the whole string as the anchor text, target
                                // and name.
                                linksList.set(index, "I love these items on Calretec! Check it out now\n" + shortLink.toString());
                            } else {
                                anyFailed[0] = true;
                            }
                            // This count check is what joins the parallel tasks. With three
                            // products, the third completion (whichever it is) triggers the
                            // build.
                            if (completedCount[0] == allProducts.size()) {
                                convertToPdf(allProducts, anyFailed[0] ? null : linksList);
                            }
                        }
                    });
        }
    }

    /**
     * Writes one page per product into a new timestamped PDF under external storage, then hands
     * the file to sharePdf. If any step throws, including an image that cannot be found on disk,
     * it closes what was opened, shares nothing and returns false.
     */
    private boolean convertToPdf(ArrayList<EcommShowProductsViewModel> allProducts, ArrayList<String> linkList) {
        Document document = null;
        FileOutputStream outputStream = null;
        try {
            // An empty link list is treated the same as no links.
            final ArrayList<String> deeplinks = linkList == null || linkList.size() == 0 ? null : linkList;
            String path = Environment.getExternalStorageDirectory()
                    .toString() + "/Calretec";
            File dir = new File(path);
            if (!dir.exists())
                dir.mkdir();

            // The millisecond timestamp keeps file names distinct between runs, unless two exports
            // fall in the same millisecond.
            pdfFilePath = "calretec_andy_" + System.currentTimeMillis() + ".pdf";
            File file = new File(dir, pdfFilePath);
            if (!file.exists())
                file.createNewFile();

            document = new Document(PageSize.A4);
            outputStream = new FileOutputStream(file);
            PdfWriter.getInstance(
                    document,
                    outputStream);
            document.open();
            for (int i = 0; i < allProducts.size(); i++) {
                Paragraph paragraph = new Paragraph();
                DebugLog.e(document.getPageNumber()+"::pagenumber");
                final EcommProduct product = allProducts.get(i).getEcommChildCard().getEcommProduct();
                Image image = Image.getInstance(getFileForCachedImage(product.getImage(), product.getId()).getAbsolutePath());
                // An image wider than A4, or else taller, is scaled into the margins with 15% of
                // the page height kept free for the text. For example, A4 is 595 by 842 points,
                // and with iText's default 36-point margins the box is 523 wide and 842 - 72 -
                // 126.3 = 643.7 high. Smaller images keep their size.
                if (PageSize.A4.getWidth() - image.getWidth() < 0) {
                    image.scaleToFit(PageSize.A4.getWidth() - document.leftMargin() - document.rightMargin(),
                            PageSize.A4.getHeight() - document.topMargin() - document.bottomMargin() - (PageSize.A4.getHeight() * 15f / 100));
                } else if (PageSize.A4.getHeight() - image.getHeight() < 0) {
                    image.scaleToFit(PageSize.A4.getWidth() - document.leftMargin() - document.rightMargin(),
                            PageSize.A4.getHeight() - document.topMargin() - document.bottomMargin() - (PageSize.A4.getHeight() * 15f / 100));
                }
                image.setAbsolutePosition(0, 0);
                // Each product's paragraph starts on a new page.
                document.newPage();
                paragraph.add(new Phrase("Product ID: " + product.getId()));
                paragraph.add(new Chunk(Chunk.NEWLINE));

                paragraph.add(new Phrase(product.getTitle()));
                paragraph.add(new Chunk(Chunk.NEWLINE));

                paragraph.add(new Phrase(product.getBrand()));
                paragraph.add(new Chunk(Chunk.NEWLINE));

                // Reads the link at the product's own index; addingLinkInPDF stores each link at
                // the matching position.
                if (deeplinks != null) {
                    Anchor anchor = new Anchor(deeplinks.get(i));
                    anchor.setReference(deeplinks.get(i));
                    anchor.setName(deeplinks.get(i));
                    paragraph.add(anchor);
                }
                paragraph.add(new Chunk(Chunk.NEWLINE));
                paragraph.add(new Chunk(Chunk.NEWLINE));
                // The image goes in as an inline Chunk with zero offsets and leading adjustment
                // enabled, after two blank lines.
                paragraph.add(new Chunk(image, 0, 0, true));
                document.add(paragraph);
            }
            // Closing must come before sharing so the PDF is complete on disk; closing the
            // Document also finishes the writer.
            document.close();
            sharePdf(file);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (document != null && document.isOpen()) {
                try {
                    document.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception closeError) {
                    closeError.printStackTrace();
                }
            }
            return false;
        }
    }

    /**
     * Decodes the image in Fresco's disk cache for url as an ARGB_8888 bitmap and stores it again
     * through Utility.storeImage under a name built from the product id. It returns that stored
     * file, or null when the image is not cached. The bitmap is recycled once stored.
     */
    public File getFileForCachedImage(String url, long id) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        final File file = Utility.getCachedImageOnDiskFromFresco(Uri.parse(url));
        Bitmap resizedBitmap = null;
        if (file != null) {
            FileInputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                resizedBitmap = BitmapFactory.decodeStream(inputStream, null, options);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The name depends only on the id, with the fixed prefix and a _.jpg suffix; for
            // example, id 42 always gives the same name ending in 42_.jpg.
            final File imageFile = new File(Utility.storeImage(resizedBitmap, ("calretec_andy_" + id + "_.jpg")));
            if (!resizedBitmap.isRecycled())
                resizedBitmap.recycle();
            return imageFile;
        } else {
            return null;
        }

    }

    /**
     * Finds the first product whose image is not in Fresco's disk cache, records its index with
     * the helper and starts downloading only that image. onPreFetchSuccess resumes from the
     * recorded index. Returns true when a download was started.
     */
    public boolean checkForImagesBeforePDF(ArrayList<EcommShowProductsViewModel> allProducts) {
        for (int x = 0; x < allProducts.size(); x++) {
            final String url = allProducts.get(x).getEcommChildCard().getEcommProduct().getImage();
            final File file = Utility.getCachedImageOnDiskFromFresco(Uri.parse(url));
            if (file == null) {
                if (deepLinkHelper != null) {
                    deepLinkHelper.setDownloadImageCount(x);
                    deepLinkHelper.downloadNewImages(url);
                    return true;
                }
                // Without a helper, nothing is downloaded and false is returned, so the caller
                // goes straight to link building.
                break;
            }
        }
        return false;
    }

    /**
     * Assembles the long dynamic link with the Android minimum version and the iOS store
     * parameters. Only its URI is used, as the long link for a short-link request.
     */
    private DynamicLink buildDynamicBuilder(Uri deepLink, int version) {
        return FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setDynamicLinkDomain("links.shop.example")
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder()
                                .setMinimumVersion(version)
                                .build())
                .setIosParameters(
                        new DynamicLink.IosParameters.Builder("IOS_BUNDLE_ID")
                                .setAppStoreId("APP_STORE_ID")
                                .setFallbackUrl(Uri.parse("https://itunes.apple.com/WebObjects/MZStore.woa/wa/viewSoftware?id=APP_STORE_ID&mt=8"))
                                .build())
                .setLink(deepLink)
                .buildDynamicLink();
    }

    /**
     * Required by the callback interface; cancelling the helper's progress bar causes no action
     * here.
     */
    @Override
    public void onProgressBarCancelled() {

    }

    /**
     * Target for the helper's share: onCreate sets it from the SHARE_TO extra or from the package
     * name.
     */
    public enum ShareTo {
        WHATSAPP, FACEBOOK, PACKAGE_NAME, COPY_LINK, All
    }

    /**
     * Selects the flow in onCreate and in each callback. It travels as a Serializable extra, which
     * every Java enum supports.
     */
    public enum Purpose {
        SHARE_PDF, PROMOTE, SHARE_PRODUCT, SHARE_PROFILE, SHARE_POST, GAMIFIED_BUYING_INVITE, SHARE_VIDEO_IMAGE_POST, USER_REFERRAL, SHARE_NO_DEEPLINK
    }

    /**
     * PROMOTE takes the first image of a Product or EcommProductDetails. SHARE_PRODUCT takes it
     * only for EcommProductDetails, and SHARE_POST takes the post image or thumbnail. Other
     * purposes and types give null. Index 0 requires a non-empty image list.
     */
    private String getImageUrl() {
        String url = null;
        if (purpose == Purpose.PROMOTE) {
            if (product instanceof Product) {
                return ((Product) product).getImageUrls().get(0);
            } else if (product instanceof EcommProductDetails) {
                return ((EcommProductDetails) product).getImagesArray().get(0);
            }
        } else if (purpose == Purpose.SHARE_PRODUCT) {
            if (product instanceof EcommProductDetails) {
                url = ((EcommProductDetails) product).getImagesArray().get(0);
            }
        } else if (purpose == Purpose.SHARE_POST) {
            if (product instanceof FeedPost) {
                url = ((FeedPost) product).getPostImage();
            } else if (product instanceof PostDetails) {
                url = ((PostDetails) product).getPost().getThumbnailImg();
            }
        }
        return url;
    }

    /**
     * Called from onCreate and again from onPreFetchSuccess. A logged-out user only gets a toast.
     * Any exception is swallowed, leaving the screen as it is.
     */
    public void sharingForPromote() {
        try {
            textShareText.setVisibility(View.GONE);
            imageShareText.setText("Promoting ...");
            if (myUserInfo == null) {
                showToast(getString(R.string.login_msg));
                return;
            }
            deepLinkHelper.sharingForPromote(this, product, myUserInfo, getString(R.string.rupee_symbol));
        } catch (Exception ex) {

        }
    }

    /**
     * Resumes the flow that was waiting on the helper's prefetch. For SHARE_PDF, the helper's
     * download count decides each step: while it is below the list size, the image at that index
     * is requested next; once it reaches the size, link building starts. PROMOTE, post and product
     * purposes repeat their helper calls.
     */
    @Override
    public void onPreFetchSuccess() {
        if (purpose == Purpose.SHARE_PDF) {
            final ArrayList<EcommShowProductsViewModel> allProducts = getIntent().getParcelableArrayListExtra(OBJECT);
            if (deepLinkHelper.getDownloadImageCount() < allProducts.size()) {
                if (allProducts == null || allProducts.isEmpty()) {
                    return;
                }
                if (deepLinkHelper != null) {
                    deepLinkHelper.downloadNewImages(allProducts.get(deepLinkHelper.getDownloadImageCount()).getEcommChildCard().getEcommProduct().getImage());
                }
            } else {
                addingLinkInPDF(allProducts);
            }
        } else if (purpose == Purpose.PROMOTE) {
            sharingForPromote();
        } else if ((purpose == Purpose.SHARE_POST) || (purpose == Purpose.SHARE_VIDEO_IMAGE_POST)) {
            if (product instanceof PostDetails) {
                deepLinkHelper.sharingPost(getApplicationContext(), (PostDetails) product, myUserInfo);
            } else if (product instanceof FeedPost) {
                deepLinkHelper.sharingImageVideoPost(getApplicationContext(), (FeedPost) product, myUserInfo);
            }
        } else if (purpose == Purpose.SHARE_PRODUCT) {
            deepLinkHelper.sharingProduct(getApplicationContext(), product, myUserInfo);
        }
    }

    @Override
    public void onPreFetchFailure() {
        // Only SHARE_PDF reacts to a failed prefetch; for other purposes the screen stays as it
        // is.
        if (purpose == Purpose.SHARE_PDF) {
            // Stops the flow with a message instead of requesting the image again.
            dismissProgressDialog();
            showToast("Could not download images");
            finish();
        }
    }

    /**
     * Last step of the link flows. The helper passes the share text and short URL, and the text is
     * completed and handed back for sharing. GAMIFIED_BUYING_INVITE and USER_REFERRAL replace
     * every <link> placeholder, and text without one goes out unchanged. Other purposes append the
     * URL with no separator, so "Look " plus a URL becomes the two joined directly. Empty text
     * returns without sharing.
     */
    @Override
    public void onShortUrlSuccess(StringBuilder sharigStringBuilder, String shortUrl) {
        String sharableText = sharigStringBuilder.toString();
        if (TextUtils.isEmpty(sharableText)) {
            return;
        }
        if (purpose == Purpose.GAMIFIED_BUYING_INVITE) {
            if (sharigStringBuilder.toString().contains("<link>")) {
                sharableText = sharableText.replace("<link>", shortUrl);
            }
        } else if (purpose == Purpose.SHARE_VIDEO_IMAGE_POST) {
            // Appending also changes the helper's builder in place, since StringBuilder is
            // mutable.
            sharigStringBuilder = sharigStringBuilder.append(shortUrl);
            sharableText = sharigStringBuilder.toString();
        } else if (purpose == Purpose.USER_REFERRAL) {
            if (sharableText.contains("<link>")) {
                sharableText = sharableText.replace("<link>", shortUrl);
            }
        } else {
            sharigStringBuilder = sharigStringBuilder.append(shortUrl);
            sharableText = sharigStringBuilder.toString();
        }
        if (deepLinkHelper != null) {
            // Hands off with the resolved target and package name, plus the image URL that
            // getImageUrl chooses by purpose.
            deepLinkHelper.shareImageAndText(SpShareActivity.this, product, purpose, getImageUrl(), sharableText, shareto,packageName);
        }
    }
}
